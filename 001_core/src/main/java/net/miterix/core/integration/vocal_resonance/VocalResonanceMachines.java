/*
 * Registers the Harmonic Lock multiblock and the single-block Resonant Jukebox through the shared
 * Registrate. The lock's structure is one slice of three rows, with the controller in the middle
 * and the eight positions round it filled by casings.
 */
package net.miterix.core.integration.vocal_resonance;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.GTBlocks;

import net.miterix.core.common.registry.PhoenixRegistration;
import net.miterix.core.integration.vocal_resonance.puzzle.HarmonicLockMachine;

/** The Harmonic Lock, a wall of casing round its controller, and the Resonant Jukebox it listens to. */
public final class VocalResonanceMachines {

    /**
     * Only GTBlocks.MACHINE_CASING_LV blocks match 'C', so the ring accepts no hatches or other
     * blocks.
     */
    public static final MachineEntry<MultiblockMachineDefinition> HARMONIC_LOCK = PhoenixRegistration.REGISTRATE
            .multiblock("harmonic_lock", HarmonicLockMachine::new)
            .langValue("Harmonic Lock")
            .appearanceBlock(GTBlocks.MACHINE_CASING_LV)
            .pattern(definition -> MultiblockPatternBuilder.start()
                    .slice("CCC", "CSC", "CCC")
                    .where('S', Predicates.controller(definition))
                    .where('C', Predicates.blocks(GTBlocks.MACHINE_CASING_LV.get()))
                    .build())
            .register();

    /**
     * A plain machine with no pattern; its playback to players and to the locks lives in
     * ResonantJukeboxMachine.onLibrarySoundChosen.
     */
    public static final MachineEntry<MachineDefinition> RESONANT_JUKEBOX = PhoenixRegistration.REGISTRATE
            .machine("resonant_jukebox", ResonantJukeboxMachine::new)
            .langValue("Resonant Jukebox")
            .register();

    private VocalResonanceMachines() {}

    /**
     * Empty: calling it forces class initialisation, which runs both registrations.
     */
    public static void init() {}
}

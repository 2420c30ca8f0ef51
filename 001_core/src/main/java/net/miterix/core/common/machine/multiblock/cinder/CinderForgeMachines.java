package net.miterix.core.common.machine.multiblock.cinder;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;

import net.miterix.core.common.registry.PhoenixRegistration;

/** The Cinder Forge, which builds the multiblocks Cinder Cores target. Only the recipe viewer tells of its work. */
public final class CinderForgeMachines {
    public static final MachineEntry<MultiblockMachineDefinition> CINDER_FORGE = PhoenixRegistration.REGISTRATE
            .multiblock("cinder_forge", MultiblockControllerMachine::new)
            .langValue("Cinder Forge")
            .register();

    private CinderForgeMachines() {}

    public static void init() {}
}

/*
 * Registers the Honey Crystallization Chamber multiblock through the shared registrate. The entry
 * sets the controller's name, rotation, casing look and tooltips, a 3×3×3 structure pattern, and a
 * model that lays a GTCEu overlay on the Phoenix heart casing texture. The entry is built in a
 * static initializer, so it is registered once the class is loaded, and calling init() is enough
 * to load it.
 */
package net.miterix.core.common.machine.multiblock.electric.honey;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.models.GTMachineModels;

import net.minecraft.network.chat.Component;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.machine.multiblock.electric.HoneyCrystallizationChamberMachine;
import net.miterix.core.common.registry.PhoenixRegistration;

/** The Honey Crystallization Chamber: a conductive honey coil in a shell of Phoenix heart casing. */
public final class HoneyCrystallizationChamberMachines {

    /**
     * A private constructor keeps the holder from being instantiated, since it has only static
     * members.
     */
    private HoneyCrystallizationChamberMachines() {}

    /**
     * In the pattern, the coil 'H' sits at the centre of the 3×3×3 cube, and the controller 'S'
     * takes one outer position. Every other position is 'C', which accepts the casing or an energy
     * input hatch. There may be at most two energy input hatches across the whole structure, and
     * the pattern sets no minimum. NON_Y_AXIS lets the controller face only horizontal directions.
     * The tooltips mention an empty hand with no sneak, which matches the controller's onUse
     * check.
     */
    public static final MachineEntry<MultiblockMachineDefinition> HONEY_CRYSTALLIZATION_CHAMBER = PhoenixRegistration.REGISTRATE
            .multiblock("honey_crystallization_chamber", HoneyCrystallizationChamberMachine::new)
            .langValue("Honey Crystallization Chamber")
            .rotationState(RotationState.NON_Y_AXIS)
            .appearanceBlock(PhoenixBlocks.PHOENIX_HEART_CASING)
            .tooltips(
                    Component.literal("§6A capstone: honey grown into crystal on a lattice."),
                    Component.literal("§7Right-click with an empty hand to open the comb, and light the pattern the chamber"),
                    Component.literal("§7wants. A solve earns seed crystals, more the fewer presses it took."),
                    Component.literal("§8Capstone: it runs on its own, but the Phoenix Forge needs it bound."))
            .pattern(definition -> MultiblockPatternBuilder.start()
                    .slice("CCC", "CCC", "CCC")
                    .slice("CCC", "CHC", "CCC")
                    .slice("CSC", "CCC", "CCC")
                    .where('S', Predicates.controller(definition))
                    .where('H', Predicates.blocks(PhoenixBlocks.CONDUCTIVE_HONEY_COIL.get()))
                    .where('C', Predicates.blocks(PhoenixBlocks.PHOENIX_HEART_CASING.get())
                            .or(Predicates.abilities(PartAbility.INPUT_ENERGY).setMaxGlobalLimited(2)))
                    .build())
            .model(GTMachineModels.createWorkableCasingMachineModel(
                    PhoenixCore.id("block/phoenix_heart_casing"),
                    GTCEu.id("block/multiblock/pyrolyse_oven")))
            .register();

    /**
     * The body is empty on purpose: calling it loads the class, which runs the static initializer
     * that registers HONEY_CRYSTALLIZATION_CHAMBER.
     */
    public static void init() {}
}

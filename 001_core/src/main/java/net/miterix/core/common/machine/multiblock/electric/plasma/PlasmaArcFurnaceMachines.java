/*
 * Declares the High-Pressure Plasma Arc Furnace multiblock and registers it in a static
 * initializer, which runs when the class is first initialized; init exists to trigger that. One
 * builder chain ties together the machine class, its recipe type and modifiers, its rotation,
 * tooltips, a nine-slice structure pattern, and a casing model with a dynamic renderer.
 * registerPackets separately binds the containment-ring snapshot and command packets to their
 * codecs and handlers.
 */
package net.miterix.core.common.machine.multiblock.electric.plasma;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.GTRecipeModifiers;
import com.gregtechceu.gtceu.common.data.models.GTMachineModels;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.miterix.core.PhoenixCore;
import net.miterix.core.api.machine.PhoenixPartAbility;
import net.miterix.core.client.renderer.machine.multiblock.PhoenixDynamicRenderHelpers;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.data.PhoenixRecipeTypes;
import net.miterix.core.common.machine.multiblock.electric.HighPressurePlasmaArcFurnaceMachine;
import net.miterix.core.common.registry.PhoenixRegistration;

/**
 * Registers the High-Pressure Plasma Arc Furnace multiblock and the containment-ring network
 * packets.
 *
 * <p>Uses the super-stable fusion casing with a workable casing model
 * ({@code createWorkableCasingMachineModel}) and a dynamic renderer.
 */
public final class PlasmaArcFurnaceMachines {

    /**
     * Assigned exactly once, in the static block below; anything that reads it triggers the
     * registration.
     */
    public static final MachineEntry<MultiblockMachineDefinition> HIGH_PRESSURE_PLASMA_ARC_FURNACE;

    static {
        // Set on the shared registrate before the multiblock call, so the entry registered below
        // lands in the Phoenix creative tab.
        PhoenixRegistration.REGISTRATE.creativeModeTab(() -> PhoenixCore.PHOENIX_CREATIVE_TAB);

        // The recipe modifiers are listed in the order they are chained: non-perfect overclocking,
        // then parallel hatch, then the machine's own recipeModifier.
        HIGH_PRESSURE_PLASMA_ARC_FURNACE = PhoenixRegistration.REGISTRATE
                .multiblock("high_pressure_plasma_arc_furnace", HighPressurePlasmaArcFurnaceMachine::new)
                .langValue("High-Pressure Plasma Arc Furnace")
                .recipeType(PhoenixRecipeTypes.HIGH_PRESSURE_ARC_FURNACE)
                .recipeModifiers(GTRecipeModifiers.OC_NON_PERFECT, GTRecipeModifiers.PARALLEL_HATCH,
                        HighPressurePlasmaArcFurnaceMachine::recipeModifier)
                .rotationState(RotationState.NON_Y_AXIS)
                .appearanceBlock(PhoenixBlocks.SUPER_STABLE_FUSION_CASING)
                .tooltips(
                        Component.literal("§6A capstone furnace. It will not run until its shield is up."),
                        Component.literal(
                                "§7Sneak-click with an empty hand to open the containment ring and tune"),
                        Component.literal("§7the coils until the plasma locks. A lock raises the shield."),
                        Component.literal("§7The shield only wears down while the furnace is working, and a spent"),
                        Component.literal("§7shield needs the coils to cool before they can be locked again."),
                        Component.literal("§7A plasma catalyst in a plasma hatch speeds the furnace up."),
                        Component.literal("§8Capstone: it runs on its own, but the Phoenix Forge needs it bound."))
                .pattern(definition -> {
                    // Nine slices of 6 x 9: a solid first slice, seven hollow framed slices,
                    // and a last slice holding the controller and the hatch row.
                    String wall = "CCCCCCCCC";
                    // A hollow row: casing at both ends and seven blank cells between, which the '
                    // ' predicate requires to be air.
                    String mid = "C       C";
                    // The first slice is six rows of solid casing and closes one end of the
                    // structure.
                    MultiblockPatternBuilder b = MultiblockPatternBuilder.start()
                            .slice(wall, wall, wall, wall, wall, wall);
                    // Seven framed slices keep solid top and bottom rows around four hollow rows,
                    // giving an inner air chamber 7 wide, 4 tall and 7 deep, 196 blocks in all.
                    for (int i = 0; i < 7; i++) {
                        b = b.slice(wall, mid, mid, mid, mid, wall);
                    }
                    // The closing slice puts the controller H in the middle of the fifth row, with
                    // the hatch row beneath it. Each hatch letter fills one position and accepts
                    // either casing or a part with the matching ability, under the limit set
                    // beside it.
                    b = b.slice(wall, wall, wall, wall, "CCCCHCCCC", "CEMIOFXPC")
                            .where('H', Predicates.controller(definition))
                            .where('C', Predicates.blocks(PhoenixBlocks.SUPER_STABLE_FUSION_CASING.get()))
                            .where('E', Predicates.blocks(PhoenixBlocks.SUPER_STABLE_FUSION_CASING.get())
                                    .or(Predicates.abilities(PartAbility.INPUT_ENERGY)
                                            .setMinGlobalLimited(1).setMaxGlobalLimited(3)))
                            .where('M', Predicates.blocks(PhoenixBlocks.SUPER_STABLE_FUSION_CASING.get())
                                    .or(Predicates.abilities(PartAbility.MAINTENANCE).setExactLimit(1)))
                            .where('I', Predicates.blocks(PhoenixBlocks.SUPER_STABLE_FUSION_CASING.get())
                                    .or(Predicates.abilities(PartAbility.IMPORT_ITEMS).setMaxGlobalLimited(2)))
                            .where('O', Predicates.blocks(PhoenixBlocks.SUPER_STABLE_FUSION_CASING.get())
                                    .or(Predicates.abilities(PartAbility.EXPORT_ITEMS).setMaxGlobalLimited(2)))
                            .where('F', Predicates.blocks(PhoenixBlocks.SUPER_STABLE_FUSION_CASING.get())
                                    .or(Predicates.abilities(PartAbility.IMPORT_FLUIDS).setMaxGlobalLimited(2)))
                            .where('X', Predicates.blocks(PhoenixBlocks.SUPER_STABLE_FUSION_CASING.get())
                                    .or(Predicates.abilities(PartAbility.EXPORT_FLUIDS).setMaxGlobalLimited(2)))
                            // Plasma Input hatches.
                            .where('P', Predicates.blocks(PhoenixBlocks.SUPER_STABLE_FUSION_CASING.get())
                                    .or(Predicates.abilities(PhoenixPartAbility.PLASMA_INPUT)
                                            .setMaxGlobalLimited(2)))
                            .where(' ', Predicates.air());
                    // Builds the pattern once all of the letters used in the slices have a
                    // predicate.
                    return b.build();
                })
                .model(GTMachineModels
                        .createWorkableCasingMachineModel(
                                PhoenixCore.id("block/super_stable_fusion_casing"),
                                GTCEu.id("block/multiblock/pyrolyse_oven"))
                        .andThen(b -> b.addDynamicRenderer(PhoenixDynamicRenderHelpers::getPlasmaArcFurnaceRenderer)))
                .hasBER(true)
                .register();
    }

    /**
     * Holds only static registration state, so it is never instantiated.
     */
    private PlasmaArcFurnaceMachines() {}

    /**
     * The body is empty; calling it forces class initialization, which runs the static
     * registration above if it has not already run.
     */
    public static void init() {}

    /**
     * Must be given the registrar during payload registration; the snapshot goes to the client and
     * the command goes to the server, as with the Honey-Lattice packets.
     */
    public static void registerPackets(PayloadRegistrar registrar) {
        registrar.playToClient(S2CPlasmaRingPacket.TYPE, S2CPlasmaRingPacket.STREAM_CODEC,
                S2CPlasmaRingPacket::handle);
        registrar.playToServer(C2SPlasmaRingPacket.TYPE, C2SPlasmaRingPacket.STREAM_CODEC,
                C2SPlasmaRingPacket::handle);
    }
}

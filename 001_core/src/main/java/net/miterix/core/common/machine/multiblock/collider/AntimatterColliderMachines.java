package net.miterix.core.common.machine.multiblock.collider;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.machine.property.GTMachineModelProperties;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.multiblock.util.RelativeDirection;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.GTBlocks;
import com.gregtechceu.gtceu.common.data.models.GTMachineModels;

import net.minecraft.network.chat.Component;
import net.miterix.core.PhoenixCore;
import net.miterix.core.client.renderer.machine.multiblock.PhoenixDynamicRenderHelpers;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.registry.PhoenixRegistration;

/**
 * The Antimatter Collider: seven slices of three rows, each row seven wide.
 *
 * The floor edge carries the energy/fluid/item hatches, the middle row is fusion glass around a 3×3 air core,
 * and the rest is casing.
 *
 * Hatch counts are bounded via {@code setMinGlobalLimited}/{@code setMaxGlobalLimited}: one or two energy inputs,
 * one or two energy outputs, one or two fluid inputs and at most two item output buses.
 */
public final class AntimatterColliderMachines {

    /**
     * Holds only the registration, so no instances.
     */
    private AntimatterColliderMachines() {}

    /**
     * Build the slice at offset z (-3..3).
     *
     * Conventions:
     *   F = floor edge (casing or hatch, except the controller position)
     *   G = fusion glass (middle row, outer two rings)
     *   ' ' = air (middle row, central 3×3)
     *   C = casing (whole roof and the floor inside the edge)
     *   S = the controller (middle of the floor at z=3)
     */
    private static String[] slice(int z) {
        // Each string runs x = -3..3. m is the ring index, so m == 3 is the outer edge and m <= 1
        // is the 3x3 core.
        StringBuilder floor = new StringBuilder();
        StringBuilder mid = new StringBuilder();
        StringBuilder roof = new StringBuilder();
        for (int x = -3; x <= 3; x++) {
            int m = Math.max(Math.abs(x), Math.abs(z));
            // floor edge is F, floor inside is C; middle row is glass outside the core; roof is all casing.
            floor.append(m == 3 && !(z == 3 && x == 0) ? 'F' : 'C');
            mid.append(m >= 2 ? 'G' : ' ');
            roof.append('C');
        }
        if (z == 3) floor.setCharAt(3, 'S');
        return new String[]{floor.toString(), mid.toString(), roof.toString()};
    }

    /**
     * NON_Y_AXIS keeps the controller from facing up or down, which the horizontal slice layout
     * relies on.
     */
    public static final MachineEntry<MultiblockMachineDefinition> ANTIMATTER_COLLIDER = PhoenixRegistration.REGISTRATE
            .multiblock("antimatter_collider", AntimatterColliderMachine::new)
            .langValue("Antimatter Collider")
            .rotationState(RotationState.NON_Y_AXIS)
            .appearanceBlock(PhoenixBlocks.PHOENIX_ENRICHED_NEUTRONIUM_CASING)
            .tooltips(
                    Component.literal("§dMatter one way, antimatter the other, and a place for them to meet."),
                    Component.literal("§7Fluid fed in is the matter. Each collision makes antimatter, which is held in"),
                    Component.literal("§7a trap that leaks if the power fails and loses what does not fit."),
                    Component.literal("§7In POWER mode the trap is annihilated into a great deal of energy."),
                    Component.literal("§7In ITEMS mode it is condensed into rare materials in the output bus."),
                    Component.literal("§7Shift-click with an empty hand to switch mode."),
                    Component.literal("§7Needs energy in and out, a fluid input hatch and an item output bus.")
            )
            // Floor edge cells may be casing or hatches: 1-2 energy inputs, 1-2 energy outputs, 1-2 fluid inputs
            // and up to 2 item outputs.
            .pattern(definition -> {
                var casing = Predicates.blocks(PhoenixBlocks.PHOENIX_ENRICHED_NEUTRONIUM_CASING.get());
                var glass = Predicates.blocks(GTBlocks.FUSION_GLASS.get());
                // The minimums make one energy input, one energy output and one fluid input
                // required for the structure to form. Item output buses have no minimum.
                var floor = Predicates.blocks(PhoenixBlocks.PHOENIX_ENRICHED_NEUTRONIUM_CASING.get())
                        .or(Predicates.abilities(PartAbility.INPUT_ENERGY).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                        .or(Predicates.abilities(PartAbility.OUTPUT_ENERGY).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                        .or(Predicates.abilities(PartAbility.IMPORT_FLUIDS).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                        .or(Predicates.abilities(PartAbility.EXPORT_ITEMS).setMaxGlobalLimited(2));
                var b = MultiblockPatternBuilder.start(
                        RelativeDirection.FRONT, RelativeDirection.UP, RelativeDirection.RIGHT);
                // Slices are added from z = -3 to 3, so the controller sits in the last slice.
                for (int z = -3; z <= 3; z++) {
                    String[] s = slice(z);
                    b.slice(s[0], s[1], s[2]);
                }
                return b.where('S', Predicates.controller(definition))
                        .where('C', casing)
                        .where('G', glass)
                        .where('F', floor)
                        .where(' ', Predicates.air())
                        .build();
            })
            .modelProperty(GTMachineModelProperties.RECIPE_LOGIC_STATUS, RecipeLogic.Status.IDLE)
            .model(GTMachineModels.createWorkableCasingMachineModel(
                    PhoenixCore.id("block/phoenix_enriched_neutronium_casing"),
                    GTCEu.id("block/multiblock/fusion_reactor"))
                    .andThen(b -> b.addDynamicRenderer(
                            PhoenixDynamicRenderHelpers::getColliderRenderer)))
            .hasBER(true)
            .register();

    /**
     * Calling this loads the class, which runs the static registration above.
     */
    public static void init() {}
}

/*
 * Defines and registers the null well multiblock through the shared registrate. One static entry
 * binds NullWellMachine to its id, horizontal-only rotation, tooltip lines, structure pattern and
 * a model that adds a dynamic renderer and a block entity renderer. The pattern is given as a
 * function of the definition, so the controller predicate names the very machine being defined.
 * The entry is built while the class initializes, so nothing registers until some code, such as a
 * call to init, touches the class.
 */
package net.miterix.core.common.machine.multiblock.nullwell;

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

public final class NullWellMachines {

    private NullWellMachines() {}

    /**
     * Builds and registers in one chain, and register returns the entry; each tooltip string
     * starts with a section-sign color code that Minecraft renders as text color.
     */
    public static final MachineEntry<MultiblockMachineDefinition> NULL_WELL = PhoenixRegistration.REGISTRATE
        .multiblock("null_well", NullWellMachine::new)
        .langValue("Null Well")
        .rotationState(RotationState.NON_Y_AXIS)
        .appearanceBlock(PhoenixBlocks.GLITCHED_FUSION_CASING)
        .tooltips(
            Component.literal("§5Holds a black hole the size of a grain, and drinks from it."),
            Component.literal("§7Pour fluid in and its mass grows; the denser the fluid, the more it weighs."),
            Component.literal("§7Draw it down and the hole gives off Hawking radiation as energy."),
            Component.literal("§7Keep it below the horizon limit. Past it the field slips, and if it fails"),
            Component.literal("§7the hole breaks out and eats the walls around it."),
            Component.literal("§7The radiation also condenses into neutronium, into an item output bus."),
            Component.literal("§7Needs an energy hatch in, an energy hatch out and a fluid input hatch."))
        .pattern(definition -> {
            // Plain casing takes no hatches, so every hatch must sit in a floor bay. With the
            // floor limits a valid build holds three to nine hatches among the 25 bays: 1–2 energy
            // in, 1–2 energy out, 1–3 fluid in and 0–2 item out.
            var casing = Predicates.blocks(PhoenixBlocks.GLITCHED_FUSION_CASING.get());
            var glass = Predicates.blocks(GTBlocks.FUSION_GLASS.get());
            // Floor bays carry the hatches; IO counts are global across the whole floor.
            var floor = Predicates.blocks(PhoenixBlocks.GLITCHED_FUSION_CASING.get())
                .or(Predicates.abilities(PartAbility.INPUT_ENERGY).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                .or(Predicates.abilities(PartAbility.OUTPUT_ENERGY).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                .or(Predicates.abilities(PartAbility.IMPORT_FLUIDS).setMinGlobalLimited(1).setMaxGlobalLimited(3))
                .or(Predicates.abilities(PartAbility.EXPORT_ITEMS).setMaxGlobalLimited(2));
            // Hollow chamber: casing frame, fusion glass walls, cavity.
            String cap = "CCCCCCC";
            // Casing at both ends with five glass between; it fills the end slices and forms the
            // top row of each middle slice.
            String wall = "CGGGGGC";
            String back = "CCCCCCC";
            // Seven slices of seven seven-character rows make a 7×7×7 shell. The two end slices
            // are solid casing and glass. Each of the five middle slices has a floor row of five
            // bays, five rows of glass sides around five air blocks, and a glass top row. That
            // leaves a 5×5×5 cavity of 125 air blocks, and the controller sits in the centre of
            // the last slice's floor row.
            return MultiblockPatternBuilder.start(RelativeDirection.FRONT, RelativeDirection.UP, RelativeDirection.RIGHT)
                .slice(back, wall, wall, wall, wall, wall, cap)
                .slice("CFFFFFC", "G     G", "G     G", "G     G", "G     G", "G     G", wall)
                .slice("CFFFFFC", "G     G", "G     G", "G     G", "G     G", "G     G", wall)
                .slice("CFFFFFC", "G     G", "G     G", "G     G", "G     G", "G     G", wall)
                .slice("CFFFFFC", "G     G", "G     G", "G     G", "G     G", "G     G", wall)
                .slice("CFFFFFC", "G     G", "G     G", "G     G", "G     G", "G     G", wall)
                .slice("CCCSCCC", wall, wall, wall, wall, wall, cap)
                .where('S', Predicates.controller(definition))
                .where('C', casing)
                .where('G', glass)
                .where('F', floor)
                .where(' ', Predicates.air())
                .build();
        })
        .modelProperty(GTMachineModelProperties.RECIPE_LOGIC_STATUS, RecipeLogic.Status.IDLE)
        .model(
            GTMachineModels.createWorkableCasingMachineModel(
                PhoenixCore.id("block/glitched_fusion_casing"),
                GTCEu.id("block/multiblock/pyrolyse_oven"))
                .andThen(b -> b.addDynamicRenderer(PhoenixDynamicRenderHelpers::getNullWellRenderer)))
        .hasBER(true)
        .register();

    /**
     * Has no body; calling it forces class initialization, which builds and registers NULL_WELL.
     */
    public static void init() {}
}

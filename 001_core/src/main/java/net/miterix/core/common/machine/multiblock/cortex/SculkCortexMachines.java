/*
 * Registers the cortex multiblock: its controller class, name, horizontal-only facing, casing
 * appearance, tooltip text, block pattern and model. The definition is built in a static field, so
 * it is created when the class first loads.
 */
package net.miterix.core.common.machine.multiblock.cortex;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.machine.property.GTMachineModelProperties;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.multiblock.MultiPredicate;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.multiblock.util.RelativeDirection;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.GTBlocks;
import com.gregtechceu.gtceu.common.data.models.GTMachineModels;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.miterix.core.PhoenixCore;
import net.miterix.core.client.renderer.machine.multiblock.PhoenixDynamicRenderHelpers;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.registry.PhoenixRegistration;

public final class SculkCortexMachines {

    private SculkCortexMachines() {}

    /**
     * The model pairs the twisted computer casing texture with the GTCEu pyrolyse oven overlay and
     * adds a dynamic renderer from PhoenixDynamicRenderHelpers, and hasBER(true) gives the block a
     * block entity renderer. The recipe-status model property is given the IDLE value. The tooltip
     * lines each start with a formatting code, and they describe the same structure the pattern
     * below checks.
     */
    public static final MachineEntry<MultiblockMachineDefinition> SCULK_CORTEX =
        PhoenixRegistration.REGISTRATE.multiblock("sculk_cortex", SculkCortexMachine::new)
            .langValue("Sculk Cortex")
            .rotationState(RotationState.NON_Y_AXIS)
            .appearanceBlock(PhoenixBlocks.TWISTED_COMPUTER_CASING)
            .tooltips(
                Component.literal("§3A mind of sculk, and it is always hungry."),
                Component.literal("§7Feed it items. It digests them into sculk, and grows."),
                Component.literal("§7Every kind of item it eats it remembers: eaten again, it is digested faster,"),
                Component.literal("§7for more. The bigger it grows, the more it can remember."),
                Component.literal("§7What it remembers it turns into thought, which leaves as energy."),
                Component.literal("§7Let it starve and it withers: it shrinks and forgets."),
                Component.literal("§7A 3x3x3 block of sculk in the middle, seen through glass, an energy hatch in and an energy hatch out,"),
                Component.literal("§7an item input bus and an item output bus."))
            .pattern(definition -> {
                MultiPredicate casing = Predicates.blocks(PhoenixBlocks.TWISTED_COMPUTER_CASING.get());
                // The core must be plain sculk blocks.
                MultiPredicate mass = Predicates.blocks(Blocks.SCULK);
                // A floor spot takes either casing or a part. Across the whole structure there
                // must be one or two each of energy input hatch, energy output hatch, item import
                // bus and item export bus.
                MultiPredicate floor = Predicates.blocks(PhoenixBlocks.TWISTED_COMPUTER_CASING.get())
                    .or(Predicates.abilities(PartAbility.INPUT_ENERGY).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                    .or(Predicates.abilities(PartAbility.OUTPUT_ENERGY).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                    .or(Predicates.abilities(PartAbility.IMPORT_ITEMS).setMinGlobalLimited(1).setMaxGlobalLimited(2))
                    .or(Predicates.abilities(PartAbility.EXPORT_ITEMS).setMinGlobalLimited(1).setMaxGlobalLimited(2));
                // Five slices of five five-character rows make a 5x5x5 block. Each of the three
                // middle slices holds a 3x3 of sculk (27 blocks in all) bordered by fusion glass,
                // plus three 'F' spots, giving nine places for the four to eight parts. The first
                // slice is casing around a 3x3 glass pane, and the last is solid casing with the
                // controller in its first row.
                return MultiblockPatternBuilder.start(RelativeDirection.FRONT, RelativeDirection.UP,
                        RelativeDirection.RIGHT)
                    .slice("CCCCC", "CGGGC", "CGGGC", "CGGGC", "CCCCC")
                    .slice("CFFFC", "GKKKG", "GKKKG", "GKKKG", "CCCCC")
                    .slice("CFFFC", "GKKKG", "GKKKG", "GKKKG", "CCCCC")
                    .slice("CFFFC", "GKKKG", "GKKKG", "GKKKG", "CCCCC")
                    .slice("CCSCC", "CCCCC", "CCCCC", "CCCCC", "CCCCC")
                    .where('S', Predicates.controller(definition))
                    .where('C', casing)
                    .where('K', mass)
                    .where('G', Predicates.blocks(GTBlocks.FUSION_GLASS.get()))
                    .where('F', floor)
                    .build();
            })
            .modelProperty(GTMachineModelProperties.RECIPE_LOGIC_STATUS, RecipeLogic.Status.IDLE)
            .model(GTMachineModels.createWorkableCasingMachineModel(
                    PhoenixCore.id("block/twisted_computer_casing"),
                    GTCEu.id("block/multiblock/pyrolyse_oven"))
                .andThen(b -> b.addDynamicRenderer(PhoenixDynamicRenderHelpers::getCortexRenderer)))
            .hasBER(true)
            .register();

    /**
     * Calling this loads the class, which runs the static registration of SCULK_CORTEX; the body
     * needs nothing else.
     */
    public static void init() {}
}

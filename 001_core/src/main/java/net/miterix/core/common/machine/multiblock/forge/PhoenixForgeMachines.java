/*
 * Registers the Phoenix Forge multiblock with GTM, giving it its recipe type, tier, rotation rule,
 * casing, tooltips, structure pattern and casing model. The static block sets the creative tab
 * first, because static initializers run in source order and the entry below is built after it.
 * init() has an empty body; calling it only makes the JVM load the class, which runs these
 * initializers and registers the entry.
 */
package net.miterix.core.common.machine.multiblock.forge;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.GTBlocks;

import net.minecraft.network.chat.Component;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.data.PhoenixRecipeTypes;
import net.miterix.core.common.registry.PhoenixRegistration;

/**
 * GTM multiblock registration for the Phoenix Forge.
 */
public final class PhoenixForgeMachines {

    static {
        // Entries registered below go into the Phoenix creative tab.
        PhoenixRegistration.REGISTRATE.creativeModeTab(() -> PhoenixCore.PHOENIX_CREATIVE_TAB);
    }

    /**
     * The builder chain configures the definition step by step, and only the final register() call
     * hands the finished entry to the registrate.
     */
    public static final MachineEntry<MultiblockMachineDefinition> PHOENIX_FORGE =
            PhoenixRegistration.REGISTRATE.multiblock("phoenix_forge", PhoenixForgeMachine::new)
                    .langValue("Phoenix Forge")
                    .recipeType(PhoenixRecipeTypes.PHOENIX_FORGE_RECIPES)
                    .tier(GTValues.UXV)
                    .rotationState(RotationState.NON_Y_AXIS)
                    .appearanceBlock(PhoenixBlocks.PHOENIX_HEART_CASING)
                    .tooltips(
                            Component.literal("§6The last multiblock. Every capstone feeds it, and it runs on none of its own."),
                            Component.literal("§7Attune a Rebirth Binder to it, then bind the Tesla Tower, the Honey"),
                            Component.literal("§7Crystallization Chamber, the High-Pressure Plasma Arc Furnace, the"),
                            Component.literal("§7Continuum Launch Complex and the Panoptic Engine to it, each by winning its binding rite. The capstones work without the Forge; it does not work without them."),
                            Component.literal("§7Then put the five into the ring in the right order: the Forge only says"),
                            Component.literal("§7how many sit where it wants them."),
                            Component.literal("§7A closed ring lets the Forge run its recipes, and lets you light it."),
                            Component.literal("§8Right-click for the Forge. Sneak-click for the machine panel."))
                    .pattern(definition -> {
                        // Every slice is 7 rows of 11 characters. C is casing, G fusion glass and
                        // a space is required air; the other letters mark controller and hatch
                        // spots.
                        String roof   = "CCCCCCCCCCC";
                        String wall   = "CCCCCCCCCCC";
                        String glassA = "CCGGGGGGGCC";
                        String floorA = "C         C";
                        String floorB = "CCCCCCCCCCC";
                        // The first slice is a solid end cap: a roof row, five wall rows and a
                        // floor row, all casing.
                        var b = MultiblockPatternBuilder.start().slice(roof, wall, wall, wall, wall, wall, floorB);
                        // Nine hollow middle slices. Each has a glass band on top with casing at
                        // both ends, five rows of casing–9 air–casing, and a solid casing floor.
                        // Together with the two end slices this makes 11 slices.
                        for (int i = 0; i < 9; i++)
                            b = b.slice(glassA, floorA, floorA, floorA, floorA, floorA, floorB);
                        // In the closing slice the controller H sits at the centre of the sixth
                        // row. In the bottom row, each spot may hold plain casing or its hatch. M
                        // has one spot and an exact limit of 1, so that spot must be the
                        // maintenance hatch. Energy needs at least one hatch, so at least one of
                        // the two E spots must be an energy input.
                        return b.slice(roof, wall, wall, wall, wall, "CCCCCHCCCCC", "CEEMIIOOFXC")
                                .where('H', Predicates.controller(definition))
                                .where('C', Predicates.blocks(PhoenixBlocks.PHOENIX_HEART_CASING.get()))
                                .where('G', Predicates.blocks(GTBlocks.FUSION_GLASS.get()))
                                .where('E', Predicates.blocks(PhoenixBlocks.PHOENIX_HEART_CASING.get())
                                        .or(Predicates.abilities(PartAbility.INPUT_ENERGY).setMinGlobalLimited(1).setMaxGlobalLimited(4)))
                                .where('M', Predicates.blocks(PhoenixBlocks.PHOENIX_HEART_CASING.get())
                                        .or(Predicates.abilities(PartAbility.MAINTENANCE).setExactLimit(1)))
                                .where('I', Predicates.blocks(PhoenixBlocks.PHOENIX_HEART_CASING.get())
                                        .or(Predicates.abilities(PartAbility.IMPORT_ITEMS).setMaxGlobalLimited(2)))
                                .where('O', Predicates.blocks(PhoenixBlocks.PHOENIX_HEART_CASING.get())
                                        .or(Predicates.abilities(PartAbility.EXPORT_ITEMS).setMaxGlobalLimited(2)))
                                .where('F', Predicates.blocks(PhoenixBlocks.PHOENIX_HEART_CASING.get())
                                        .or(Predicates.abilities(PartAbility.IMPORT_FLUIDS).setMaxGlobalLimited(3)))
                                .where('X', Predicates.blocks(PhoenixBlocks.PHOENIX_HEART_CASING.get())
                                        .or(Predicates.abilities(PartAbility.EXPORT_FLUIDS).setMaxGlobalLimited(2)))
                                .where(' ', Predicates.air())
                                .build();
                    })
                    .workableCasingModel(
                            PhoenixCore.id("block/phoenix_heart_casing"),
                            GTCEu.id("block/multiblock/pyrolyse_oven"))
                    .register();

    private PhoenixForgeMachines() {
    }

    public static void init() {
        // Touch to force class loading and registration.
    }
}

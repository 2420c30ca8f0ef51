/*
 * Adds GT assembler recipes for the Source pipes and relays. The pipe recipes form a chain: source
 * gems and bronze plates make four basic pipes, and each upgrade turns four pipes of the previous
 * tier plus plates and gems into four of the next, with voltage and duration rising at each step.
 * Relay recipes go through relay, which reads the machines stored in SourceLogistics.RELAY, so
 * SourceLogistics must have registered its blocks and run init before this is called.
 */
package net.miterix.core.integration.ars_nouveau.logistics;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.GTMachines;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.gregtechceu.gtceu.common.data.GTRecipeTypes;
import com.gregtechceu.gtceu.data.recipe.CustomTags;
import com.hollingsworth.arsnouveau.setup.registry.ItemsRegistry;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Recipes for the Source logistics blocks.
 */
public final class SourceLogisticsRecipes {

    private SourceLogisticsRecipes() {}

    public static void init(RecipeOutput provider) {
        // Circuit meta 1 to 3 gives each of the three pipe recipes its own programmed circuit; the
        // basic pipe runs at LV for 100 ticks.
        GTRecipeTypes.ASSEMBLER_RECIPES.recipeBuilder("source_pipe")
                .inputItems(ItemsRegistry.SOURCE_GEM, 2)
                .inputItems(TagPrefix.plate, GTMaterials.Bronze, 2)
                .circuitMeta(1)
                .outputItems(new ItemStack(SourceLogistics.PIPES.get(SourcePipeTier.BASIC).get(), 4))
                .duration(100).EUt(GTValues.VA[GTValues.LV])
                .save(provider);

        // Four basic pipes go in and four gilded pipes come out, so the upgrade keeps the pipe
        // count and costs only gold plates, gems and MV power.
        GTRecipeTypes.ASSEMBLER_RECIPES.recipeBuilder("gilded_source_pipe")
                .inputItems(SourceLogistics.PIPES.get(SourcePipeTier.BASIC).get(), 4)
                .inputItems(TagPrefix.plate, GTMaterials.Gold, 2)
                .inputItems(ItemsRegistry.SOURCE_GEM, 2)
                .circuitMeta(2)
                .outputItems(new ItemStack(SourceLogistics.PIPES.get(SourcePipeTier.GILDED).get(), 4))
                .duration(120).EUt(GTValues.VA[GTValues.MV])
                .save(provider);

        GTRecipeTypes.ASSEMBLER_RECIPES.recipeBuilder("arcane_source_pipe")
                .inputItems(SourceLogistics.PIPES.get(SourcePipeTier.GILDED).get(), 4)
                .inputItems(TagPrefix.plate, GTMaterials.Platinum, 2)
                .inputItems(ItemsRegistry.SOURCE_GEM, 4)
                .circuitMeta(3)
                .outputItems(new ItemStack(SourceLogistics.PIPES.get(SourcePipeTier.ARCANE).get(), 4))
                .duration(150).EUt(GTValues.VA[GTValues.HV])
                .save(provider);

        // Gem cost doubles with each tier: an HV relay takes an HV hull, 8 source gems, two HV
        // circuits and four gold plates, while an IV relay takes 32 gems.
        relay(provider, GTValues.HV, 8, CustomTags.HV_CIRCUITS);
        relay(provider, GTValues.EV, 16, CustomTags.EV_CIRCUITS);
        relay(provider, GTValues.IV, 32, CustomTags.IV_CIRCUITS);
    }

    private static void relay(RecipeOutput provider, int tier, int gems, TagKey<Item> circuits) {
        // RELAY is indexed by the voltage tier itself, so the HV recipe reads RELAY[GTValues.HV];
        // a null entry means no recipe is made for that tier.
        MachineEntry<MachineDefinition> machine = SourceLogistics.RELAY[tier];
        if (machine == null) return;
        // The id uses the lowercased tier name, for example GTValues.HV gives source_relay_hv, and
        // the recipe draws VA[tier] EU/t for 300 ticks.
        GTRecipeTypes.ASSEMBLER_RECIPES.recipeBuilder("source_relay_" + GTValues.VN[tier].toLowerCase())
                .inputItems(GTMachines.HULL[tier].asStack())
                .inputItems(ItemsRegistry.SOURCE_GEM, gems)
                .inputItems(circuits, 2)
                .inputItems(TagPrefix.plate, GTMaterials.Gold, 4)
                .outputItems(machine.asStack())
                .duration(300).EUt(GTValues.VA[tier])
                .save(provider);
    }
}

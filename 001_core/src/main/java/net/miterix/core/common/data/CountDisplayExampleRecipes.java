package net.miterix.core.common.data;

import com.gregtechceu.gtceu.common.data.GTRecipeTypes;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.world.item.Items;
import net.miterix.core.PhoenixCore;

/**
 * Example recipes with large item counts on the input and output side, for checking how such counts
 * are displayed.
 */
public final class CountDisplayExampleRecipes {

    private CountDisplayExampleRecipes() {}

    /**
     * Counts straddle display boundaries: 64 is one vanilla stack, 999 and 1000 and 9999 cross
     * digit-width steps, and the largest go past a million. Power and time stay at 1 EU/t and 20
     * ticks, so only the counts differ between entries.
     */
    public static void init(RecipeOutput provider) {
        // Many inputs with growing counts, one netherrack out.
        GTRecipeTypes.ASSEMBLER_RECIPES.recipeBuilder(PhoenixCore.id("example_item_counts_in"))
                .inputItems(Items.COBBLESTONE, 64)
                .inputItems(Items.STONE, 999)
                .inputItems(Items.DIRT, 1000)
                .inputItems(Items.GRAVEL, 1500)
                .inputItems(Items.SAND, 9999)
                .inputItems(Items.CLAY_BALL, 15375)
                .inputItems(Items.COAL, 123456)
                .inputItems(Items.IRON_NUGGET, 1500000)
                .outputItems(Items.NETHERRACK, 1)
                .EUt(1)
                .duration(20)
                .save(provider);

        // One cobblestone input, many outputs with growing counts.
        GTRecipeTypes.CENTRIFUGE_RECIPES.recipeBuilder(PhoenixCore.id("example_item_counts_out"))
                .inputItems(Items.COBBLESTONE, 2048)
                .outputItems(Items.ANDESITE, 12)
                .outputItems(Items.DIORITE, 1200)
                .outputItems(Items.GRANITE, 12500)
                .outputItems(Items.TUFF, 99999)
                .outputItems(Items.DEEPSLATE, 1234567)
                .outputItems(Items.CALCITE, 25000000)
                .EUt(1)
                .duration(20)
                .save(provider);
    }
}

/*
 * Generates one lapidary machine recipe for each gem material and cut shape, turning one gem plus
 * 100 mB of water into a cut gem. gems() supplies nine materials, while CUTS and cutPrefixes()
 * supply eight cut names and output prefixes that init pairs by index, so the two arrays must stay
 * in the same order and length. itemId resolves each prefix and material pair to a registry id,
 * and init silently skips any pair that has no item.
 */
package net.miterix.core.common.data.recipe.pft;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.common.data.GTMaterials;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.common.data.PftRecipe;
import net.miterix.core.common.data.materials.PhoenixMaterialFlags;

import org.jetbrains.annotations.Nullable;

public final class PftLapidaryRecipes {

    private PftLapidaryRecipes() {}

    /** Cut order: matches the lapidary circuit-number selection (1..8). */
    public static final String[] CUTS = { "pear", "round", "cushion", "princess", "emerald", "heart", "marquise",
            "oval" };

    /**
     * A new array is built on every call; nine gems times eight cuts gives at most 72 recipes.
     */
    public static Material[] gems() {
        return new Material[] { GTMaterials.Diamond.get(), GTMaterials.Emerald.get(), GTMaterials.Ruby.get(),
                GTMaterials.Sapphire.get(), GTMaterials.GreenSapphire.get(), GTMaterials.Amethyst.get(),
                GTMaterials.Topaz.get(), GTMaterials.BlueTopaz.get(), GTMaterials.Opal.get() };
    }

    /** Output TagPrefixes, indexed by the same cut order as {@link #CUTS}. */
    public static TagPrefix[] cutPrefixes() {
        return new TagPrefix[] { PhoenixMaterialFlags.pear_cut.get(), PhoenixMaterialFlags.round_cut.get(),
                PhoenixMaterialFlags.cushion_cut.get(), PhoenixMaterialFlags.princess_cut.get(),
                PhoenixMaterialFlags.emerald_cut.get(), PhoenixMaterialFlags.heart_cut.get(),
                PhoenixMaterialFlags.marquise_cut.get(), PhoenixMaterialFlags.oval_cut.get() };
    }

    /** Registry id for a material+prefix, or null if unregistered. */
    @Nullable
    public static String itemId(TagPrefix prefix, Material material) {
        // When no item exists for the pair, ChemicalHelper gives an empty stack, and that case is
        // returned as null.
        ItemStack stack = ChemicalHelper.get(prefix, material, 1);
        return stack.isEmpty() ? null : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    public static void init(RecipeOutput provider) {
        TagPrefix[] cuts = cutPrefixes();
        for (Material gem : gems()) {
            String gemInput = itemId(TagPrefix.gem.get(), gem);
            // A material without a plain gem item gets no cut recipes at all.
            if (gemInput == null) continue;

            // The index i picks the cut name, the output prefix and the circuit number i + 1, so
            // pear (i = 0) uses circuit 1 and oval (i = 7) uses circuit 8.
            for (int i = 0; i < CUTS.length; i++) {
                String output = itemId(cuts[i], gem);
                if (output == null) continue;

                // The name is the material name, the cut name and "_cut", so a material named
                // "ruby" with the round cut gives "ruby_round_cut". Each recipe runs 160 ticks at
                // LV voltage.
                PftRecipe.gt(provider, "lapidary", gem.getName() + "_" + CUTS[i] + "_cut")
                        .itemInputs(gemInput)
                        .circuit(i + 1)
                        .inputFluids("minecraft:water 100")
                        .itemOutputs(output)
                        .duration(160).EUt(GTValues.VA[GTValues.LV]).save();
            }
        }
    }
}

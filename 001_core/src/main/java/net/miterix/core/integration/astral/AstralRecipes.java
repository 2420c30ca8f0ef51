/*
 * Builds GregTech assembler recipes for the astral hatches and machines and saves them into the
 * RecipeOutput handed to init. Three fixed recipes come first: one confluence hatch at IV and two
 * single machines. A loop then makes an input and an output thread hatch for each tier from IV to
 * ZPM, with counts and duration that grow with the tier. Every builder chain ends in
 * save(provider), so nothing is registered unless init runs with a live output.
 */
package net.miterix.core.integration.astral;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.common.data.GTItems;
import com.gregtechceu.gtceu.common.data.GTMachines;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.gregtechceu.gtceu.common.data.GTRecipeTypes;
import com.gregtechceu.gtceu.data.recipe.CustomTags;
import com.gregtechceu.gtceu.data.recipe.builder.GTRecipeBuilder;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.data.materials.AstralMaterials;

/**
 * Assembler recipes for the astral hatches and machines.
 */
public final class AstralRecipes {

    private AstralRecipes() {}

    /**
     * All recipes go to the provider passed in here, and the ids must stay unique within it.
     */
    public static void init(RecipeOutput provider) {
        // The confluence hatch array is indexed by tier, so only its IV entry gets a recipe here.
        GTRecipeTypes.ASSEMBLER_RECIPES
                .recipeBuilder("astral_confluence_hatch_iv")
                .inputItems(GTMachines.HULL[GTValues.IV].asStack())
                .inputItems(TagPrefix.dust, AstralMaterials.ASTRAL_FILAMENT, 16)
                .inputItems(CustomTags.IV_CIRCUITS, 2)
                .inputItems(GTItems.ELECTRIC_PUMP_IV)
                .inputItems(TagPrefix.plate, GTMaterials.Iridium, 4)
                .outputItems(AstralMachines.ASTRAL_CONFLUENCE_HATCH[GTValues.IV].asStack())
                .duration(400)
                .EUt(GTValues.VA[GTValues.IV])
                .save(provider);

        // Each recipe's power is GTValues.VA for the tier of its hull, so the cost rises together
        // with the hull.
        GTRecipeTypes.ASSEMBLER_RECIPES
                .recipeBuilder("astral_spinning_wheel")
                .inputItems(GTMachines.HULL[GTValues.LuV].asStack())
                .inputItems(PhoenixBlocks.MACHINE_CASING_NAQUADAH_ALLOY, 8)
                .inputItems(TagPrefix.dust, AstralMaterials.ASTRAL_FILAMENT, 32)
                .inputItems(CustomTags.LuV_CIRCUITS, 4)
                .inputItems(GTItems.ELECTRIC_MOTOR_LuV, 4)
                .inputItems(TagPrefix.gear, GTMaterials.NaquadahAlloy, 4)
                .inputFluids(GTMaterials.SolderingAlloy, 1152)
                .outputItems(AstralMachines.ASTRAL_SPINNING_WHEEL.asStack())
                .duration(800)
                .EUt(GTValues.VA[GTValues.LuV])
                .save(provider);

        // Besides solder, the loom takes 1152 of the skein fluid that the thread hatches below
        // also use.
        GTRecipeTypes.ASSEMBLER_RECIPES
                .recipeBuilder("astral_loom")
                .inputItems(GTMachines.HULL[GTValues.ZPM].asStack())
                .inputItems(PhoenixBlocks.MACHINE_CASING_NAQUADAH_ALLOY, 16)
                .inputItems(CustomTags.ZPM_CIRCUITS, 4)
                .inputItems(GTItems.ELECTRIC_MOTOR_ZPM, 4)
                .inputItems(TagPrefix.plateDouble, GTMaterials.NaquadahAlloy, 8)
                .inputFluids(AstralMaterials.SKEIN.getFluid(1152))
                .inputFluids(GTMaterials.SolderingAlloy, 2304)
                .outputItems(AstralMachines.ASTRAL_LOOM.asStack())
                .duration(1200)
                .EUt(GTValues.VA[GTValues.ZPM])
                .save(provider);

        // Thread hatch recipes, scaling with tier
        for (int tier : GTValues.tiersBetween(GTValues.IV, GTValues.ZPM)) {
            var inputEntry = AstralMachines.ASTRAL_THREAD_HATCH_INPUT[tier];
            var outputEntry = AstralMachines.ASTRAL_THREAD_HATCH_OUTPUT[tier];
            // Both variants are skipped together when either hatch of a tier is null, so no recipe
            // outputs a machine that is not registered.
            if (inputEntry == null || outputEntry == null) continue;

            // The offset from IV scales the counts: IV gives 4 dust and 144 skein, LuV gives 8 and
            // 288, ZPM gives 12 and 432.
            int filamentCount = 4 * (tier - GTValues.IV + 1);
            int skeinCount = 144 * (tier - GTValues.IV + 1);
            boolean isMax = tier == GTValues.ZPM;

            // Tiers past LuV fall to default, so ZPM uses ZPM circuits.
            TagKey<Item> circuitTag = switch (tier) {
                case GTValues.IV -> CustomTags.IV_CIRCUITS;
                case GTValues.LuV -> CustomTags.LuV_CIRCUITS;
                default -> CustomTags.ZPM_CIRCUITS;
            };

            // The two passes share every count and tier value and differ only in id, pump and
            // output. For example, the IV input pass gives astral_thread_hatch_input_iv.
            for (boolean isInput : new boolean[] { true, false }) {
                GTRecipeBuilder builder = GTRecipeTypes.ASSEMBLER_RECIPES
                        .recipeBuilder("astral_thread_hatch_" + (isInput ? "input_" : "output_") + GTValues.VN[tier].toLowerCase())
                        .inputItems(GTMachines.HULL[tier].asStack())
                        .inputItems(TagPrefix.dust, AstralMaterials.ASTRAL_FILAMENT, filamentCount)
                        .inputItems(circuitTag, 2)
                        .inputItems(isInput ? GTItems.ELECTRIC_PUMP_IV : GTItems.ELECTRIC_PUMP_LuV, 1)
                        .inputFluids(AstralMaterials.SKEIN.getFluid(skeinCount));

                // Only the ZPM hatches need 288 of ensorcelled weave on top of skein.
                if (isMax) {
                    builder.inputFluids(AstralMaterials.ENSORCELLED_WEAVE.getFluid(288));
                }

                // Duration is 300 ticks at IV and adds 100 per tier, which gives 400 at LuV and
                // 500 at ZPM.
                builder.outputItems((isInput ? inputEntry : outputEntry).asStack())
                        .duration(300 + 100 * (tier - GTValues.IV))
                        .EUt(GTValues.VA[tier])
                        .save(provider);
            }
        }
    }
}

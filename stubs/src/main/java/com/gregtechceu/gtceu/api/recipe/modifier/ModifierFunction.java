package com.gregtechceu.gtceu.api.recipe.modifier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.api.recipe.content.ContentModifier;

import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/** Stand-in: how a modifier changes one recipe run. */
@FunctionalInterface
public interface ModifierFunction {
    ModifierFunction IDENTITY = recipe -> recipe;

    GTRecipe apply(GTRecipe recipe);

    static FunctionBuilder builder() {
        return new FunctionBuilder();
    }

    /** A change of duration, of the outputs' amounts and of how many runs go at once. */
    final class FunctionBuilder {
        private double durationMultiplier = 1;
        private int parallels = 1;
        private ContentModifier outputModifier = ContentModifier.IDENTITY;

        public FunctionBuilder durationMultiplier(double multiplier) {
            this.durationMultiplier = multiplier;
            return this;
        }

        public FunctionBuilder parallels(int parallels) {
            this.parallels = parallels;
            return this;
        }

        public FunctionBuilder outputModifier(ContentModifier modifier) {
            this.outputModifier = modifier;
            return this;
        }

        public ModifierFunction build() {
            double multiplier = durationMultiplier;
            int runs = parallels;
            ContentModifier outputs = outputModifier;
            // The built function changes only duration, output amounts and parallels, and passes
            // inputs and per-tick energy through unchanged; GTCEu's FunctionBuilder can also scale
            // inputs and EU/t.
            return recipe -> {
                GTRecipe modified = recipe.copy((int) Math.max(1, Math.round(recipe.duration * multiplier)));
                if (!outputs.equals(ContentModifier.IDENTITY)) modified = new GTRecipe(recipe.recipeType, recipe.inputs,
                        scaled(recipe.outputs, outputs), recipe.conditions, recipe.data, recipe.getInputEUt(), modified.duration);
                modified.parallels = recipe.parallels * runs;
                return modified;
            };
        }
    
        private static Map<RecipeCapability<?>, List<Content>> scaled(Map<RecipeCapability<?>, List<Content>> contents, ContentModifier modifier) {
            Map<RecipeCapability<?>, List<Content>> out = new LinkedHashMap<>();
            contents.forEach((capability, list) -> {
                List<Content> changed = new ArrayList<>();
                for (Content c : list) {
                    Object content = c.content();
                    if (content instanceof SizedIngredient item) {
                        content = new SizedIngredient(item.ingredient(), modifier.apply(item.count()));
                    } else if (content instanceof SizedFluidIngredient fluid) {
                        content = new SizedFluidIngredient(fluid.stack().copyWithAmount(modifier.apply(fluid.stack().getAmount())));
                    }
                    changed.add(new Content(content, c.chance(), c.maxChance()));
                }
                out.put(capability, changed);
            });
            return out;
        }
    }
}

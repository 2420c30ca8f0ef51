package com.gregtechceu.gtceu.api.recipe.modifier;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

/** Stand-in: how a modifier changes one recipe run. */
@FunctionalInterface
public interface ModifierFunction {
    ModifierFunction IDENTITY = recipe -> recipe;

    GTRecipe apply(GTRecipe recipe);

    static FunctionBuilder builder() {
        return new FunctionBuilder();
    }

    /** A change of duration and of how many runs go at once. */
    final class FunctionBuilder {
        private double durationMultiplier = 1;
        private int parallels = 1;

        public FunctionBuilder durationMultiplier(double multiplier) {
            this.durationMultiplier = multiplier;
            return this;
        }

        public FunctionBuilder parallels(int parallels) {
            this.parallels = parallels;
            return this;
        }

        public ModifierFunction build() {
            double multiplier = durationMultiplier;
            int runs = parallels;
            return recipe -> {
                GTRecipe modified = recipe.copy((int) Math.max(1, Math.round(recipe.duration * multiplier)));
                modified.parallels = recipe.parallels * runs;
                return modified;
            };
        }
    }
}

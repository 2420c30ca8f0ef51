package com.gregtechceu.gtceu.api.recipe;

import java.util.List;

import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;
import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for a GT recipe condition: what a machine's situation must be for a recipe to run ({@link #check}, the
 * test turned round when the condition is reversed), and how the recipe viewer shows it.
 */
public abstract class RecipeCondition<T extends RecipeCondition<T>> {
    protected boolean isReverse;

    protected RecipeCondition(boolean isReverse) {
        this.isReverse = isReverse;
    }

    /** The codec field every condition starts with: whether it is reversed. */
    public static <RC extends RecipeCondition<RC>> Products.P1<RecordCodecBuilder.Mu<RC>, Boolean> isReverse(
            RecordCodecBuilder.Instance<RC> instance) {
        return instance.group(Codec.BOOL.optionalFieldOf("reverse", false).forGetter(c -> c.isReverse));
    }

    public abstract RecipeConditionType<T> getType();

    public abstract T createTemplate();

    protected abstract boolean testCondition(GTRecipe recipe, RecipeLogic recipeLogic);

    /** Whether the recipe may run on this logic's machine, as the recipe search asks. */
    public boolean check(GTRecipe recipe, RecipeLogic recipeLogic) {
        return testCondition(recipe, recipeLogic) != isReverse;
    }

    /** The line the viewer shows under the recipe. */
    public Component getTooltips() {
        return Component.empty();
    }

    /** The short text of the viewer's pill, or null for none. */
    public String pillText() {
        return null;
    }

    /** The viewer's coloured pill, or null for none. */
    public ViewerPill viewerPill() {
        return null;
    }

    /** Whether the viewer leaves the recipe out. */
    public boolean hiddenInViewer(GTRecipe recipe) {
        return false;
    }

    /** A pill the viewer draws on the recipe: its text, colour and hover lines. */
    public record ViewerPill(String text, int color, List<Component> tooltip) {}
}

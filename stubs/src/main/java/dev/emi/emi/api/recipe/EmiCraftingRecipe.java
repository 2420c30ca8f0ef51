/*
 * Lays out no widgets and keeps EmiRecipe's empty default, so the card stays blank; EMI's own
 * class draws the 3x3 grid, an arrow and the output slot.
 */
package dev.emi.emi.api.recipe;

import java.util.List;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Stand-in: a crafting-grid recipe; a shaped one's inputs are the 3x3 grid's slots in order. */
public class EmiCraftingRecipe implements EmiRecipe {
    protected final List<EmiIngredient> input;
    protected final EmiStack output;
    @Nullable
    protected final ResourceLocation id;

    public EmiCraftingRecipe(List<EmiIngredient> input, EmiStack output, @Nullable ResourceLocation id) {
        this.input = input;
        this.output = output;
        this.id = id;
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return VanillaEmiRecipeCategories.CRAFTING;
    }

    @Override
    public @Nullable ResourceLocation getId() {
        return id;
    }

    @Override
    public List<EmiIngredient> getInputs() {
        return input;
    }

    @Override
    public List<EmiStack> getOutputs() {
        return List.of(output);
    }
}

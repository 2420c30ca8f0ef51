package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a kind of recipe JEI shows; a transfer is found by its type. */
public final class RecipeType<T> {
    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {}
}

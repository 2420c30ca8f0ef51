package net.minecraft.world.item.crafting;

/** Stand-in: a recipe. */
public interface Recipe<T extends RecipeInput> {
}

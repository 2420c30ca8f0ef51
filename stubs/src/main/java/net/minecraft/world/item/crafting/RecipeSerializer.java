package net.minecraft.world.item.crafting;

/** Stand-in: reads a kind of recipe from its data file, by the type id the file names. */
public interface RecipeSerializer<T extends Recipe<?>> {}

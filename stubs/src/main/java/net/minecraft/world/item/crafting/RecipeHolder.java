package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a loaded recipe and its id. */
public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {}

package net.minecraft.world.item.crafting;

/** Stand-in: the recipe book tab a cooking recipe shows under. */
public enum CookingBookCategory { MISC }

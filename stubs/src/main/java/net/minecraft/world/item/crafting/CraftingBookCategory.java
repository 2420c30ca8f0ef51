package net.minecraft.world.item.crafting;

/** Stand-in: the recipe book tab a crafting recipe shows under. */
public enum CraftingBookCategory { MISC }

package net.minecraft.world.item;

/** Stand-in: item rarity. */
public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }

package net.minecraft.world.item.enchantment;

/** Stand-in: an enchantment (data-driven in the game; the stand-in's are built in), by id. */
public class Enchantment {
}

package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

/** Stand-in: an enchantment at a level. */
public record EnchantmentInstance(Holder<Enchantment> enchantment, int level) {}

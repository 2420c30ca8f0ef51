package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/** Stand-in: the enchanted book, which stores enchantments. */
public final class EnchantedBookItem {
    private EnchantedBookItem() {}

    public static ItemStack createForEnchantment(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        // Stores a List, unlike the game's ItemEnchantments value.
        book.set(DataComponents.STORED_ENCHANTMENTS, List.of(instance));
        return book;
    }
}

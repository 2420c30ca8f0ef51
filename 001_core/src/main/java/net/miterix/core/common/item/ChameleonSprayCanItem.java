package net.miterix.core.common.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.util.StackNbt;

/**
 * The Chameleon Spray Can: a tank of Prismatic Paint ({@link PhoenixItemCaps}) and the colour it sprays, kept in its
 * data (white until a colour is chosen). In the off-hand it paints the blocks its holder places.
 */
public class ChameleonSprayCanItem extends Item {
    private static final String COLOR = "Color";

    public ChameleonSprayCanItem(Properties properties) {
        super(properties);
    }

    public static int getColor(ItemStack can) {
        CompoundTag tag = StackNbt.getTag(can);
        return tag != null && tag.contains(COLOR) ? tag.getInt(COLOR) : 0xFFFFFF;
    }

    public static void setColor(ItemStack can, int rgb) {
        StackNbt.getOrCreateTag(can).putInt(COLOR, rgb & 0xFFFFFF);
    }
}

package net.miterix.core.common.machine.multiblock;

import net.minecraft.world.item.ItemStack;

/** Which held item a right-click on a capstone controller opens its screen with: an empty hand. */
public final class ScreenUse {
    private ScreenUse() {}

    public static boolean opens(ItemStack held) {
        return held.isEmpty();
    }
}

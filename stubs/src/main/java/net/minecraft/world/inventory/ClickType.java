package net.minecraft.world.inventory;

/** Stand-in: the kinds of click on a menu slot. */
public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL
}

package net.minecraft.world.item;

/** Stand-in: how a held item in use is shown. */
public enum UseAnim {
    NONE,
    BOW
}

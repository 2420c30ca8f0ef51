package net.miterix.core.common.item.cinder;

import java.util.Collections;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.util.StackNbt;

/** The upgrades fitted to a Cinder Atlas, kept in its data by type name: each loadout expansion adds a loadout to the one it has. */
public final class CinderAtlasUpgrades {
    private static final String UPGRADES = "Upgrades";

    private CinderAtlasUpgrades() {}

    public static int getLoadoutCapacity(ItemStack atlas) {
        CompoundTag tag = StackNbt.getTag(atlas);
        if (tag == null) return 1;
        return 1 + Collections.frequency(tag.getList(UPGRADES, Tag.TAG_STRING), StringTag.valueOf(CinderAtlasUpgradeType.LOADOUT_EXPANSION.name()));
    }
}

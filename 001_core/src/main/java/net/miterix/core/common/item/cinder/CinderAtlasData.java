package net.miterix.core.common.item.cinder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.util.StackNbt;

/**
 * A Cinder Atlas's loadouts, kept in its data: each has a name and {@link #SLOTS} slots, each slot a core's target
 * ({@link CinderSchemaData}); one loadout and one slot are active. An index beyond the atlas's loadouts or slots
 * changes nothing.
 */
public final class CinderAtlasData {
    public static final int SLOTS = 9;
    private static final String LOADOUTS = "Loadouts";
    private static final String NAME = "Name";
    private static final String SLOT_LIST = "Slots";
    private static final String ACTIVE_LOADOUT = "ActiveLoadout";
    private static final String ACTIVE_SLOT = "ActiveSlot";

    private CinderAtlasData() {}

    private static boolean within(ItemStack atlas, int loadout, int slot) {
        return loadout >= 0 && loadout < CinderAtlasUpgrades.getLoadoutCapacity(atlas) && slot >= 0 && slot < SLOTS;
    }

    /** The list under {@code key} in {@code tag}, made and grown to {@code size} compounds as needed. */
    private static ListTag list(CompoundTag tag, String key, int size) {
        if (!tag.contains(key)) tag.put(key, new ListTag());
        ListTag list = tag.getList(key, Tag.TAG_COMPOUND);
        while (list.size() < size) list.add(new CompoundTag());
        return list;
    }

    private static CompoundTag loadout(ItemStack atlas, int loadout) {
        return list(StackNbt.getOrCreateTag(atlas), LOADOUTS, loadout + 1).getCompound(loadout);
    }

    /** The slot's tag in the atlas; for an index out of range, a tag of no atlas. */
    public static CompoundTag getOrCreateSlotTag(ItemStack atlas, int loadout, int slot) {
        if (!within(atlas, loadout, slot)) return new CompoundTag();
        return list(loadout(atlas, loadout), SLOT_LIST, slot + 1).getCompound(slot);
    }

    public static void clearSlot(ItemStack atlas, int loadout, int slot) {
        if (within(atlas, loadout, slot)) list(loadout(atlas, loadout), SLOT_LIST, slot + 1).set(slot, new CompoundTag());
    }

    public static void setLoadoutName(ItemStack atlas, int loadout, String name) {
        if (within(atlas, loadout, 0)) loadout(atlas, loadout).putString(NAME, name);
    }

    public static void setActiveLoadout(ItemStack atlas, int loadout) {
        if (within(atlas, loadout, 0)) StackNbt.getOrCreateTag(atlas).putInt(ACTIVE_LOADOUT, loadout);
    }

    public static void setActiveSlot(ItemStack atlas, int slot) {
        if (within(atlas, 0, slot)) StackNbt.getOrCreateTag(atlas).putInt(ACTIVE_SLOT, slot);
    }
}

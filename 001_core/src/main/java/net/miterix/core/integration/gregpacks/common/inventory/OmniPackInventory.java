package net.miterix.core.integration.gregpacks.common.inventory;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.util.StackNbt;

import org.jetbrains.annotations.Nullable;

/**
 * A pack's storage or upgrade slots, read from the pack stack's custom data (list {@code Inventory} or
 * {@code Upgrades}, entries carry {@code Slot}). A change to it is saved back onto the stack it was read from.
 */
public class OmniPackInventory extends SimpleContainer {
    private static final String ITEMS = "Inventory";
    private static final String UPGRADES = "Upgrades";

    private final String key;
    @Nullable
    private final ItemStack source;
    /** Saved entries beyond the slot count (a capacity module taken out): kept on the pack, there again when it returns. */
    private final ListTag beyond = new ListTag();

    private OmniPackInventory(int size, String key, @Nullable ItemStack source) {
        super(size);
        this.key = key;
        this.source = source;
    }

    public static OmniPackInventory fromItem(ItemStack pack, int slots) {
        return load(pack, ITEMS, slots);
    }

    public static OmniPackInventory fromUpgradeItem(ItemStack pack, int maxUpgrades) {
        return load(pack, UPGRADES, maxUpgrades);
    }

    private static OmniPackInventory load(ItemStack pack, String key, int size) {
        OmniPackInventory inv = new OmniPackInventory(size, key, pack);
        CompoundTag tag = StackNbt.getTag(pack);
        if (tag == null) return inv;
        ListTag list = tag.getList(key, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            int slot = entry.getByte("Slot") & 0xFF;
            if (slot < size) inv.getItems().set(slot, StackNbt.loadStack(entry));
            else inv.beyond.add(entry);
        }
        return inv;
    }

    public void saveToItem(ItemStack pack) {
        ListTag list = new ListTag();
        list.addAll(beyond);
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i).isEmpty()) continue;
            CompoundTag entry = new CompoundTag();
            StackNbt.saveInto(getItem(i), entry);
            entry.putByte("Slot", (byte) i);
            list.add(entry);
        }
        StackNbt.getOrCreateTag(pack).put(key, list);
    }

    @Override
    public void setChanged() {
        if (source != null) saveToItem(source);
    }
}

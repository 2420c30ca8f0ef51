/*
 * Keeps the shop's listings as saved data in the overworld's storage, so a lookup from any
 * dimension reaches the same list. A listing is added with a fresh random id and a copy of the
 * stack, and removed by id; every change calls setDirty so the game writes the data out, and load
 * reads back exactly the Entries, Id, Item and Price keys that save writes. Callers get the list
 * only as a read-only view.
 */
package net.miterix.core.shop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/** The world's shop: its listings, each an item offered at a price, kept with the overworld for every dimension. */
public class WorldShopData extends SavedData {
    /** One listing: what is sold, and for how much. */
    public record ShopEntry(UUID id, ItemStack item, int price) {
        /**
         * Writes the id, then the item, then the price as a variable-length int, and reads them
         * back in that order into a new entry; S2CShopSyncPacket sends whole lists of listings
         * with it.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ShopEntry> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, ShopEntry::id,
                ItemStack.STREAM_CODEC, ShopEntry::item,
                ByteBufCodecs.VAR_INT, ShopEntry::price,
                ShopEntry::new);
    }

    private final List<ShopEntry> entries = new ArrayList<>();

    public static WorldShopData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(WorldShopData::new, WorldShopData::load, null), "phoenixcore_world_shop");
    }

    private static WorldShopData load(CompoundTag tag, HolderLookup.Provider registries) {
        WorldShopData data = new WorldShopData();
        for (Tag element : tag.getList("Entries", Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) element;
            // parseOptional gives an empty stack, not an exception, when the saved item tag is
            // empty or can't be parsed, so one unreadable item doesn't stop the rest of the shop
            // from loading.
            data.entries.add(new ShopEntry(entry.getUUID("Id"), ItemStack.parseOptional(registries, entry.getCompound("Item")), entry.getInt("Price")));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (ShopEntry entry : entries) {
            CompoundTag saved = new CompoundTag();
            saved.putUUID("Id", entry.id());
            saved.put("Item", entry.item().save(registries));
            saved.putInt("Price", entry.price());
            list.add(saved);
        }
        tag.put("Entries", list);
        return tag;
    }

    public List<ShopEntry> getEntries() {
        // A view, not a copy: it shows later adds and removes, and calling code can't change the
        // list through it.
        return Collections.unmodifiableList(entries);
    }

    public ShopEntry addEntry(ItemStack item, int price) {
        // The stack is copied so that later changes to the caller's stack, such as the sender's
        // held item, don't reach the listing.
        ShopEntry entry = new ShopEntry(UUID.randomUUID(), item.copy(), price);
        entries.add(entry);
        setDirty();
        return entry;
    }

    public boolean removeEntry(UUID id) {
        // Removes every listing with that id, and marks the data dirty only when something was
        // removed.
        boolean removed = entries.removeIf(entry -> entry.id().equals(id));
        if (removed) setDirty();
        return removed;
    }
}

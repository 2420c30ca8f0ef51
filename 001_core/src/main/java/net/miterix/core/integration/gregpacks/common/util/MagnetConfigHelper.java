package net.miterix.core.integration.gregpacks.common.util;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.miterix.core.integration.gregpacks.common.item.UpgradeItem;
import net.miterix.core.integration.gregpacks.common.item.UpgradeType;
import net.miterix.core.util.StackNbt;

/**
 * Reads and writes the GregPacks <b>Magnet II</b> configuration on the installed
 * upgrade stack so the pack's magnet can honor it.
 *
 * <p>The configuration is stored as NBT on the UpgradeItem inside the pack's
 * upgrade slots; the module is the first stack whose
 * {@link net.miterix.core.integration.gregpacks.common.item.UpgradeType} is
 * {@code MAGNET_II}.
 */
public class MagnetConfigHelper
{

    public static final int FILTER_SLOTS = 9;
    private static final String KEY_RANGE = "MagnetRange";
    private static final String KEY_FILTER_ON = "MagnetFilterOn";
    private static final String KEY_WHITELIST = "MagnetWhitelist";
    private static final String KEY_FILTER = "MagnetFilter";
    private static final int MIN_RANGE = 1;

    /**
     * Returns the first MAGNET_II stack in slot order, or ItemStack.EMPTY when none is present.
     */
    public static ItemStack findModule(Container upgrades)
    {
        for (int i = 0; i < upgrades.getContainerSize(); i++)
        {
            ItemStack s = upgrades.getItem(i);
            if (!s.isEmpty() && s.getItem() instanceof UpgradeItem u
                    && u.getUpgradeType() == UpgradeType.MAGNET_II)
            {
                return s;
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * Without a tag this returns a detached empty tag, so reads never add NBT to the stack. Writes
     * must use getOrCreateTag.
     */
    private static CompoundTag tag(ItemStack module)
    {
        return StackNbt.hasTag(module) ? StackNbt.getTag(module) : new CompoundTag();
    }

    /**
     * max is raised to at least 1. With no stored range the full max is used. A stored range is
     * clamped to [1, max], so lowering max (stored 8, max 5) yields 5 without rewriting the tag.
     */
    public static int getRange(ItemStack module, int max)
    {
        max = Math.max(MIN_RANGE, max);
        CompoundTag t = tag(module);
        if (!t.contains(KEY_RANGE)) return max;
        return Math.max(MIN_RANGE, Math.min(max, t.getInt(KEY_RANGE)));
    }

    public static void setRange(ItemStack module, int range, int max)
    {
        max = Math.max(MIN_RANGE, max);
        StackNbt.getOrCreateTag(module).putInt(KEY_RANGE, Math.max(MIN_RANGE, Math.min(max, range)));
    }

    public static boolean isFilterOn(ItemStack module)
    {
        // A missing key reads as false, so the filter is off by default.
        return tag(module).getBoolean(KEY_FILTER_ON);
    }

    public static void setFilterOn(ItemStack module, boolean on)
    {
        StackNbt.getOrCreateTag(module).putBoolean(KEY_FILTER_ON, on);
    }

    public static boolean isWhitelist(ItemStack module)
    {
        CompoundTag t = tag(module);
        // A missing key counts as whitelist, so whitelist is the default mode.
        return !t.contains(KEY_WHITELIST) || t.getBoolean(KEY_WHITELIST);
    }

    public static void setWhitelist(ItemStack module, boolean whitelist)
    {
        StackNbt.getOrCreateTag(module).putBoolean(KEY_WHITELIST, whitelist);
    }

    // --- 9 filter slots, stored as item id strings ---

    private static String[] readIds(ItemStack module)
    {
        String[] ids = new String[FILTER_SLOTS];
        // Every slot starts as "", so a missing or short list reads as empty slots. Entries past
        // the ninth are ignored.
        for (int i = 0; i < FILTER_SLOTS; i++) ids[i] = "";
        CompoundTag t = tag(module);
        if (t.contains(KEY_FILTER, Tag.TAG_LIST))
        {
            // Requesting string elements returns an empty list if the stored list holds another
            // element type.
            ListTag lt = t.getList(KEY_FILTER, Tag.TAG_STRING);
            for (int i = 0; i < Math.min(FILTER_SLOTS, lt.size()); i++)
            {
                ids[i] = lt.getString(i);
            }
        }
        return ids;
    }

    /** Resolve an item id to an Item, or null if empty, unparsable or air. */
    private static Item toItem(String id)
    {
        if (id.isEmpty()) return null;
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null) return null;
        // Unknown ids resolve to air in the item registry, which toItem maps to null.
        Item item = BuiltInRegistries.ITEM.get(rl);
        return item == Items.AIR ? null : item;
    }

    public static ItemStack getFilterItem(ItemStack module, int slot)
    {
        if (slot < 0 || slot >= FILTER_SLOTS) return ItemStack.EMPTY;
        Item item = toItem(readIds(module)[slot]);
        return item == null ? ItemStack.EMPTY : new ItemStack(item);
    }

    public static void setFilterItem(ItemStack module, int slot, ItemStack stack)
    {
        if (slot < 0 || slot >= FILTER_SLOTS) return;
        String[] ids = readIds(module);
        // An empty stack clears the slot. Only the item type is kept, not its count or NBT.
        ids[slot] = stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        // The full nine-entry list is rewritten, so slot positions stay fixed across reads.
        ListTag list = new ListTag();
        for (String id : ids) list.add(StringTag.valueOf(id));
        StackNbt.getOrCreateTag(module).put(KEY_FILTER, list);
    }

    /**
     * Build a predicate that decides whether a pulled item passes this magnet's
     * filter. Filter OFF → everything passes. Filter ON → an item passes when it
     * is/isn't (whitelist/blacklist) one of the 9 configured item types.
     */
    public static Predicate<ItemStack> filterOf(ItemStack module)
    {
        // An empty module or a filter that is off lets every item pass.
        if (module.isEmpty() || !isFilterOn(module))
        {
            return s -> true; // filter off: magnet takes everything
        }
        // Ids are resolved once, so the predicate does not see later config changes. Unresolvable
        // ids are dropped.
        Set<Item> items = new HashSet<>();
        for (String id : readIds(module))
        {
            Item item = toItem(id);
            if (item != null) items.add(item);
        }
        boolean whitelist = isWhitelist(module);
        // A whitelist with no valid items passes nothing. A blacklist with no valid items passes
        // everything.
        return s -> items.contains(s.getItem()) == whitelist;
    }
}

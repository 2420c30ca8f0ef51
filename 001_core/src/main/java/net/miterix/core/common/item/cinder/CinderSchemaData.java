package net.miterix.core.common.item.cinder;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.mui.MultiblockSchemaInfo;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import it.unimi.dsi.fastutil.objects.Reference2IntMap;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.util.StackNbt;

import org.jetbrains.annotations.Nullable;

/** What a Cinder Core (or an Atlas slot) targets: a GT multiblock, kept by its machine id; and what the core has stocked. */
public final class CinderSchemaData {
    private static final String TARGET = "Target";

    private CinderSchemaData() {}

    public static void setTarget(ItemStack core, MultiblockMachineDefinition target) {
        setTarget(StackNbt.getOrCreateTag(core), target);
    }

    public static void setTarget(CompoundTag tag, MultiblockMachineDefinition target) {
        tag.putString(TARGET, target.getId().toString());
    }

    public static void clearTarget(ItemStack core) {
        StackNbt.removeTagKey(core, TARGET);
    }

    @Nullable
    public static ResourceLocation getTargetId(ItemStack core) {
        CompoundTag tag = StackNbt.getTag(core);
        return tag == null || !tag.contains(TARGET) ? null : ResourceLocation.tryParse(tag.getString(TARGET));
    }

    /** The target's schema, or null when the core has no target or it is no multiblock with a pattern. */
    @Nullable
    public static MultiblockSchemaInfo resolveSchema(ItemStack core) {
        ResourceLocation id = getTargetId(core);
        if (id == null || !(GTRegistries.MACHINES.get(id) instanceof MultiblockMachineDefinition multiblock)
                || !multiblock.getStructurePatterns().containsKey(MultiblockMachineDefinition.MAIN_PATTERN)) {
            return null;
        }
        return new MultiblockSchemaInfo(multiblock);
    }

    /** The core's stocked materials, counted by item. */
    public static Reference2IntMap<Item> tallyStocked(ItemStack core) {
        Reference2IntMap<Item> tally = new Reference2IntOpenHashMap<>();
        CinderCoreItem.StockedMaterialsHandler stock = new CinderCoreItem.StockedMaterialsHandler(core);
        for (int slot = 0; slot < stock.getSlots(); slot++) {
            ItemStack stocked = stock.getStackInSlot(slot);
            if (!stocked.isEmpty()) tally.mergeInt(stocked.getItem(), stocked.getCount(), Integer::sum);
        }
        return tally;
    }
}

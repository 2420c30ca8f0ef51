package net.miterix.core.common.item.cinder;

import com.gregtechceu.gtceu.api.mui.MultiblockSchemaInfo;

import it.unimi.dsi.fastutil.objects.Reference2IntMap;
import it.unimi.dsi.fastutil.objects.Reference2IntMaps;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.Capabilities;

/**
 * Forge a Cinder Core from one Cinder Core with a target schema + the
 * materials that schema needs. Match-time check uses
 * {@link #matches(CraftingInput, Level)}; craft-time uses
 * {@link #assemble(CraftingInput, HolderLookup.Provider)} which
 * inserts the schema's required blocks into the result's item handler.
 */
public class CinderCoreForgeRecipe extends CustomRecipe {

    public CinderCoreForgeRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput container, Level level) {
        var core = ItemStack.EMPTY;
        Reference2IntMap<Block> materialCounts = new Reference2IntOpenHashMap<>();
        for (int i = 0; i < container.size(); i++) {
            var stack = container.getItem(i);
            if (stack.isEmpty()) continue;
            if (stack.getItem() instanceof CinderCoreItem) {
                // Exactly one core is allowed per grid.
                if (!core.isEmpty()) return false; // duplicate core
                // Only valid in the recipe if it has a target schema
                // AND no items already stocked.
                if (CinderSchemaData.getTargetId(stack) == null) return false;
                if (!CinderSchemaData.tallyStocked(stack).isEmpty()) return false;
                core = stack;
                continue;
            }
            // Any non-block item makes the whole grid invalid.
            if (!(stack.getItem() instanceof BlockItem bi)) return false;
            // Counts are summed across slots, so two slots of 32 supply 64 of one block.
            materialCounts.merge(bi.getBlock(), stack.getCount(), Integer::sum);
        }
        if (core.isEmpty()) return false;
        MultiblockSchemaInfo info = CinderSchemaData.resolveSchema(core);
        if (info == null) return false;
        Reference2IntMap<Block> needed = info.getBlockCounts();
        // A schema needing no blocks never matches.
        if (needed.isEmpty()) return false;
        // Every block the schema needs must be supplied at >= required count.
        // Extra unrequired materials are tolerated. The match call only
        // verifies sufficiency.
        for (var entry : needed.reference2IntEntrySet()) {
            if (materialCounts.getOrDefault(entry.getKey(), 0) < entry.getIntValue()) return false;
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput container, HolderLookup.Provider registryAccess) {
        var core = ItemStack.EMPTY;
        for (int i = 0; i < container.size(); i++) {
            var stack = container.getItem(i);
            // matches already guaranteed a single core, so the first one found is the one used.
            if (stack.getItem() instanceof CinderCoreItem) { core = stack; break; }
        }
        if (core.isEmpty()) return ItemStack.EMPTY;
        MultiblockSchemaInfo info = CinderSchemaData.resolveSchema(core);
        if (info == null) return ItemStack.EMPTY;
        Reference2IntMap<Block> needed = info.getBlockCounts();
        // The copy is stocked; the grid's core is consumed normally.
        var result = core.copy();
        // Transfer exactly what the schema needs.
        Optional.ofNullable(result.getCapability(Capabilities.ItemHandler.ITEM))
                .ifPresent(handler -> {
                    // One slot per required block type, in map iteration order starting at slot 0.
                    int slot = 0;
                    for (var entry : needed.reference2IntEntrySet()) {
                        handler.insertItem(slot++,
                                new ItemStack(entry.getKey().asItem(), entry.getIntValue()),
                                false);
                    }
                });
        return result;
    }

    /**
     * The grid takes one item a slot; the rest of what the schema needs comes off the stacks here, so the grid
     * loses exactly what the core is stocked with, and extra materials stay.
     */
    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput container) {
        var core = ItemStack.EMPTY;
        for (int i = 0; i < container.size(); i++) {
            if (container.getItem(i).getItem() instanceof CinderCoreItem) core = container.getItem(i);
        }
        MultiblockSchemaInfo info = CinderSchemaData.resolveSchema(core);
        // A core with no resolvable schema needs nothing, so every material stack is left
        // unchanged.
        Reference2IntMap<Block> needed = new Reference2IntOpenHashMap<>(info == null ? Reference2IntMaps.emptyMap() : info.getBlockCounts());
        for (int i = 0; i < container.size(); i++) {
            var stack = container.getItem(i);
            if (!(stack.getItem() instanceof BlockItem bi)) continue;
            // Missing keys read as 0, so unrequired blocks give take 0.
            int take = Math.min(stack.getCount(), needed.getInt(bi.getBlock()));
            // Counts down the need, so later slots of the same block only cover what is still
            // missing.
            needed.put(bi.getBlock(), needed.getInt(bi.getBlock()) - take);
            // The grid then removes one more per slot. With 5 planks and 3 needed, take 3 gives
            // 5-2=3, leaving 2 after the grid takes one, so 3 are consumed. With none needed,
            // grow(1) gives 6, and 5 are left.
            stack.grow(1 - take);
        }
        return super.getRemainingItems(container);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // At least two slots, room for the core plus one material.
        return width * height >= 2;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registryAccess) {
        // Only a display result. The real output, with stocked items, comes from assemble.
        return new ItemStack(CinderItems.CINDER_CORE.get());
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return CinderRecipes.CINDER_FORGE_CRAFTING.get();
    }
}

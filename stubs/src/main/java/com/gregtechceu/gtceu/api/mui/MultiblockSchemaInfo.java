package com.gregtechceu.gtceu.api.mui;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.multiblock.MultiPredicate;
import com.gregtechceu.gtceu.api.multiblock.pattern.IBlockPattern;

import it.unimi.dsi.fastutil.objects.Reference2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2IntMap;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Stand-in for GTCEu's schema view of a multiblock: its main pattern, and the blocks it takes, counted as the
 * schema shows them: each position whose predicate lists blocks takes its first; controller, parts and air take none.
 */
public class MultiblockSchemaInfo {
    private final IBlockPattern pattern;
    private final Reference2IntMap<Block> blockCounts = new Reference2IntLinkedOpenHashMap<>();

    public MultiblockSchemaInfo(MultiblockMachineDefinition definition) {
        this.pattern = definition.getStructurePatterns().get(MultiblockMachineDefinition.MAIN_PATTERN).get();
        for (String[] slice : pattern.getSlices()) {
            for (String row : slice) {
                for (char symbol : row.toCharArray()) {
                    Block block = blockAt(symbol);
                    if (block != null) blockCounts.mergeInt(block, 1, Integer::sum);
                }
            }
        }
    }

    public IBlockPattern getPattern() {
        return pattern;
    }

    /** The block the schema shows for a symbol of the pattern, or null for none. */
    public Block blockAt(char symbol) {
        MultiPredicate predicate = pattern.getPredicate(symbol);
        if (predicate == null || predicate.getCandidates().isEmpty()) return null;
        Block block = predicate.getCandidates().get(0);
        return block == Blocks.AIR ? null : block;
    }

    public Reference2IntMap<Block> getBlockCounts() {
        return blockCounts;
    }
}

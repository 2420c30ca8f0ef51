package com.tterrag.registrate.providers.loot;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

/** Stand-in: the block loot tables Registrate hands a block's loot generator; it keeps what is added. */
public class RegistrateBlockLootTables {
    private final Map<Block, LootTable.Builder> tables = new LinkedHashMap<>();

    /**
     * Kept but never applied, unlike Registrate's generated loot tables.
     */
    public void add(Block block, LootTable.Builder table) {
        tables.put(block, table);
    }
}

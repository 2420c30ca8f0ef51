package net.minecraft.world.level.storage.loot;

/** Stand-in: a loot table; the host rolls no loot, so a table is only built. */
public class LootTable {
    private LootTable() {}

    public static Builder lootTable() {
        return new Builder();
    }

    /**
     * Unlike vanilla's, this builder takes no pools and builds no table.
     */
    public static class Builder {}
}

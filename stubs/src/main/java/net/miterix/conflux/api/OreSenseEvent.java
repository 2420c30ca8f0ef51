package net.miterix.conflux.api;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Stand-in: Ore Sense's events on the game bus. */
public abstract class OreSenseEvent extends Event {
    private OreSenseEvent() {}

    /** A team is about to remember a chunk's ore; cancelled, it is not remembered. */
    public static class Remember extends OreSenseEvent implements ICancellableEvent {
        private final MinecraftServer server;
        private final UUID team;
        private final String discipline;
        private final Block block;
        private final int chunkX;
        private final int chunkZ;
        private final int count;

        public Remember(MinecraftServer server, UUID team, String discipline, Block block, int chunkX, int chunkZ, int count) {
            this.server = server;
            this.team = team;
            this.discipline = discipline;
            this.block = block;
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            this.count = count;
        }

        public MinecraftServer getServer() {
            return server;
        }

        public UUID getTeam() {
            return team;
        }

        public String getDiscipline() {
            return discipline;
        }

        public Block getBlock() {
            return block;
        }

        public int getChunkX() {
            return chunkX;
        }

        public int getChunkZ() {
            return chunkZ;
        }

        public int getCount() {
            return count;
        }
    }
}

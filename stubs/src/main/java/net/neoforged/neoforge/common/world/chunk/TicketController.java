package net.neoforged.neoforge.common.world.chunk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * Stand-in: a mod's chunk-loading tickets, each held by an owner block position. A chunk stays forced in its level
 * while any ticket of any controller holds it.
 */
public class TicketController {
    /** The owners holding each forced chunk, per level, for every controller. */
    private static final Map<ServerLevel, Map<Long, Set<Object>>> TICKETS = new WeakHashMap<>();

    private final ResourceLocation id;
    boolean registered;

    public TicketController(ResourceLocation id) {
        this.id = id;
    }

    /** Adds or removes this owner's ticket on a chunk; whether the tickets changed. */
    public boolean forceChunk(ServerLevel level, BlockPos owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        if (!registered) throw new IllegalArgumentException("Ticket controller " + id + " was not registered");
        long chunk = ChunkPos.asLong(chunkX, chunkZ);
        Map<Long, Set<Object>> byChunk = TICKETS.computeIfAbsent(level, l -> new HashMap<>());
        Set<Object> owners = byChunk.computeIfAbsent(chunk, c -> new HashSet<>());
        Object ticket = java.util.List.of(id, owner.immutable(), ticking);
        boolean changed = add ? owners.add(ticket) : owners.remove(ticket);
        if (owners.isEmpty()) byChunk.remove(chunk);
        level.setChunkForced(chunkX, chunkZ, !owners.isEmpty());
        return changed;
    }
}

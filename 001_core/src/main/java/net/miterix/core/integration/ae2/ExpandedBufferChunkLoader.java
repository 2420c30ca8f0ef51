package net.miterix.core.integration.ae2;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.miterix.core.PhoenixCore;

/**
 * Ticket controllers must be registered on the mod bus through this event before any chunk is
 * forced with CONTROLLER.
 */
@EventBusSubscriber(modid = "phoenixcore", bus = EventBusSubscriber.Bus.MOD)
public final class ExpandedBufferChunkLoader {

    /** Ticket controller that forces the chunks of expanded pattern buffers. */
    public static final TicketController CONTROLLER = new TicketController(PhoenixCore.id("expanded_pattern_buffer"));

    private ExpandedBufferChunkLoader() {}

    @SubscribeEvent
    public static void register(RegisterTicketControllersEvent event) {
        event.register(CONTROLLER);
    }

    /**
     * Forces (or stops forcing) the given buffer's own chunk, keyed to the buffer's position.
     * The chunk is loaded and ticking while {@code load} is true and released when false.
     */
    public static void set(ServerLevel level, BlockPos buffer, boolean load) {
        ChunkPos chunk = new ChunkPos(buffer);
        // The buffer position is the ticket owner, so a later call with the same position and load
        // false removes exactly this ticket. The final true keeps the chunk ticking, not merely
        // loaded.
        CONTROLLER.forceChunk(level, buffer, chunk.x, chunk.z, load, true);
    }
}

package net.miterix.core.integration.drone;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.miterix.core.PhoenixCore;

/**
 * "Keep running" — forced chunk loading for drones through a NeoForge {@link TicketController}.
 */
@EventBusSubscriber(modid = "phoenixcore", bus = EventBusSubscriber.Bus.MOD)
public final class DroneChunkLoader {

    /**
     * This controller must be registered through RegisterTicketControllersEvent on the mod bus
     * before any forceChunk call is made.
     */
    public static final TicketController CONTROLLER = new TicketController(PhoenixCore.id("drone_keep_running"));

    private DroneChunkLoader() {}

    @SubscribeEvent
    public static void register(RegisterTicketControllersEvent event) {
        event.register(CONTROLLER);
    }

    /** Add or remove the keep-running ticket (owned by the drone's position) for a packed chunk position. */
    public static void set(ServerLevel level, BlockPos drone, long chunk, boolean load) {
        // The packed long is unpacked into chunk x and z. The final true requests a ticking
        // ticket. Removing a ticket needs the same drone position and chunk that added it, since
        // the position is the owner.
        CONTROLLER.forceChunk(level, drone, ChunkPos.getX(chunk), ChunkPos.getZ(chunk), load, true);
    }
}

package net.miterix.core.integration.drone.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.miterix.core.integration.drone.network.DroneTargetView;
import net.miterix.core.integration.drone.network.S2CDroneOverlayPacket;

/**
 * Client: the drone-range overlay target lists per controller, with an expiry — if the server stops refreshing an
 * entry, the overlay goes away instead of showing stale data forever.
 */
public final class DroneOverlayCache {

    public record Entry(int range, List<DroneTargetView> targets, long receivedTick) {}

    /**
     * 100 ticks is 5 seconds at 20 ticks per second; a controller the server stops refreshing
     * loses its overlay after that.
     */
    private static final long EXPIRE_TICKS = 100;
    private static final Map<BlockPos, Entry> ENTRIES = new HashMap<>();

    private DroneOverlayCache() {}

    public static void accept(S2CDroneOverlayPacket msg) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        // One entry per controller position; a newer packet replaces the old one and restarts its
        // expiry.
        ENTRIES.put(msg.controller(), new Entry(msg.range(), msg.targets(), level.getGameTime()));
    }

    /**
     * Purges entries older than EXPIRE_TICKS and returns the backing map itself, not a copy; with
     * no level loaded it empties everything.
     */
    public static Map<BlockPos, Entry> live() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            ENTRIES.clear();
            return ENTRIES;
        }
        long now = level.getGameTime();
        ENTRIES.values().removeIf(e -> now - e.receivedTick > EXPIRE_TICKS);
        return ENTRIES;
    }
}

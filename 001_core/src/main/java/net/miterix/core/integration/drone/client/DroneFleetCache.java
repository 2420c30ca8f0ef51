package net.miterix.core.integration.drone.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.miterix.core.integration.drone.network.S2CDroneFleetPacket;

/**
 * Client: live fleet state per controller — the renderer animates a swarm circling every announced controller.
 * {@link #live()} purges stale controllers.
 */
public final class DroneFleetCache {

    public record Entry(int drones, List<S2CDroneFleetPacket.Target> targets, long receivedTick) {}

    /**
     * 100 ticks is 5 seconds at 20 ticks per second; the server has to resend within that window
     * or the swarm vanishes.
     */
    private static final long EXPIRE_TICKS = 100;
    private static final Map<BlockPos, Entry> ENTRIES = new HashMap<>();

    private DroneFleetCache() {}

    public static void accept(S2CDroneFleetPacket msg) {
        ClientLevel level = Minecraft.getInstance().level;
        // A packet with no level loaded is dropped, since there is no game time to stamp it with.
        if (level == null) return;
        // Entries are keyed by controller position, so a newer packet replaces the older one and
        // restarts its expiry.
        ENTRIES.put(msg.controller(), new Entry(msg.drones(), msg.targets(), level.getGameTime()));
    }

    /** Live controllers (stale over {@value EXPIRE_TICKS} ticks purged). */
    public static Map<BlockPos, Entry> live() {
        ClientLevel level = Minecraft.getInstance().level;
        // With no level loaded the world has been left, so everything is dropped and a later world
        // never shows old swarms.
        if (level == null) {
            ENTRIES.clear();
            return ENTRIES;
        }
        long now = level.getGameTime();
        ENTRIES.values().removeIf(e -> now - e.receivedTick > EXPIRE_TICKS);
        // This is the backing map, not a copy, so later puts and purges change what callers hold.
        return ENTRIES;
    }
}

package net.talmetro.solaris.api;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

/** Stand-in: posted on the game bus when Solaris resyncs a player's markers from nothing. */
public class SolarisMarkerSyncEvent extends Event {
    private final ServerPlayer player;

    public SolarisMarkerSyncEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}

package net.miterix.conflux.api.event;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

/** Stand-in: posted on the game bus when a player joins or leaves a research team. */
public class ConfluxTeamChangedEvent extends Event {
    private final MinecraftServer server;
    private final UUID team;

    public ConfluxTeamChangedEvent(MinecraftServer server, UUID team) {
        this.server = server;
        this.team = team;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public UUID getTeam() {
        return team;
    }
}

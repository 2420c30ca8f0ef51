package net.miterix.conflux.api.event;

import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

/** Stand-in: posted on the game bus before and after a team unlocks a research node; both share one context. */
public abstract class ConfluxResearchEvent extends Event {
    private final MinecraftServer server;
    private final UUID team;
    private final ResourceLocation nodeId;
    private final Map<String, Object> context;

    protected ConfluxResearchEvent(MinecraftServer server, UUID team, ResourceLocation nodeId, Map<String, Object> context) {
        this.server = server;
        this.team = team;
        this.nodeId = nodeId;
        this.context = context;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public UUID getTeam() {
        return team;
    }

    public ResourceLocation getNodeId() {
        return nodeId;
    }

    /** Scratch values a Pre listener leaves for its Post. */
    public Map<String, Object> getContext() {
        return context;
    }

    public static class Pre extends ConfluxResearchEvent {
        public Pre(MinecraftServer server, UUID team, ResourceLocation nodeId, Map<String, Object> context) {
            super(server, team, nodeId, context);
        }
    }

    public static class Post extends ConfluxResearchEvent {
        public Post(MinecraftServer server, UUID team, ResourceLocation nodeId, Map<String, Object> context) {
            super(server, team, nodeId, context);
        }
    }
}

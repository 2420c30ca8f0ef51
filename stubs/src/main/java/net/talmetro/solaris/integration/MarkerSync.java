package net.talmetro.solaris.integration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in: a mod's set of map markers for each player, sent as changes only. A marker with no colour, icon or
 * category takes the set's. Each player's map keeps the markers it was sent.
 */
public class MarkerSync {
    private static final Map<UUID, Map<String, Marker>> SHOWN = new HashMap<>();

    private final String color;
    private final String icon;
    private final String category;
    private final Map<UUID, Map<String, Marker>> sent = new HashMap<>();

    public MarkerSync(String color, String icon, String category) {
        this.color = color;
        this.icon = icon;
        this.category = category;
    }

    public record Marker(String label, ResourceLocation dimension, BlockPos pos, @Nullable String color, @Nullable String icon,
            @Nullable String category) {}

    /** Forgets what was sent to the player, so the next apply sends everything. */
    public void reset(UUID player) {
        sent.remove(player);
    }

    /** Sends the player the markers that changed, and takes away those no longer wanted. */
    public void apply(ServerPlayer player, Map<String, Marker> desired) {
        Map<String, Marker> before = sent.getOrDefault(player.getUUID(), Map.of());
        Map<String, Marker> shown = SHOWN.computeIfAbsent(player.getUUID(), p -> new LinkedHashMap<>());
        for (String key : before.keySet()) if (!desired.containsKey(key)) shown.remove(key);
        desired.forEach((key, marker) -> {
            if (!marker.equals(before.get(key)) || !shown.containsKey(key)) {
                shown.put(key, new Marker(marker.label(), marker.dimension(), marker.pos(), marker.color() == null ? color : marker.color(),
                        marker.icon() == null ? icon : marker.icon(), marker.category() == null ? category : marker.category()));
            }
        });
        sent.put(player.getUUID(), new HashMap<>(desired));
    }

    /** The markers the player's map shows, by key. */
    public static Map<String, Marker> shown(UUID player) {
        return SHOWN.getOrDefault(player, Map.of());
    }
}

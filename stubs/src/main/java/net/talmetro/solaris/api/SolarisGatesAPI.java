package net.talmetro.solaris.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in: Solaris' gates. Mods register gates (a test of a player) and bind a map feature of a dimension to one;
 * a refresh works out which bound features each player has and sends it, which the player's map then obeys. An
 * unbound feature is open.
 */
public final class SolarisGatesAPI {
    private static final Map<String, Predicate<ServerPlayer>> GATES = new LinkedHashMap<>();
    private static final Map<String, String> BINDINGS = new LinkedHashMap<>();
    private static final Map<UUID, Map<String, Boolean>> SENT = new HashMap<>();

    private SolarisGatesAPI() {}

    public static void registerGate(String id, Predicate<ServerPlayer> gate) {
        GATES.put(id, gate);
    }

    public static void bind(String feature, ResourceLocation dimension, String gate) {
        BINDINGS.put(feature + "@" + dimension, gate);
    }

    /** Works out the player's bound features and sends them. */
    public static void refresh(ServerPlayer player) {
        Map<String, Boolean> open = new HashMap<>();
        BINDINGS.forEach((feature, gate) -> {
            Predicate<ServerPlayer> test = GATES.get(gate);
            open.put(feature, test != null && test.test(player));
        });
        SENT.put(player.getUUID(), open);
    }

    public static void refreshAll(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) refresh(player);
    }

    /** Whether the player's map has the feature in the dimension, as last sent. */
    public static boolean allowed(ServerPlayer player, String feature, ResourceLocation dimension) {
        return SENT.getOrDefault(player.getUUID(), Map.of()).getOrDefault(feature + "@" + dimension, !BINDINGS.containsKey(feature + "@" + dimension));
    }
}

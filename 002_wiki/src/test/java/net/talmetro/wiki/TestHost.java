package net.talmetro.wiki;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;

/** Boots the wiki alone once per test run, as the example does, with a server and players to act with. */
public final class TestHost {
    private static MinecraftServer server;

    private TestHost() {}

    public static synchronized MinecraftServer boot() {
        // Booting runs once per test run; later calls get the same server. The lock keeps parallel
        // callers from booting twice.
        if (server != null) return server;
        ModLoader.construct(PhoenixWiki.class);
        ModLoader.register();
        ModLoader.commonSetup();
        ModLoader.clientSetup();
        // Payloads are registered before the server exists, so packets sent in tests can be
        // handled.
        ModLoader.registerPayloads();
        server = new MinecraftServer();
        return server;
    }

    /** A new player in the overworld, joined to the server. */
    public static ServerPlayer player() {
        MinecraftServer s = boot();
        // Each call gets a random id, so players are distinct even though they share a name.
        ServerPlayer player = new ServerPlayer(s, s.overworld(), new GameProfile(UUID.randomUUID(), "tester"));
        s.getPlayerList().placeNewPlayer(player);
        return player;
    }
}

package net.miterix.core;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import net.talmetro.wiki.PhoenixWiki;

/** Boots both mods once per test run, as the example does, then starts a server (which loads its data) with players to act with. */
public final class TestHost {
    private static final ByteArrayOutputStream BOOT_LOG = new ByteArrayOutputStream();
    private static MinecraftServer server;

    private TestHost() {}

    public static synchronized MinecraftServer boot() {
        if (server != null) return server;
        PrintStream err = System.err;
        System.setErr(new PrintStream(new Tee(err, BOOT_LOG), true));
        try {
            ModLoader.construct(PhoenixWiki.class);
            ModLoader.construct(PhoenixCore.class);
            ModLoader.register();
            ModLoader.commonSetup();
            ModLoader.clientSetup();
            ModLoader.registerPayloads();
            server = new MinecraftServer();
        } finally {
            System.setErr(err);
        }
        return server;
    }

    /** What the mods logged while booting. */
    public static String bootLog() {
        boot();
        return BOOT_LOG.toString();
    }

    /** A new player in the overworld, joined to the server. */
    public static ServerPlayer player() {
        MinecraftServer s = boot();
        ServerPlayer player = new ServerPlayer(s, s.overworld(), new GameProfile(UUID.randomUUID(), "tester"));
        s.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** The player the client plays as, which PacketDistributor sends from: the one it is connected as, else a new one it connects as. */
    public static ServerPlayer client() {
        MinecraftServer s = boot();
        Minecraft client = Minecraft.getInstance();
        ServerPlayer connected = client.player == null ? null : s.getPlayerList().getPlayer(client.player.getUUID());
        if (connected != null && client.getSingleplayerServer() == s) return connected;
        ServerPlayer player = player();
        client.connect(s, player);
        return player;
    }

    private static final class Tee extends OutputStream {
        private final OutputStream a;
        private final OutputStream b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}

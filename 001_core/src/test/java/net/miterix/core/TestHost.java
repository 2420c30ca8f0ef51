package net.miterix.core;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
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
            // The pack's own startup scripts add phoenixcore:honey_ingot; nothing adds honey_treat.
            // The progression materials (not in the build yet) give the tier plates and rotors; one rotor is left out.
            List<String> added = new ArrayList<>(List.of("honey_ingot"));
            for (String metal : List.of("aurum_steel", "aluminfrost", "frost_reinforced_stained_steel", "source_imbued_titanium",
                    "void_touched_tungsten_steel", "resonant_rhodium_alloy", "advanced_quin_naquadian_alloy")) {
                added.addAll(List.of(metal + "_plate", metal + "_rotor"));
            }
            added.remove("advanced_quin_naquadian_alloy_rotor");
            ModLoader.OUTSIDE_MODS.addListener(RegisterEvent.class, e -> added.forEach(name -> e.register(Registries.ITEM,
                    PhoenixCore.id(name), () -> new Item(new Item.Properties()))));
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
        ServerLifecycleHooks.setCurrentServer(server);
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

    /** The player whose client the tests act as, which PacketDistributor sends from: the server's first player. */
    public static ServerPlayer client() {
        MinecraftServer s = boot();
        return s.getPlayerList().getPlayers().isEmpty() ? player() : s.getPlayerList().getPlayers().get(0);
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

package net.miterix.core.integration.chronicles;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;
import net.miterix.conflux.common.research.ResearchTeamHelper;

import org.jetbrains.annotations.Nullable;

/**
 * The one door to PhoenixChronicles for the whole mod.
 *
 * <p>PhoenixChronicles is <b>optional</b>. {@link #present()} checks whether it is
 * installed without loading any of its classes; every method here no-ops when it is
 * absent, and the real work lives in {@link ChroniclesImpl} which is only reached
 * once the presence check passes. Call {@link #fire} freely.</p>
 *
 * <p><b>Triggers this writer emits</b>:</p>
 * <ul>
 *   <li>{@link PhoenixChroniclesTriggers#CONFLUX_DISCIPLINE_CHOSEN} — a team chose a discipline</li>
 *   <li>{@link PhoenixChroniclesTriggers#CONFLUX_RESEARCH} — a research node was unlocked</li>
 *   <li>{@link PhoenixChroniclesTriggers#CONFLUX_FLAG} — a research flag was granted</li>
 *   <li>{@link PhoenixChroniclesTriggers#STELLAR_GAS_CLOUD} … — a Stellar Forge moved through the chain</li>
 *   <li>{@link PhoenixChroniclesTriggers#UNIQUE_REGISTERED} / …_DUPLICATE — unique multiblock formed / blocked</li>
 *   <li>{@link PhoenixChroniclesTriggers#ITEM_PLACED} — an item/block was put on a block face</li>
 * </ul>
 *
 * <p>Extend by adding a constant to {@link PhoenixChroniclesTriggers} and firing it
 * at the relevant event site.</p>
 */
public final class ChroniclesLink {

    public static final String MOD_ID = "phoenix_chronicles";

    /**
     * Boxed so that null means "not checked yet". After the first call the answer is cached for
     * the rest of the run.
     */
    private static Boolean present;

    private ChroniclesLink() {}

    /** True only when PhoenixChronicles is installed. Resolved once, off the real mod list. */
    public static boolean present() {
        if (present == null) {
            // If the mod list is not available yet, this stores false and never checks again. The
            // first call should therefore come after mod loading.
            present = ModList.get() != null && ModList.get().isLoaded(MOD_ID);
        }
        return present;
    }

    /** Register a trigger id so authors can find it in the editor. No-op when absent. */
    public static void registerTrigger(String id, @Nullable String description) {
        if (present()) ChroniclesImpl.registerTrigger(id, description);
    }

    /** Fire a trigger for one player. No-op when absent or the player is not server-side. */
    public static void fire(@Nullable Player player, String id, @Nullable CompoundTag data) {
        // The instanceof test also rejects a null player. It runs before present() so client-side
        // calls never touch the mod list.
        if (player instanceof ServerPlayer && present()) {
            ChroniclesImpl.fire(player, id, data);
        }
    }

    /** Fire a trigger by UUID, resolving the player on {@code server}. Safe if absent/offline. */
    public static void fire(@Nullable MinecraftServer server, @Nullable UUID player,
                            String id, @Nullable CompoundTag data) {
        if (server == null || player == null || !present()) return;
        // An offline player resolves to null and the trigger is silently dropped.
        ServerPlayer sp = server.getPlayerList().getPlayer(player);
        if (sp != null) ChroniclesImpl.fire(sp, id, data);
    }

    /** Fire a trigger for every online player in a Conflux team (research unlocks are team-wide). */
    public static void fireTeam(MinecraftServer server, java.util.UUID team, String id,
                                @Nullable CompoundTag data) {
        // Unlike the UUID overload, server and team must be non-null here.
        if (!present()) return;
        for (ServerPlayer sp : server.getPlayerList().getPlayers()) {
            // The comparison starts from team, so a player whose helper returns a null team id
            // simply does not match.
            if (team.equals(ResearchTeamHelper.getTeamId(sp))) {
                ChroniclesImpl.fire(sp, id, data);
            }
        }
    }

    /** Convenience builder for the common single-string trigger payload. */
    public static CompoundTag data(String key, String value) {
        // For example, data("node", "a:b") gives {node:"a:b"}.
        CompoundTag tag = new CompoundTag();
        tag.putString(key, value);
        return tag;
    }

    /** Register PhoenixCore's Chronicles triggers. */
    public static void setup() {
        if (present()) ChroniclesImpl.setup();
    }
}

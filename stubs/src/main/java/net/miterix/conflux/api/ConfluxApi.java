package net.miterix.conflux.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.miterix.conflux.common.research.WorldResearchData;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Conflux's API: the discipline of a player's team, on the server from the world's research record, on the client as the server last synced it. */
public final class ConfluxApi {
    private static String clientDiscipline;

    private ConfluxApi() {}

    @Nullable
    public static String discipline(ServerPlayer player) {
        return WorldResearchData.get(player.serverLevel()).disciplineOf(ResearchTeamHelper.getTeamId(player));
    }

    public static boolean isUnlocked(ServerPlayer player, ResourceLocation node) {
        return WorldResearchData.get(player.serverLevel()).isUnlocked(ResearchTeamHelper.getTeamId(player), node);
    }

    @Nullable
    public static String clientDiscipline() {
        return clientDiscipline;
    }

    /** Host: the discipline the server syncs to this client when the player's team chooses one (null for none). */
    public static void syncClientDiscipline(@Nullable String discipline) {
        clientDiscipline = discipline;
    }
}

/*
 * Connects Conflux state to ContinuumHost. init registers three adapters: teams come from
 * TeamUtils, research is read from the overworld's WorldResearchData, and travel goes through
 * ConfluxDimensionFactory. initClient registers a notes provider for research nodes. A research
 * unlock arrives as a Pre and a Post event that share a context map. Pre stores ContinuumHost's
 * before-snapshot under SNAPSHOT, and Post hands that snapshot to afterResearch. Team change
 * events are forwarded directly to teamChanged.
 */
package net.miterix.core.integration.continuum;

import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.miterix.conflux.api.ConfluxNodeNotes;
import net.miterix.conflux.api.event.ConfluxResearchEvent;
import net.miterix.conflux.api.event.ConfluxTeamChangedEvent;
import net.miterix.conflux.common.dimension.ConfluxDimensionFactory;
import net.miterix.conflux.common.research.WorldResearchData;
import net.miterix.continuum.api.ContinuumHost;
import net.miterix.continuum.client.ContinuumNodeNotes;
import net.talmetro.wiki.util.TeamUtils;

import org.jetbrains.annotations.Nullable;

/**
 * Bridges conflux teams, research data and discipline dimensions to {@link ContinuumHost}, and forwards research
 * unlocks and team changes to it.
 */
@EventBusSubscriber(modid = "phoenixcore")
public final class ContinuumBridge {

    /** Scratch key for the "before" state stashed across a research unlock. */
    private static final String SNAPSHOT = "continuum_bridge_before";

    private ContinuumBridge() {}

    /**
     * Server-side bridge: provides teams, research state and dimension travel to the continuum host.
     */
    public static void init() {
        ContinuumHost.setTeams(new ContinuumHost.Teams() {

            @Override
            public UUID teamOf(UUID player) {
                UUID team = TeamUtils.getTeamIdOrPlayerFallback(player);
                // A null team id falls back to the player's own UUID, so a player without a team
                // is treated as a team of one.
                return team == null ? player : team;
            }

            @Override
            public boolean onTeam(Player player, UUID team) {
                return TeamUtils.isPlayerOnTeam(player, team);
            }
        });

        ContinuumHost.setResearch(new ContinuumHost.Research() {

            @Nullable
            private WorldResearchData data() {
                // The server is looked up on every query rather than cached, so the adapter
                // follows the current server and yields null when no server is running.
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                // Research data is always read from the overworld's store, whatever dimension the
                // caller is in.
                return server == null ? null : WorldResearchData.get(server.overworld());
            }

            @Override
            public boolean isUnlocked(UUID team, ResourceLocation node) {
                WorldResearchData d = data();
                // Missing data reads as locked, so callers get false instead of an exception when
                // there is no server.
                return d != null && d.isUnlocked(team, node);
            }

            @Override
            public boolean hasFlag(UUID team, String flag) {
                WorldResearchData d = data();
                return d != null && d.hasFlag(team, flag);
            }

            @Override
            @Nullable
            public String getDiscipline(UUID team) {
                WorldResearchData d = data();
                // Returns null when no server is running, so callers must handle a null
                // discipline.
                return d == null ? null : d.getDiscipline(team);
            }
        });

        // Discipline → its conflux sub-dimension.
        ContinuumHost.setTravel(new ContinuumHost.Travel() {

            @Override
            public ResourceKey<Level> dimensionOf(String discipline) {
                return ConfluxDimensionFactory.getDimensionKey(discipline);
            }

            @Override
            public boolean visit(ServerPlayer player, String discipline) {
                return ConfluxDimensionFactory.visitDisciplineDimension(player, discipline);
            }
        });
    }

    /** Client-side: registers the continuum notes provider for research nodes. */
    public static void initClient() {
        // Notes are looked up by the node's id only.
        ConfluxNodeNotes.register(node -> ContinuumNodeNotes.notes(node.id));
    }

    @SubscribeEvent
    public static void onResearchPre(ConfluxResearchEvent.Pre event) {
        // The snapshot is taken before the unlock is applied and parked in the event's context so
        // the matching Post event can read it back.
        event.getContext().put(SNAPSHOT, ContinuumHost.beforeResearch(event.getServer(), event.getTeam()));
    }

    @SubscribeEvent
    public static void onResearchPost(ConfluxResearchEvent.Post event) {
        // The value is opaque here; only ContinuumHost interprets it, and it is passed back
        // unchanged.
        Object before = event.getContext().get(SNAPSHOT);
        if (before != null) {
            ContinuumHost.afterResearch(event.getServer(), event.getTeam(), before);
        } else {
            ContinuumHost.teamChanged(event.getServer(), event.getTeam()); // no Pre snapshot — treat as a team change
        }
    }

    @SubscribeEvent
    public static void onTeamChanged(ConfluxTeamChangedEvent event) {
        // Team changes need no before/after pairing, so the event goes straight to the host.
        ContinuumHost.teamChanged(event.getServer(), event.getTeam());
    }
}

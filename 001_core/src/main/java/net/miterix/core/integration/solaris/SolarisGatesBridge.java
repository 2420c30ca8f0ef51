package net.miterix.core.integration.solaris;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.conflux.api.ConfluxApi;
import net.miterix.conflux.common.research.ResearchNode;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.miterix.conflux.common.research.ResearchTree;
import net.miterix.conflux.common.research.ResearchTreeRegistry;
import net.talmetro.solaris.api.SolarisGatesAPI;

/**
 * Registers Conflux's gate ids with Solaris and binds default gates to the
 * discipline dimensions.
 *
 * <p>What gets a gate:
 * <ul>
 *   <li>{@code conflux:discipline} &mdash; the player has any discipline.
 *   <li>{@code conflux:discipline/<id>} &mdash; the player has that discipline.
 *   <li>{@code conflux:core/<discipline>} &mdash; the discipline tree's
 *       commitment node is unlocked.
 *   <li>{@code conflux:node/<id>} &mdash; any one node, checked through
 *       {@link ConfluxApi}.
 * </ul>
 */
final class SolarisGatesBridge {

	/** The playable disciplines -- and the valid suffixes of {@code conflux:discipline/} ids. */
	static final List<String> DISCIPLINES = List.of("phoenix", "sculk", "void", "sealed_a", "sealed_b");

	/**
	 * Keeps repeat calls from binding the defaults a second time.
	 */
	private static boolean defaultsBound = false;

	private SolarisGatesBridge() {
	}

	/** Registers every gate id. */
	static void registerGates() {
		SolarisGatesAPI.registerGate("conflux:discipline",
				player -> ConfluxApi.discipline(player) != null);

		for (String discipline : DISCIPLINES) {
			// Each lambda captures its own discipline. Calling equals on the constant tolerates a
			// null discipline, which fails the gate.
			SolarisGatesAPI.registerGate("conflux:discipline/" + discipline,
					player -> discipline.equals(ConfluxApi.discipline(player)));
		}

		// Core gates are derived from the registered trees themselves.
		for (ResearchTree tree : ResearchTreeRegistry.INSTANCE.getAllTrees()) {
			// A tree without a commitment node also gets no core gate, because the Optional is
			// empty.
			if (tree.discipline == null) continue; // trees without a discipline get no core gate
			tree.getCommitmentNode().ifPresent(core ->
					SolarisGatesAPI.registerGate("conflux:core/" + tree.discipline,
							player -> ConfluxApi.isUnlocked(player, core.id)));
		}

		// Every node, addressable.
		for (ResearchNode node : ResearchTreeRegistry.INSTANCE.getAllNodes()) {
			// Copied into a local so the gate lambda captures only the id.
			ResourceLocation id = node.id;
			SolarisGatesAPI.registerGate("conflux:node/" + id,
					player -> ConfluxApi.isUnlocked(player, id));
		}
	}

	/**
	 * Binds a default to every discipline dimension: {@code conflux:discipline}
	 * for the basic map features, the discipline's own core for the rest.
	 *
	 * <p>Idempotent.
	 */
	static void bindDefaults() {
		if (defaultsBound) return;
		defaultsBound = true;

		for (String discipline : DISCIPLINES) {
			// Same dimension id scheme as SolarisFamiliarityBridge and
			// SolarisSkinBridge.disciplineFor.
			ResourceLocation dimension = ResourceLocation.fromNamespaceAndPath(
					"phoenixconflux", "conflux/" + discipline);

			// Basic map features only need any discipline.
			for (String feature : List.of("minimap", "world_map", "fullscreen_map")) {
				SolarisGatesAPI.bind(feature, dimension, "conflux:discipline");
			}

			// Underground map, globe view and mob display require the discipline's core.
			for (String feature : List.of("underground_map", "globe_view", "show_mobs")) {
				SolarisGatesAPI.bind(feature, dimension, "conflux:core/" + discipline);
			}
		}
	}

	/** Recompute and send for every online member of one team. */
	static void refreshTeam(MinecraftServer server, UUID team) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			// Compared from the known team, so a player whose team id is null is just skipped.
			if (team.equals(ResearchTeamHelper.getTeamId(player))) {
				SolarisGatesAPI.refresh(player);
			}
		}
	}

	/** Recompute and send for everyone. */
	static void refreshAll(MinecraftServer server) {
		SolarisGatesAPI.refreshAll(server);
	}
}

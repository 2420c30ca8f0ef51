package net.miterix.core.integration.solaris;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.conflux.ConfluxConfigs;
import net.miterix.conflux.common.dimension.DisciplineChunkGenerator;
import net.miterix.conflux.common.dimension.EtherealSpawnDimension;
import net.miterix.conflux.common.dimension.worldgen.Landforms;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.miterix.conflux.common.terminal.ResearchTerminalBlockEntity;
import net.miterix.conflux.world.ConfluxWorld;
import net.miterix.core.network.packet.S2CLandformZonesPacket;
import net.talmetro.solaris.api.SolarisMarkerSyncEvent;
import net.talmetro.solaris.integration.MarkerSync;

/**
 * Marks every terrain landform a player's team has discovered on their Solaris
 * map. Discovery is real gameplay state (the {@link LandformDiscoveryData}
 * saved data), so the markers only exist once someone has actually seen the
 * landform.
 *
 * <p>Two directions:
 * <ul>
 *   <li><b>Discovery</b> - landforms near the player that their team has not
 *       yet recorded are recorded and announced.</li>
 *   <li><b>Markers</b> - when Solaris fires {@link SolarisMarkerSyncEvent},
 *       the team's discovered landforms, research sites and network sites are
 *       restaged for that player.</li>
 * </ul>
 */
final class SolarisLandmarkBridge {

	private static boolean listening = false;

	private SolarisLandmarkBridge() {
	}

	static void init() {
		// Keeps the listener from being added more than once, which would sync every player twice
		// per event.
		if (listening) return;
		listening = true;
		NeoForge.EVENT_BUS.addListener(SolarisLandmarkBridge::onMarkerSync);
	}

	/**
	 * Solaris is resyncing this player's markers: drop our diff state, restage
	 * everything, and the ore markers too when Ore Sense is enabled.
	 */
	private static void onMarkerSync(SolarisMarkerSyncEvent event) {
		if (!SolarisSupport.isActive()) return;

		// Clearing the diff state first makes the sync below treat everything as new and send the
		// full set, not just changes.
		forget(event.getPlayer().getUUID());
		sync(event.getPlayer());
		if (ConfluxConfigs.INSTANCE.solaris.oreSense) {
			SolarisOreBridge.sync(event.getPlayer());
		}
	}

	// ---- zone polygons -----------------------------------------------------

	/** Per-player hash of the last sent zone set; avoids re-sending an unchanged set. */
	private static final Map<UUID, Integer> ZONE_HASH = new HashMap<>();

	/** Drops all diff state kept for this player. */
	static void forget(UUID player) {
		ZONE_HASH.remove(player);
		MARKERS.reset(player);
		SolarisOreBridge.forget(player);
	}

	// ---- discovery ---------------------------------------------------------

	/**
	 * Finds landforms within the configured margin around the player; any their
	 * team hasn't recorded gets stamped into {@link LandformDiscoveryData} and
	 * announced.
	 */
	static void discover(ServerPlayer player) {
		ServerLevel level = player.serverLevel();
		// Only DisciplineChunkGenerator levels have landforms; elsewhere nothing is discovered.
		if (!(level.getChunkSource().getGenerator() instanceof DisciplineChunkGenerator gen)) return;

		int margin = ConfluxConfigs.INSTANCE.solaris.discoverMargin;
		List<Landforms.Sighting> sightings = gen.landformSightingsNear(
				level, player.getBlockX(), player.getBlockZ(), margin);
		if (sightings.isEmpty()) return;

		LandformDiscoveryData data = LandformDiscoveryData.get(level);
		UUID team = ResearchTeamHelper.getTeamId(player);
		String dimension = level.dimension().location().toString();

		for (Landforms.Sighting s : sightings) {
			LandformDiscoveryData.Entry entry = new LandformDiscoveryData.Entry(dimension, s.label(), s.color(), s.icon(),
					s.x(), s.z(), s.baseY(), s.zones());
			// The message and event fire only when discover returns true for this team and key.
			if (data.discover(team, s.key(), entry)) {
				player.displayClientMessage(Component.literal("Discovered: " + s.label()), true);
				ConfluxWorld.fire(player, "landform_discovered", ConfluxWorld.data(
						"landform", s.key(), "label", s.label(), "x", s.x(), "z", s.z(), "icon", s.icon()));
			}
		}
	}

	// ---- marker injection --------------------------------------------------

	/** Category of the landform markers. */
	private static final String LANDFORMS = "Landforms";

	/** Diffing marker set for landforms and sites: only changes are sent to the client. */
	private static final MarkerSync MARKERS = new MarkerSync("FFFFFF", "DOT", LANDFORMS);

	/**
	 * Restage the player's landform and site markers and send <em>only</em>
	 * what actually changed, then the landform zones if enabled.
	 */
	static void sync(ServerPlayer player) {
		UUID team = ResearchTeamHelper.getTeamId(player);
		Map<String, MarkerSync.Marker> desired = new HashMap<>();

		// With landform markers disabled the set is empty, so landform markers sent earlier drop
		// out of the diff.
		Map<String, LandformDiscoveryData.Entry> landforms = ConfluxConfigs.INSTANCE.solaris.landformMarkers
				? LandformDiscoveryData.get(player.serverLevel()).forTeam(team)
				: Map.of();
		for (var kv : landforms.entrySet()) {
			LandformDiscoveryData.Entry e = kv.getValue();
			// The landform key's ':' is replaced with '/' in the marker id.
			String key = "phoenixcore:lf/" + kv.getKey().replace(':', '/');
			desired.put(key, new MarkerSync.Marker(
					e.label(), ResourceLocation.parse(e.dimension()),
					new BlockPos(e.x(), e.y(), e.z()),
					e.color(), e.icon(), LANDFORMS));
		}

		if (ConfluxConfigs.INSTANCE.solaris.researchSiteMarkers) {
			addSites(player, team, desired);
		}
		if (ConfluxConfigs.INSTANCE.solaris.networkSiteMarkers) {
			addNetworkSites(player, desired);
		}

		// Landforms and sites share MARKERS, so all of them must be in desired before this single
		// apply. Applying them separately would let each call remove the other's markers.
		MARKERS.apply(player, desired);

		if (ConfluxConfigs.INSTANCE.solaris.landformZones) {
			sendZones(player, team);
		}
	}

	/**
	 * Push the discovered landform zones to this player's client overlay.
	 * Resends only when the set actually changed.
	 */
	private static void sendZones(ServerPlayer player, UUID team) {
		List<S2CLandformZonesPacket.ZoneDef> defs = new ArrayList<>();
		for (var e : LandformDiscoveryData.get(player.serverLevel()).forTeam(team).values()) {
			for (var z : e.zones()) {
				defs.add(new S2CLandformZonesPacket.ZoneDef(e.dimension(), z));
			}
		}
		// Hash the whole wire form, not its parts.
		int hash = defs.hashCode();
		Integer last = ZONE_HASH.get(player.getUUID());
		// The null check must come first: comparing a null Integer with an int unboxes and throws.
		if (last != null && last == hash) return;
		ZONE_HASH.put(player.getUUID(), hash);

		PacketDistributor.sendToPlayer(player, new S2CLandformZonesPacket(defs), new CustomPacketPayload[0]);
	}

	private static void addNetworkSites(ServerPlayer player, Map<String, MarkerSync.Marker> desired) {
		for (NetworkSites.Site site : NetworkSites.of(player)) {
			// Kind, packed position and dimension hash together keep sites at the same position in
			// different dimensions or of different kinds apart.
			String key = "phoenixcore:net/" + site.kind()
					+ "/" + Long.toHexString(site.pos().asLong())
					+ "/" + Integer.toHexString(site.dimension().hashCode());
			desired.put(key, new MarkerSync.Marker(
					site.name(), site.dimension(), site.pos(),
					site.color(), site.icon(), site.category()));
		}
	}

	/**
	 * Research site markers: the team's research terminals and the Ethereal
	 * Spawn.
	 */
	private static void addSites(ServerPlayer player, UUID team,
								 Map<String, MarkerSync.Marker> desired) {
		MinecraftServer server = player.server;

		// A discovered terminal whose block is gone is dead: its page does nothing,
		// so it has no business on the map. Verified only where the chunk is loaded,
		// because an unloaded site is not evidence either way.
		TeamSiteData sites = TeamSiteData.get(player.serverLevel());
		// Iterates a copy because sites.remove below changes the team's map mid-loop.
		for (var kv : new ArrayList<>(sites.forTeam(team).entrySet())) {
			if (!kv.getKey().startsWith("terminal/")) continue;
			TeamSiteData.Site site = kv.getValue();

			ResourceLocation dim = ResourceLocation.parse(site.dimension());
			ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, dim));
			// A dimension missing on this server, or an unloaded chunk, keeps the site. Only a
			// loaded position without a terminal block entity drops it.
			if (level != null && level.isLoaded(site.pos())
					&& !(level.getBlockEntity(site.pos()) instanceof ResearchTerminalBlockEntity)) {
				sites.remove(team, kv.getKey());
				continue;
			}

			String key = "phoenixcore:terminal/" + Long.toHexString(site.pos().asLong())
					+ "/" + Integer.toHexString(dim.hashCode());
			desired.put(key, new MarkerSync.Marker(
					"Research Terminal", dim, site.pos(), "5577FF", "RESOURCE", "Research"));
		}

		// Placed at the fixed point 0, 65, 0, and only when the Ethereal Spawn level exists on
		// this server.
		if (server.getLevel(EtherealSpawnDimension.DIMENSION_KEY) != null) {
			desired.put("phoenixcore:ethereal_spawn", new MarkerSync.Marker(
					"Ethereal Spawn", EtherealSpawnDimension.DIMENSION_KEY.location(),
					new BlockPos(0, 65, 0), "E8E0FF", "HOME", "Research"));
		}
	}
}

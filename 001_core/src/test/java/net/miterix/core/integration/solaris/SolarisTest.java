/*
 * Integration tests that boot the server and a test client and check four things: map features
 * gated by a team's research, landform discovery and the markers and zones synced to the map, Ore
 * Sense readings by research tier with their memory, and the client's map layers, theme and body
 * search, which are reset on logout. The tests share the one client instance `MC`, so `leave`
 * disconnects after each test. `ticks` drives the server by hand. The Ore Sense test changes a
 * shared config value and restores it in a `finally` block, so later tests see the old value.
 */
package net.miterix.core.integration.solaris;

import static net.miterix.core.rebirth.RebirthWorld.actionBar;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.miterix.conflux.ConfluxConfigs;
import net.miterix.conflux.api.ConfluxApi;
import net.miterix.conflux.api.OreSenseEvent;
import net.miterix.conflux.client.ConfluxTheme;
import net.miterix.conflux.common.dimension.ConfluxDimensionFactory;
import net.miterix.conflux.common.dimension.DisciplineChunkGenerator;
import net.miterix.conflux.common.dimension.worldgen.Landforms;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.miterix.conflux.common.research.WorldResearchData;
import net.miterix.conflux.common.terminal.ConfluxTerminalRegistry;
import net.miterix.continuum.client.ContinuumClientState;
import net.miterix.continuum.data.ContinuumBody;
import net.miterix.continuum.data.ContinuumData;
import net.miterix.continuum.data.ContinuumSystem;
import net.miterix.continuum.data.DiscoveryStage;
import net.miterix.core.TestHost;
import net.miterix.core.network.packet.S2CLandformZonesPacket;
import net.miterix_tesla_network.tesla.client.coverage.ClientCoverageData;
import net.miterix_tesla_network.tesla.network.packet.S2CCoverageSyncPacket;
import net.miterix_tesla_network.tesla.saveddata.TeslaTeamEnergyData;
import net.neoforged.neoforge.common.NeoForge;
import net.talmetro.solaris.api.SolarisAPI;
import net.talmetro.solaris.api.SolarisGatesAPI;
import net.talmetro.solaris.client.SolarisThemeUtils;
import net.talmetro.solaris.client.render.MapLayers;
import net.talmetro.solaris.client.render.MapPage;
import net.talmetro.solaris.client.render.MapPages;
import net.talmetro.solaris.client.render.MapProjection;
import net.talmetro.solaris.client.render.UnexploredBackdrops;
import net.talmetro.solaris.client.render.UnexploredStyle;
import net.talmetro.solaris.integration.MarkerSync;

/** Solaris on the booted mods: gates by research, landforms and sites on the map, Ore Sense, and the client's look. */
class SolarisTest {
    /**
     * The single client instance, shared by every test here. A test that connects leaves a player
     * behind, and `leave` clears it.
     */
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * The phoenix discipline's map key. It is used for gate checks, the unexplored style, the
     * backdrop and rendering.
     */
    private static final ResourceLocation PHOENIX = ResourceLocation.parse("phoenixconflux:conflux/phoenix");

    @AfterEach
    void leave() {
        // Disconnects only when a player exists, so a test that never connected skips it. Each
        // test then starts with no client world.
        if (MC.player != null) MC.disconnect();
    }

    /**
     * Runs `n` server ticks in a row. The supplier always reports time left, so no tick is cut
     * short by the time check.
     */
    private static void ticks(MinecraftServer server, int n) {
        for (int i = 0; i < n; i++) server.tickServer(() -> true);
    }

    /**
     * Looks up the level for the discipline's dimension key from the factory. The result is null
     * if the server has no level under that key.
     */
    private static ServerLevel dimension(MinecraftServer server, String discipline) {
        return server.getLevel(ConfluxDimensionFactory.getDimensionKey(discipline));
    }

    @Test
    void aDisciplineOpensTheBasicMapFeaturesAndTheCoreNodeTheRestOnEachUnlock() {
        MinecraftServer server = TestHost.boot();
        UUID team = UUID.randomUUID();
        ServerPlayer player = join(server, team);
        WorldResearchData research = WorldResearchData.get(server.overworld());
        research.chooseDiscipline(team, "phoenix");
        // The discipline is chosen but no node is unlocked yet, so even the minimap stays closed.
        assertFalse(SolarisGatesAPI.allowed(player, "minimap", PHOENIX), "nothing sent before the team's research moves");

        research.unlock(server, team, ResourceLocation.parse("phoenixconflux:phoenix/greenhouses"));
        // Unlocking a single node opens the basic features. They also open for the void dimension,
        // not only the team's own discipline.
        assertTrue(SolarisGatesAPI.allowed(player, "minimap", PHOENIX));
        assertTrue(SolarisGatesAPI.allowed(player, "world_map", ResourceLocation.parse("phoenixconflux:conflux/void")));
        assertFalse(SolarisGatesAPI.allowed(player, "underground_map", PHOENIX), "the core node is not researched");

        research.unlock(server, team, ResourceLocation.parse("phoenixconflux:phoenix/commitment"));
        // The commitment node opens the underground map, but `globe_view` on the void dimension
        // stays closed.
        assertTrue(SolarisGatesAPI.allowed(player, "underground_map", PHOENIX));
        assertFalse(SolarisGatesAPI.allowed(player, "globe_view", ResourceLocation.parse("phoenixconflux:conflux/void")));
    }

    @Test
    void aLandformNearbyIsRecordedForTheTeamAndMarkedWithItsSitesAndItsZonesReachTheMapOnce() {
        MinecraftServer server = TestHost.boot();
        UUID team = UUID.randomUUID();
        ServerPlayer player = TestHost.client();
        ResearchTeamHelper.setTeam(player.getUUID(), team);
        // The terminal is placed with its item. Its marker is later matched by this exact
        // position.
        BlockPos terminal = new BlockPos(8700, 64, 0);
        use(player, new ItemStack(ConfluxTerminalRegistry.TERMINAL_ITEM.get()), terminal, false);
        BlockPos tower = new BlockPos(8800, 64, 0);
        // Registers an online tower as a range node in the team's energy data. It should show on
        // the map as `Tesla Tower (online)` at the same position.
        TeslaTeamEnergyData.get(server.overworld()).getOrCreate(team).rangeNodes.put(tower,
                new TeslaTeamEnergyData.RangeNode(TeslaTeamEnergyData.RangeNodeType.TOWER, true, Level.OVERWORLD, tower));

        ServerLevel phoenix = dimension(server, "phoenix");
        ((DisciplineChunkGenerator) phoenix.getChunkSource().getGenerator()).place(new Landforms.Sighting("phoenixconflux:ash_mesa/1", "Ash Mesa",
                "FF8800", "MOUNTAIN", 20, 10, 70, List.of(
                        new Landforms.Zone(Landforms.ZoneType.UPDRAFT, Landforms.ZoneShape.CIRCLE, 20, 10, 12, 0, 0, 0),
                        new Landforms.Zone(Landforms.ZoneType.GEYSER, Landforms.ZoneShape.CIRCLE, 30, 10, 2, 0, 0, 0))));
        // The sighting is placed into the phoenix generator before the visit. It carries an
        // updraft zone and a geyser zone, which both reach the client later.
        ConfluxDimensionFactory.visitDisciplineDimension(player, "phoenix");
        // Sets the player's tick counter to zero before the 40 ticks, so the discovery message is
        // expected from the same starting count each run.
        player.tickCount = 0;
        ticks(server, 40);
        assertEquals("Discovered: Ash Mesa", actionBar(player));
        // Discovery is stored per level and per team, keyed by the sighting's id.
        assertTrue(LandformDiscoveryData.get(phoenix).forTeam(team).containsKey("phoenixconflux:ash_mesa/1"));

        // Markers appear only after more ticks. The landform marker key is built from the sighting
        // id: `phoenixconflux:ash_mesa/1` becomes `phoenixcore:lf/phoenixconflux/ash_mesa/1`, the
        // colon turned into a slash under the `lf/` prefix.
        ticks(server, 60);
        Map<String, MarkerSync.Marker> shown = MarkerSync.shown(player.getUUID());
        assertEquals("Ash Mesa", shown.get("phoenixcore:lf/phoenixconflux/ash_mesa/1").label());
        assertTrue(shown.values().stream().anyMatch(m -> m.label().equals("Research Terminal") && m.pos().equals(terminal)));
        assertTrue(shown.containsKey("phoenixcore:ethereal_spawn"));
        assertTrue(shown.values().stream().anyMatch(m -> m.label().equals("Tesla Tower (online)") && m.pos().equals(tower)));
        List<S2CLandformZonesPacket.ZoneDef> zones = ClientLandformZones.all();
        // Both zones of the sighting reach the client's zone list.
        assertEquals(2, zones.size());

        ClientLandformZones.clear();
        ticks(server, 100);
        // The client copy is cleared by hand, and 100 more ticks bring nothing back. The server
        // sends the zones again only when the set changes.
        assertTrue(ClientLandformZones.all().isEmpty(), "an unchanged set is not sent again");
        ClientLandformZones.set(zones);
        // Restores the zones, then runs 20 client ticks so the client state settles before
        // rendering.
        for (int i = 0; i < 20; i++) MC.tick();
        GuiGraphics g = new GuiGraphics();
        MapLayers.renderAll(g, PHOENIX, new MapProjection(0, 0, 2f, 0, 0, 400, 300), 0f);
        // The mask drops the alpha byte, so any alpha matches. For example, 0x80FF9A3C & 0xFFFFFF
        // gives 0xFF9A3C.
        assertTrue(g.drawn().stream().anyMatch(d -> d.kind().equals("fill") && (d.color() & 0xFFFFFF) == 0xFF9A3C), "the updraft's disc");
        assertTrue(g.drawn().stream().anyMatch(d -> d.text().equals("Updraft")));
    }

    @Test
    void oreSenseMarksLoadedOreByTheTreeShareAndAPersistentDisciplineRemembersUnlessCancelled() {
        MinecraftServer server = TestHost.boot();
        ConfluxConfigs.SolarisConfigs config = ConfluxConfigs.INSTANCE.solaris;
        // Saves the radius so `finally` can restore it on the shared config instance. The test
        // then runs with a radius of 0 chunks.
        int radius = config.oreSenseRadiusChunks;
        config.oreSenseRadiusChunks = 0;
        try {
            UUID team = UUID.randomUUID();
            UUID cancelled = UUID.randomUUID();
            List<UUID> heard = new ArrayList<>();
            // Records the team of every `Remember` event and cancels only those of the `cancelled`
            // team.
            NeoForge.EVENT_BUS.addListener(OreSenseEvent.Remember.class, e -> {
                heard.add(e.getTeam());
                e.setCanceled(e.getTeam().equals(cancelled));
            });
            ServerPlayer player = join(server, team);
            WorldResearchData research = WorldResearchData.get(server.overworld());
            research.chooseDiscipline(team, "phoenix");
            ServerLevel phoenix = dimension(server, "phoenix");
            Block cobalt = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("gtceu:cobalt_ore"));
            // Places four cobalt ores at x 1600 to 1603, y 20, z 1600, under the spot the player
            // is moved to.
            for (int i = 0; i < 4; i++) phoenix.setBlockAndUpdate(new BlockPos(1600 + i, 20, 1600), cobalt.defaultBlockState());
            ConfluxDimensionFactory.visitDisciplineDimension(player, "phoenix");
            player.setPos(1600.5, 65, 1600.5);

            research.unlock(server, team, ResourceLocation.parse("phoenixconflux:phoenix/greenhouses"));
            ticks(server, 100);
            MarkerSync.Marker marker = ore(player);
            assertEquals("Ore deposit", marker.label(), "a third of the tree: tier 1");
            // Tier 1 gives only a vague position. The ores lie in the chunk spanning 1600 to 1615,
            // and the marker sits at its middle, 1608, at the ores' y.
            assertEquals(new BlockPos(1608, 20, 1608), marker.pos());

            research.unlock(server, team, ResourceLocation.parse("phoenixconflux:phoenix/construction"));
            ticks(server, 100);
            // Two thirds of the tree reaches tier 2, which names the block.
            assertEquals(cobalt.getName().getString() + " deposit", ore(player).label(), "two thirds: tier 2");
            research.unlock(server, team, ResourceLocation.parse("phoenixconflux:phoenix/commitment"));
            // The ores are removed before the ticks. The tier 3 label still gives the count and y
            // range (`x4`, `y20 to 20`), so it comes from the remembered reading.
            for (int i = 0; i < 4; i++) phoenix.removeBlock(new BlockPos(1600 + i, 20, 1600), false);
            ticks(server, 100);
            assertEquals(cobalt.getName().getString() + " x4 (y20 to 20)", ore(player).label(), "the whole tree: tier 3, from memory");

            // A second team with the same discipline and tier 1 stands over its own ores at 1700.
            // Its readings are heard but cancelled.
            ServerPlayer other = join(server, cancelled);
            research.chooseDiscipline(cancelled, "phoenix");
            research.unlock(server, cancelled, ResourceLocation.parse("phoenixconflux:phoenix/greenhouses"));
            for (int i = 0; i < 4; i++) phoenix.setBlockAndUpdate(new BlockPos(1700 + i, 20, 1700), cobalt.defaultBlockState());
            ConfluxDimensionFactory.visitDisciplineDimension(other, "phoenix");
            other.setPos(1700.5, 65, 1700.5);
            ticks(server, 100);
            // `distinct` keeps the order of first appearance: the first team's readings come
            // before the cancelled team's.
            assertEquals(List.of(team, cancelled), heard.stream().distinct().toList(), "the listener heard each team's readings");
            assertFalse(MarkerSync.shown(other.getUUID()).keySet().stream().anyMatch(k -> k.startsWith("phoenixcore:ore/")),
                    "a cancelled reading is not remembered, so a persistent discipline shows nothing");
        } finally {
            config.oreSenseRadiusChunks = radius;
        }
    }

    private static MarkerSync.Marker ore(ServerPlayer player) {
        // Returns the first marker whose key has the `phoenixcore:ore/` prefix. `orElseThrow`
        // fails the test when no ore marker is shown.
        return MarkerSync.shown(player.getUUID()).entrySet().stream().filter(e -> e.getKey().startsWith("phoenixcore:ore/"))
                .map(Map.Entry::getValue).findFirst().orElseThrow();
    }

    @Test
    void theClientRegistersTheMapsLooksFollowsTheDisciplineAndSearchesBodiesThenForgetsOnLogout() {
        TestHost.client();
        // Sets the client discipline to void. The accent override checked below should then be the
        // void accent.
        ConfluxApi.syncClientDiscipline("void");
        ResourceLocation system = ResourceLocation.parse("phoenix_continuum:sol");
        ContinuumBody mars = new ContinuumBody(ResourceLocation.parse("phoenix_continuum:mars"), system, ContinuumBody.Type.PLANET, "Mars", 1.5, List.of());
        ContinuumBody moon = new ContinuumBody(ResourceLocation.parse("phoenix_continuum:moon"), system, ContinuumBody.Type.MOON, "Moon", 1.0, List.of());
        // Loads a system with Mars at the detected stage and the Moon surveyed, for the body
        // search page.
        ContinuumData.load(new ContinuumSystem(system, "Sol"), List.of(mars, moon));
        ContinuumClientState.sync(mars.id(), DiscoveryStage.DETECTED, new float[0], null, false);
        ContinuumClientState.sync(moon.id(), DiscoveryStage.SURVEYED, new float[0], null, false);
        for (int i = 0; i < 20; i++) MC.tick();

        // Only lower bounds are checked, so other registered layers do not break the test.
        assertTrue(MapLayers.layers().size() >= 4 && MapLayers.minimapLayers().size() >= 2, "zones, void, familiarity, coverage");
        assertEquals(UnexploredStyle.BACKDROP, SolarisAPI.unexploredStyle(PHOENIX));
        assertTrue(UnexploredBackdrops.get(PHOENIX) != null);
        assertEquals(ConfluxTheme.accent("void"), SolarisThemeUtils.getAccentOverride());

        MapPage page = MapPages.pages().stream().filter(p -> p.id().toString().equals("phoenix_continuum:bodies")).findFirst().orElseThrow();
        assertTrue(page.available());
        // F on the bodies page opens the search screen.
        assertTrue(page.keyPressed(org.lwjgl.glfw.GLFW.GLFW_KEY_F, 0, 0));
        assertEquals("ContinuumBodySearchScreen", MC.screen.getClass().getSimpleName());
        MC.screen.charTyped('m', 0);
        MC.screen.charTyped('a', 0);
        // Types `ma` and then presses 257, GLFW's Enter key. `Mars` contains `ma` and `Moon` does
        // not, so Mars is picked and the screen closes.
        MC.screen.keyPressed(257, 0, 0);
        assertNull(MC.screen, "a pick goes back to the map");
        // The variant label carries the system name as a `Sol / ` prefix, which is stripped before
        // comparing.
        assertEquals("Mars", page.variants().get(page.selectedVariant()).getString().replace("Sol / ", ""));

        // Fills the client's coverage and zones and renders once, so there is something for the
        // disconnect to forget.
        ClientCoverageData.sync(List.of(new S2CCoverageSyncPacket.Entry(BlockPos.ZERO, 64, 0)));
        ClientLandformZones.set(List.of(new S2CLandformZonesPacket.ZoneDef(PHOENIX.toString(),
                new Landforms.Zone(Landforms.ZoneType.SLICK, Landforms.ZoneShape.CIRCLE, 0, 0, 4, 0, 0, 0))));
        MapLayers.renderAll(new GuiGraphics(), MC.level.dimension().location(), new MapProjection(0, 0, 1f, 0, 0, 400, 300), 0f);
        MC.disconnect();
        // Disconnecting clears the zones and the accent override.
        assertTrue(ClientLandformZones.all().isEmpty());
        assertNull(SolarisThemeUtils.getAccentOverride());
        TestHost.client();
        GuiGraphics after = new GuiGraphics();
        MapLayers.renderAll(after, MC.level.dimension().location(), new MapProjection(0, 0, 1f, 0, 0, 400, 300), 0f);
        // After a fresh connection, rendering draws nothing at all, so the coverage did not
        // survive the logout.
        assertTrue(after.drawn().isEmpty(), "the coverage was forgotten");
        // Clears the client discipline so later tests do not start in void.
        ConfluxApi.syncClientDiscipline(null);
    }
}

/*
 * Ties the Solaris integration to game events, and each handler is a no-op unless Solaris support
 * reports itself active. On the server, startup registers gates, binds defaults when gate map
 * features are on and initialises the landmark bridge; a full datapack sync re-registers gates,
 * and research or team changes refresh gate data. Each server player's tick throttles landform
 * discovery, ore scanning and marker syncing by taking that player's tickCount modulo fixed
 * intervals. On the client, a tick counter runs the discipline-skin update every 20 ticks. Both
 * logout handlers clear per-player bridge state, gated on Solaris being loaded rather than active.
 */
package net.miterix.core.integration.solaris;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.miterix.conflux.ConfluxConfigs;
import net.miterix.conflux.api.event.ConfluxResearchEvent;
import net.miterix.conflux.api.event.ConfluxTeamChangedEvent;

/** Solaris game-bus lifecycle + periodic discovery. Own class: real-Solaris symbols. */
public final class SolarisEvents {

    /**
     * Intervals in ticks: 40 is two seconds, 100 is five and 10 is half a second at the standard
     * 20 ticks per second.
     */
    private static final int DISCOVER_INTERVAL_TICKS = 40;
    private static final int SYNC_INTERVAL_TICKS = 100;
    private static final int ORE_SCAN_INTERVAL_TICKS = 10;

    private SolarisEvents() {}

    /** Server side: lifecycle, data sync, research feed, landform discovery. */
    @EventBusSubscriber(modid = "phoenixcore")
    public static final class Server {

        @SubscribeEvent
        public static void onServerStarted(ServerStartedEvent event) {
            if (!SolarisSupport.isActive()) return;
            SolarisGatesBridge.registerGates();
            // Defaults are bound only after registerGates has run above.
            if (ConfluxConfigs.INSTANCE.solaris.gateMapFeatures) {
                SolarisGatesBridge.bindDefaults();
            }
            SolarisLandmarkBridge.init();
        }

        @SubscribeEvent
        public static void onDatapackSync(OnDatapackSyncEvent event) {
            // Only a full sync (player == null) re-registers the gates.
            if (SolarisSupport.isActive() && event.getPlayer() == null) {
                SolarisGatesBridge.registerGates();
                return;
            }
        }

        @SubscribeEvent
        public static void onResearch(ConfluxResearchEvent.Post event) {
            if (!SolarisSupport.isActive()) return;
            SolarisGatesBridge.refreshTeam(event.getServer(), event.getTeam());
        }

        @SubscribeEvent
        public static void onTeamChanged(ConfluxTeamChangedEvent event) {
            if (SolarisSupport.isActive()) SolarisGatesBridge.refreshAll(event.getServer());
        }

        @SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            // The type pattern skips non-server players, so client-side player ticks do nothing
            // here.
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            if (!SolarisSupport.isActive()) return;
            ConfluxConfigs.SolarisConfigs cfg = ConfluxConfigs.INSTANCE.solaris;

            if (cfg.landformMarkers) {
                // tickCount is per player, so different players reach these multiples on different
                // server ticks and the work is spread out.
                if (player.tickCount % DISCOVER_INTERVAL_TICKS == 0) {
                    SolarisLandmarkBridge.discover(player);
                }
            }
            if (cfg.oreSense && player.tickCount % ORE_SCAN_INTERVAL_TICKS == 0) {
                OreSense.scanStep(player);
            }

            // Discovery runs earlier in the same call, so on ticks where both fire (every 200
            // ticks) new landforms go out in this sync.
            if (player.tickCount % SYNC_INTERVAL_TICKS == 0) {
                // Landforms and research sites share one sync.
                if (cfg.landformMarkers || cfg.researchSiteMarkers) {
                    SolarisLandmarkBridge.sync(player);
                }
                if (cfg.oreSense) SolarisOreBridge.sync(player);
            }
        }

        @SubscribeEvent
        public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
            // Loading the bridge without Solaris would crash on its imports.
            if (SolarisSupport.isLoaded()) {
                // Per-player landmark state is dropped by UUID when the player leaves.
                SolarisLandmarkBridge.forget(event.getEntity().getUUID());
            }
        }
    }


    /** Client side: periodic discipline skin update. */
    @EventBusSubscriber(modid = "phoenixcore", value = Dist.CLIENT)
    public static final class Client {

        /** Ticks between skin updates. */
        private static final int SKIN_INTERVAL_TICKS = 20;
        /**
         * A single static counter for the client, advanced every tick whether or not Solaris is
         * active.
         */
        private static int ticks = 0;

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // Pre-increment: the update runs on the 20th tick, then the counter resets, so it
            // fires once every 20 client ticks.
            if (++ticks < SKIN_INTERVAL_TICKS) return;
            ticks = 0;
            if (SolarisSupport.isActive() && ConfluxConfigs.INSTANCE.solaris.disciplineSkin) {
                SolarisSkinBridge.update();
            }
        }

        @SubscribeEvent
        public static void onLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Client bridge classes touch Solaris at load: gate on real loading.
            if (SolarisSupport.isLoaded()) SolarisSkinBridge.clear();
        }
    }
}

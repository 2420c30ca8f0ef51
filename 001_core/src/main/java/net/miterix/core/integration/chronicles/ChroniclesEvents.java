package net.miterix.core.integration.chronicles;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.miterix.conflux.api.event.ConfluxResearchEvent;

/**
 * Turns Conflux events into Chronicles triggers. Every call goes through
 * {@link ChroniclesLink}, which no-ops when Chronicles is absent.
 *
 * <p>Adding another Conflux event: subscribe it here and fire the matching
 * trigger id (registered in {@link ChroniclesImpl}).</p>
 */
@EventBusSubscriber(modid = "phoenixcore")
public final class ChroniclesEvents {

    private ChroniclesEvents() {}

    /**
     * Only the Post event is handled, and every online member of the team gets the trigger.
     * Offline members are skipped and not caught up later.
     */
    @SubscribeEvent
    public static void onResearch(ConfluxResearchEvent.Post event) {
        // The node id is sent as its string form under the key "node".
        ChroniclesLink.fireTeam(event.getServer(), event.getTeam(),
                PhoenixChroniclesTriggers.CONFLUX_RESEARCH,
                ChroniclesLink.data("node", event.getNodeId().toString()));
    }
}

package net.miterix.core.integration.solaris;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.conflux.ConfluxConfigs;
import net.miterix_tesla_network.tesla.client.coverage.ClientCoverageData;
import net.miterix_tesla_network.tesla.network.packet.S2CCoverageSyncPacket;
import net.talmetro.solaris.client.render.MapLayer;
import net.talmetro.solaris.client.render.MapLayers;
import net.talmetro.solaris.client.render.MapProjection;
import net.talmetro.solaris.client.render.SmoothShapes;

/**
 * Paints a Solaris map layer over the network coverage synced to the client:
 * one disc per covering site. Drawn only while the Conflux
 * {@code networkSiteMarkers} option is on.
 */
@OnlyIn(Dist.CLIENT)
final class SolarisCoverageBridge implements MapLayer {

    private static final SolarisCoverageBridge INSTANCE = new SolarisCoverageBridge();

    /** Idempotence guard for registration. */
    private static boolean registered = false;

    private SolarisCoverageBridge() {}

    static void register() {
        if (registered) return;
        registered = true;
        MapLayers.register(INSTANCE);
    }

    /**
     * The last known coverage, so the map keeps painting while no fresh data
     * is available. Scoped to the dimension it was learned in.
     */
    private static List<S2CCoverageSyncPacket.Entry> remembered = List.of();
    /**
     * Kept in static fields, so this survives across map openings until clear() runs.
     */
    private static ResourceLocation rememberedDimension;

    /** Forgets the last coverage. */
    static void clear() {
        remembered = List.of();
        rememberedDimension = null;
    }

    @Override
    public void render(GuiGraphics g, ResourceLocation dimension, MapProjection projection, float partialTick) {
        if (!ConfluxConfigs.INSTANCE.solaris.networkSiteMarkers) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        List<S2CCoverageSyncPacket.Entry> fresh = ClientCoverageData.fresh();
        // An empty fresh list counts as "no new data", not "no coverage", so the last entries keep
        // painting.
        if (!fresh.isEmpty()) {
            remembered = fresh;
            // Tagged with the player's current dimension at the moment the data arrives, not with
            // the dimension the map is showing.
            rememberedDimension = mc.level.dimension().location();
        }
        // A map of any other dimension draws nothing from this data.
        if (remembered.isEmpty() || !dimension.equals(rememberedDimension)) return;

        for (S2CCoverageSyncPacket.Entry entry : remembered) {
            if (entry.radius() <= 0f) continue;
            int color = switch (entry.kind()) {
                case 0 -> 0x55E0FF;
                case 2 -> 0xA070FF;
                default -> 0x888888; // grey
            };
            int centreX = (int) projection.screenX(entry.pos().getX() + 0.5);
            int centreZ = (int) projection.screenY(entry.pos().getZ() + 0.5);
            // The radius is measured along X only, assuming both axes share the same scale. At 2
            // px per block, a 16-block radius gives 32 px.
            int radius = (int) Math.abs(projection.screenX(entry.pos().getX() + 0.5 + entry.radius()) - centreX);
            // Skip discs too small to read or absurdly large.
            if (radius < 3 || radius > 6000) continue;
            // Kinds 0 and 2 are drawn stronger; every other kind is drawn faint and grey.
            boolean live = entry.kind() == 0 || entry.kind() == 2;
            // Alpha sits in the top byte. Kind 0 gives a fill of 0x1E55E0FF and a ring of
            // 0xB055E0FF.
            int fill = (live ? 30 : 12) << 24 | color;
            int ring = (live ? 176 : 80) << 24 | color;
            // A translucent disc with an outline ring.
            SmoothShapes.drawCircle(g, centreX, centreZ, radius, fill);
            SmoothShapes.drawRing(g, centreX, centreZ, radius, ring);
        }
    }
}

/*
 * Draws landform zones on the Solaris map when the landformZones config flag is on, using the zone
 * list held in ClientLandformZones and keeping only zones whose dimension string matches the
 * map's. Each zone centre is projected to screen space once. Geysers take their own path: an
 * animated vent whose colour and countdown come from game time plus the zone's phase offset.
 * Circles become a translucent disc under an opaque ring. Other shapes become a thick band between
 * two endpoints. For circles and bands, fillAlpha fades the fill as the zone grows on screen.
 */
package net.miterix.core.integration.solaris;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.conflux.ConfluxConfigs;
import net.miterix.conflux.common.dimension.worldgen.Landforms;
import net.miterix.core.network.packet.S2CLandformZonesPacket;
import net.talmetro.solaris.client.render.LineRenderer;
import net.talmetro.solaris.client.render.MapLayer;
import net.talmetro.solaris.client.render.MapLayers;
import net.talmetro.solaris.client.render.MapProjection;
import net.talmetro.solaris.client.render.SmoothShapes;

@OnlyIn(Dist.CLIENT)
final class SolarisZoneBridge implements MapLayer {

    /**
     * Geyser cycle in ticks: each 200-tick period starts with 40 ticks of eruption and ends with
     * 30 ticks of warning, leaving 130 idle ticks between.
     */
    private static final int GEYSER_PERIOD = 200, GEYSER_ERUPTION = 40, GEYSER_WARNING = 30;

    private static boolean registered = false;

    /**
     * The registered flag makes repeat calls harmless, so the layer is added to MapLayers at most
     * once.
     */
    static void register() {
        if (registered) return;
        registered = true;
        MapLayers.register(INSTANCE);
    }

    @Override
    public void render(GuiGraphics g, ResourceLocation dimension, MapProjection projection,
                       float partialTick) {
        if (!ConfluxConfigs.INSTANCE.solaris.landformZones) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        String dimensionId = dimension.toString();
        long time = mc.level.getGameTime();
        float zoom = projection.zoom();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Zones of every dimension arrive together; they are matched against dimension.toString(),
        // so the stored dimension must use the same "namespace:path" form.
        for (S2CLandformZonesPacket.ZoneDef def : ClientLandformZones.all()) {
            if (!def.dimension().equals(dimensionId)) continue;
            Landforms.Zone zone = def.zone();
            int sx = (int) projection.screenX(zone.x());
            int sy = (int) projection.screenY(zone.z());
            // Geysers return before color() is used, so their vent colouring depends only on the
            // cycle phase.
            if (zone.type() == Landforms.ZoneType.GEYSER) {
                drawVent(g, mc, zone, sx, sy, zoom, time);
                continue;
            }
            int color = color(zone.type());
            int ring = 0xB0000000 | color;
            // Faint translucent fill under an opaque outline; the fill fades as the zone grows on screen.
            if (zone.shape() == Landforms.ZoneShape.CIRCLE) {
                // Radius in screen pixels is the zone's a in blocks times zoom, with a 2 px floor;
                // for example a = 10 at zoom 0.5 gives 5.
                int radius = Math.max(2, Math.round((float) zone.a() * zoom));
                SmoothShapes.drawCircle(g, sx, sy, radius, (fillAlpha(radius) << 24) | color);
                SmoothShapes.drawRing(g, sx, sy, radius, ring);
                if (radius >= 22) label(g, mc, name(zone.type()), sx, sy, color);
            } else {
                // The band runs from centre minus (cos θ, sin θ)·a to centre plus it, so a is the
                // half-length in blocks; b is the half-width, hence the thickness of 2·b·zoom.
                double dx = Math.cos(zone.theta()) * zone.a(), dz = Math.sin(zone.theta()) * zone.a();
                int x1 = (int) projection.screenX(zone.x() - dx), y1 = (int) projection.screenY(zone.z() - dz);
                int x2 = (int) projection.screenX(zone.x() + dx), y2 = (int) projection.screenY(zone.z() + dz);
                int thickness = Math.max(2, Math.round((float) zone.b() * 2 * zoom));
                // Half the thickness is passed as the radius, so bands fade on the same scale as
                // circles of that half-width.
                LineRenderer.drawLine(g, x1, y1, x2, y2, thickness, (fillAlpha(thickness / 2) << 24) | color);
                // Thin bands get no outline; the plain fill reads cleaner.
                if (thickness > 6)
                    drawOutline(g, x1, y1, x2, y2, thickness, ring);
                // The label only appears once the half-length reaches 26 screen pixels.
                if (zone.a() * zoom >= 26) {
                    label(g, mc, name(zone.type()), sx, sy, color);
                }
            }
        }
    }

    /** Fill alpha by on-screen radius: 68/255 up to 24px, fading linearly to 12/255 at 120px and beyond. */
    private static int fillAlpha(int screenRadius) {
        final int full = 0x44, faint = 0x0C;
        final float fadeStart = 24f, fadeEnd = 120f;
        // t clamps to 0..1 across the 24–120 px range; a radius of 72 gives t = 0.5 and alpha
        // round(68 − 56·0.5) = 40.
        float t = Math.max(0f, Math.min(1f, (screenRadius - fadeStart) / (fadeEnd - fadeStart)));
        return Math.round(full + (faint - full) * t);
    }

    /** Band outline: the four edges of the band's rectangle as 2px lines. */
    private static void drawOutline(GuiGraphics g, int x1, int y1, int x2, int y2, int thickness, int argb) {
        float dx = x2 - x1, dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // This guards the division below when both endpoints project to the same pixel.
        if (length < 1f) return;
        // (px, py) is the unit perpendicular scaled to half the thickness; a horizontal band with
        // dx = 10, dy = 0 and thickness 8 gives px = 0, py = 4.
        int px = Math.round(-dy / length * thickness / 2f), py = Math.round(dx / length * thickness / 2f);
        LineRenderer.drawLine(g, x1 + px, y1 + py, x2 + px, y2 + py, 2, argb);
        LineRenderer.drawLine(g, x1 - px, y1 - py, x2 - px, y2 - py, 2, argb);
        LineRenderer.drawLine(g, x1 + px, y1 + py, x1 - px, y1 - py, 2, argb);
        LineRenderer.drawLine(g, x2 + px, y2 + py, x2 - px, y2 - py, 2, argb);
    }

    private static void drawVent(GuiGraphics g, Minecraft mc, Landforms.Zone zone, int sx, int sy, float zoom, long time) {
        // floorMod keeps the phase in 0..199 even if the game time plus the zone offset is
        // negative.
        long phase = Math.floorMod(time + zone.phase(), GEYSER_PERIOD);
        boolean erupting = phase < GEYSER_ERUPTION, warning = phase >= GEYSER_PERIOD - GEYSER_WARNING;
        int color = erupting ? 0xFFFFFF : warning ? 0xFFE060 : 0x60E0FF;
        int radius = Math.max(3, Math.round((float) zone.a() * zoom));
        SmoothShapes.drawCircle(g, sx, sy, radius, 0x80000000 | color);
        SmoothShapes.drawRing(g, sx, sy, radius + 1, 0xFF000000 | color);
        if (zoom < 0.25f) return; // far zoomed out: the ring alone is the marker
        // The countdown rounds the ticks left in the period up to whole seconds. Phase 40 gives
        // (160 + 19) / 20 = 8 s. Phase 181 leaves 19 ticks, which still shows 1 s.
        String text = erupting ? "Geyser: ERUPTING" : "Geyser: " + ((GEYSER_PERIOD - phase + 19) / 20) + "s";
        label(g, mc, text, sx, sy - radius - 11, color);
    }

    private static void label(GuiGraphics g, Minecraft mc, String text, int cx, int y, int rgb) {
        int width = mc.font.width(text);
        // The text is centred on cx and drawn with a shadow. The alpha is forced to opaque, so
        // callers pass bare RGB.
        g.drawString(mc.font, text, cx - width / 2, y, 0xFF000000 | rgb, true);
    }

    /**
     * Returns bare RGB with no alpha; callers OR in their own alpha byte.
     */
    private static int color(Landforms.ZoneType type) {
        return switch (type) {
            case UPDRAFT -> 0xFF9A3C; case SLICK -> 0x70D8FF; case BOUNCE -> 0x70E070;
            case LOW_GRAVITY -> 0x9B6BFF; case CONVEYOR -> 0xF0D040; case GEYSER -> 0x60E0FF;
        };
    }

    private static String name(Landforms.ZoneType type) {
        return switch (type) {
            case UPDRAFT -> "Updraft"; case SLICK -> "Slick"; case BOUNCE -> "Bounce";
            case LOW_GRAVITY -> "Low gravity"; case CONVEYOR -> "Conveyor"; case GEYSER -> "Geyser";
        };
    }

    private static final SolarisZoneBridge INSTANCE = new SolarisZoneBridge();

    private SolarisZoneBridge() {
    }
}

/*
 * Shows one Continuum body at a time as a map page. bodies() builds a filtered, sorted list and
 * caches it for half a second. Every other method indexes into that same list through the shared
 * selected field: variants, current, markers, footer, the outpost list and the search callback.
 * render draws the body's surface plate scaled by the map projection and dims it until the body is
 * surveyed, and markers places deposit, outpost and personal-dimension pins at seeded spots on
 * that plate. renderOverlay records the search-button and outpost-row geometry that mouseClicked
 * later hit-tests, so clicks depend on the last overlay drawn.
 */
package net.miterix.core.integration.solaris;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.conflux.ConfluxConfigs;
import net.miterix.continuum.PhoenixContinuum;
import net.miterix.continuum.client.ContinuumClientState;
import net.miterix.continuum.client.pdim.PdimClientState;
import net.miterix.continuum.client.render.SurfaceMap;
import net.miterix.continuum.common.ContinuumStateSnapshot;
import net.miterix.continuum.common.Deposits;
import net.miterix.continuum.data.ContinuumBody;
import net.miterix.continuum.data.ContinuumData;
import net.miterix.continuum.data.ContinuumSystem;
import net.miterix.continuum.data.DiscoveryStage;
import net.talmetro.solaris.client.render.MapPage;
import net.talmetro.solaris.client.render.MapPages;
import net.talmetro.solaris.client.render.MapProjection;
import org.lwjgl.glfw.GLFW;

/**
 * A Solaris map page drawing the bodies of Continuum as a gallery: one body
 * at a time, with its deposits, its outpost and the personal dimension tied
 * to it layered over the surface plate.
 */
@OnlyIn(Dist.CLIENT)
final class SolarisContinuumPage implements MapPage {

    /**
     * The one instance handed to MapPages; being static, its selected index and body cache live as
     * long as the class stays loaded.
     */
    private static final SolarisContinuumPage INSTANCE = new SolarisContinuumPage();

    /** Idempotence guard for registration. */
    private static boolean registered = false;

    /** Which body is shown (index into the listed bodies). */
    private int selected = 0;

    private List<ContinuumBody> cachedBodies = List.of();
    /**
     * Starting at -1 makes the first bodies() call rebuild, since the current time minus -1 is far
     * above 500 ms.
     */
    private long cachedAt = -1L;

    private SolarisContinuumPage() {}

    static void register() {
        // A second call returns here, so MapPages never receives the instance twice.
        if (registered) return;
        registered = true;
        MapPages.register(INSTANCE);
    }

    /**
     * The bodies the pilot may see: detected ones, or all unhidden ones when
     * undiscovered bodies are shown. Ordered by system, stars first, then by
     * orbit, so the gallery walks outward system by system. Cached for half a
     * second.
     */
    private List<ContinuumBody> bodies() {
        long now = System.currentTimeMillis();
        // Within the 500 ms window the very same list object is returned, so indexes taken from it
        // stay consistent between calls in that window.
        if (now - cachedAt < 500L) return cachedBodies;
        cachedAt = now;
        List<ContinuumBody> out = new ArrayList<>();
        for (ContinuumBody b : ContinuumData.allBodies()) {
            // Hidden bodies are dropped first, even when the config asks for undiscovered bodies
            // to be shown.
            if (ContinuumClientState.isHidden(b.id())) continue;
            if (ConfluxConfigs.INSTANCE.solaris.continuumPageShowUndiscovered
                    || ContinuumClientState.stage(b.id()).atLeast(DiscoveryStage.DETECTED)) {
                out.add(b);
            }
        }
        // Keys in order: system id text, then stars and black holes (key 0) before everything else
        // (key 1), then orbitAu ascending; a star at 0 AU sorts before a planet at 0.4 AU, which
        // sorts before one at 1.0 AU.
        out.sort(Comparator
                .comparing((ContinuumBody b) -> b.system().toString())
                .thenComparing(b -> (b.type() == ContinuumBody.Type.STAR
                        || b.type() == ContinuumBody.Type.BLACK_HOLE) ? 0 : 1)
                .thenComparing(ContinuumBody::orbitAu));
        cachedBodies = out;
        return out;
    }

    private ContinuumBody current() {
        List<ContinuumBody> list = bodies();
        if (list.isEmpty()) return null;
        // Wraps selected into range and stores it back, so Q/E stepping past either end loops:
        // with 5 bodies, -1 becomes 4 and 5 becomes 0; it also repairs the index if the list
        // shrank.
        selected = Math.floorMod(selected, list.size());
        return list.get(selected);
    }

    // ---- MapPage ----

    @Override
    public ResourceLocation id() {
        return PhoenixContinuum.id("bodies");
    }

    @Override
    public Component title() {
        return Component.literal("Continuum");
    }

    @Override
    public boolean available() {
        // The page is offered only when the config enables it and at least one body passes the
        // bodies() filter.
        return ConfluxConfigs.INSTANCE.solaris.continuumPage && !bodies().isEmpty();
    }

    @Override
    public double width() {
        // The 512 by 256 page size matches the plate drawn in render and the ranges spot() places
        // pins in.
        return 512.0;
    }

    @Override
    public double height() {
        return 256.0;
    }

    @Override
    public List<Component> variants() {
        // Names come out in bodies() order, so entry i here is the index selectVariant(i) and
        // selected refer to.
        List<Component> names = new ArrayList<>();
        for (ContinuumBody b : bodies()) {
            ContinuumSystem sys = ContinuumData.system(b.system());
            // When the system lookup returns null the prefix is left off and only the body name
            // shows.
            String where = sys != null ? sys.name() + " / " : "";
            names.add(Component.literal(where + b.name()));
        }
        return names;
    }

    @Override
    public int selectedVariant() {
        return selected;
    }

    @Override
    public void selectVariant(int index) {
        // Stored unchecked; current() wraps it into range on its next call.
        this.selected = index;
    }

    @Override
    public void render(GuiGraphics g, int x, int y, int w, int h,
                       MapProjection projection, float partialTick) {
        ContinuumBody body = current();
        if (body == null) return;
        ResourceLocation texture = SurfaceMap.texture(body);
        // An origin of -256, -128 puts the centre of the 512 by 256 plate on map coordinate 0, 0,
        // the same centred frame spot() uses for pins.
        double originX = -256.0;
        double originZ = -128.0;
        int sx = (int) projection.screenX(originX);
        int sy = (int) projection.screenY(originZ);
        PoseStack pose = g.pose();
        // Translate then scale, so inside this push, 0 to 512 and 0 to 256 are plate units at the
        // current zoom; popPose below restores the unscaled pose before the notice text is drawn.
        pose.pushPose();
        pose.translate(sx, sy, 0f);
        pose.scale(projection.zoom(), projection.zoom(), 1f);
        g.blit(texture, 0, 0, 0f, 0f,
                512, 256,
                512, 256);
        if (!charted(body)) {
            // Drawn inside the scaled pose, so the dimming covers exactly the plate at any zoom.
            g.fill(0, 0, 512, 256, 0xB0000810);
        }
        pose.popPose();
        if (!charted(body)) {
            Font font = Minecraft.getInstance().font;
            // UNKNOWN gets the "not detected" text; any other uncharted stage is detected but not
            // yet surveyed.
            String text = ContinuumClientState.stage(body.id()) == DiscoveryStage.UNKNOWN
                    ? body.name() + " has not been detected yet."
                    : "Only detected. Survey " + body.name() + " to chart it.";
            // Centred on the page viewport, not on the plate, and drawn unscaled.
            g.drawCenteredString(font, text, x + w / 2, y + h / 2, 0xFFFFFFFF);
        }
    }

    /** A body counts as charted once surveyed; before that its plate is dimmed and shows no pins. */
    private static boolean charted(ContinuumBody body) {
        return ContinuumClientState.stage(body.id()).atLeast(DiscoveryStage.SURVEYED);
    }

    @Override
    public List<MapPage.Marker> markers() {
        ContinuumBody body = current();
        // Uncharted bodies get no pins, matching the dimmed plate.
        if (body == null || !charted(body)) return List.of();
        List<MapPage.Marker> markers = new ArrayList<>();

        // Deposits: one pin per ore with any richness, labelled by richness.
        List<ContinuumBody.Yield> yields = body.yields();
        // Looped by index because richness is looked up by the yield's position in the body's
        // list.
        for (int i = 0; i < yields.size(); i++) {
            float richness = ContinuumClientState.richness(body.id(), i);
            // Yields with zero or negative richness get no pin.
            if (richness <= 0.0F) continue;
            ContinuumBody.Yield y = yields.get(i);
            Item item = BuiltInRegistries.ITEM.get(y.item());
            ItemStack stack = new ItemStack(item);
            // Seeded by the item id, so each deposit keeps the same spot every frame.
            double[] at = spot(body, y.item().toString());
            markers.add(new MapPage.Marker(at[0], at[1],
                    Component.literal("Deposit: ").append(stack.getHoverName()),
                    0x66DDFF, stack,
                    List.of(Component.literal(Deposits.label(richness) + " (" + Deposits.percent(richness) + ")")
                                    .withStyle(ChatFormatting.GRAY),
                            Component.literal(y.min() + "-" + y.max() + " per cycle")
                                    .withStyle(ChatFormatting.DARK_GRAY))));
        }

        // The outpost: coloured by whether it is intact and powered.
        ContinuumStateSnapshot.OutpostView outpost = ContinuumClientState.outpost(body.id());
        // A null view means the player has no outpost on this body.
        if (outpost != null) {
            double[] at = spot(body, "outpost");
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal(outpost.probes() + " probes, "
                    + outpost.readyAt(ContinuumClientState.now()) + " cycles ready")
                    .withStyle(ChatFormatting.GRAY));
            // Only one status line is added, in priority order: damaged, then unpowered, then
            // upkeep, which shows only when intact, powered and above zero.
            if (outpost.damaged()) {
                lines.add(Component.literal("Damaged: fly a repair run").withStyle(ChatFormatting.RED));
            } else if (!outpost.powered()) {
                lines.add(Component.literal("Unpowered").withStyle(ChatFormatting.RED));
            } else if (outpost.upkeepPerCycle() > 0) {
                // Locale.ROOT with %,d always groups with commas, so an upkeep of 12000 shows as
                // "12,000 EU per cycle".
                lines.add(Component.literal(String.format(Locale.ROOT, "%,d EU per cycle", outpost.upkeepPerCycle()))
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            // Orange only when intact and powered; any other outpost pin is red.
            markers.add(new MapPage.Marker(at[0], at[1], Component.literal("Your outpost"),
                    !outpost.damaged() && outpost.powered() ? 0xFFB040 : 0xFF5555, ItemStack.EMPTY, lines));
        }

        // The personal dimension tied to this body, if any.
        Float gravity = PdimClientState.dimension(body.id());
        // A null gravity means no personal dimension is tied to this body.
        if (gravity != null) {
            double[] at = spot(body, "pdim");
            markers.add(new MapPage.Marker(at[0], at[1], Component.literal("Your personal dimension"),
                    0xC890FF, ItemStack.EMPTY,
                    List.of(Component.literal(String.format(Locale.ROOT, "gravity x%.2f", gravity))
                            .withStyle(ChatFormatting.GRAY))));
        }
        return markers;
    }

    /**
     * A deterministic spot on the drawn plate for a pin.
     * Seeded by the pin identity, so it does not jump between frames.
     */
    private static double[] spot(ContinuumBody body, String what) {
        // Same body and pin name give the same seed and therefore the same two doubles; the pin
        // name's hash makes the outpost, pdim and each deposit land apart.
        Random r = new Random(body.id().toString().hashCode() * 31L + what.hashCode());
        // nextDouble lies in [0, 1), so x spans about -220.2 to 220.2 (86% of the plate width) and
        // y about -79.4 to 79.4 (62% of the height); a draw of 0.75 gives x = 0.25 * 440.32 =
        // 110.08.
        double x = (r.nextDouble() - 0.5) * 512.0 * 0.86;
        double y = (r.nextDouble() - 0.5) * 256.0 * 0.62;
        return new double[] { x, y };
    }

    /**
     * Panel width and row height shared by renderOverlay and mouseClicked, so hit-testing matches
     * what was drawn.
     */
    private static final int LIST_WIDTH = 176;
    private static final int ROW = 13;

    /**
     * Search-button bounds from the last overlay; searchW stays 0 until one is drawn, which makes
     * mouseClicked ignore the button until then.
     */
    private int searchX, searchY, searchW;

    private int listX, listY;
    /**
     * Rows exactly as last drawn, in order; rebuilt on each overlay so a click maps to the row
     * under the pointer.
     */
    private final List<ContinuumBody> listRows = new ArrayList<>();

    /** Only the bodies the player has an outpost on. */
    private List<ContinuumBody> outpostBodies() {
        List<ContinuumBody> out = new ArrayList<>();
        for (ContinuumBody b : bodies()) {
            // Keeps bodies() order, so the outpost list follows the gallery order.
            if (ContinuumClientState.outpost(b.id()) != null) out.add(b);
        }
        return out;
    }

    private static int statusColor(ContinuumStateSnapshot.OutpostView outpost) {
        // Checked in priority order: red when damaged, amber when unpowered, green when something
        // is ready, otherwise cyan.
        if (outpost.damaged()) return 0xFF5555;
        if (!outpost.powered()) return 0xFFAA33;
        return outpost.readyAt(ContinuumClientState.now()) > 0 ? 0x66FF88 : 0x66DDFF;
    }

    @Override
    public void renderOverlay(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;

        // Search button, top right.
        String searchLabel = "Search bodies  [F]";
        // Text width plus 14 gives 7 px padding on each side, matching the text drawn at searchX +
        // 7.
        searchW = font.width(searchLabel) + 14;
        searchX = x + w - searchW - 6;
        searchY = y + 6;
        boolean searchHover = mouseX >= searchX && mouseX < searchX + searchW
                && mouseY >= searchY && mouseY < searchY + 15;
        g.fill(searchX, searchY, searchX + searchW, searchY + 15,
                searchHover ? 0xE02A3A50 : 0xD0101418);
        g.renderOutline(searchX, searchY, searchW, 15, 0xFF3A4452);
        g.drawString(font, searchLabel, searchX + 7, searchY + 4, 0xFFFFFFFF, false);

        // One row per owned outpost, top left: a click selects that body.
        listRows.clear();
        List<ContinuumBody> rows = outpostBodies();
        // Returning here leaves listRows empty, which makes mouseClicked skip the list entirely.
        if (rows.isEmpty()) return;
        listX = x + 6;
        listY = y + 6;
        // A 16 px header, 13 px per row and 4 px bottom margin; three outposts give 16 + 39 + 4 =
        // 59 px.
        int height = 16 + rows.size() * ROW + 4;
        g.fill(listX, listY, listX + LIST_WIDTH, listY + height, 0xD0101418);
        g.renderOutline(listX, listY, LIST_WIDTH, height, 0xFF3A4452);
        g.drawString(font, "Outposts (" + rows.size() + ")", listX + 6, listY + 5, 0xFFFFFFFF, false);
        // Rows are compared to the shown body by identity to highlight it.
        ContinuumBody shown = current();
        long now = ContinuumClientState.now();
        for (int i = 0; i < rows.size(); i++) {
            ContinuumBody body = rows.get(i);
            ContinuumStateSnapshot.OutpostView outpost = ContinuumClientState.outpost(body.id());
            int ry = listY + 16 + i * ROW;
            boolean hover = mouseX >= listX && mouseX < listX + LIST_WIDTH
                    && mouseY >= ry && mouseY < ry + ROW;
            if (body == shown) g.fill(listX + 1, ry, listX + LIST_WIDTH - 1, ry + ROW, 0x40FFFFFF);
            else if (hover) g.fill(listX + 1, ry, listX + LIST_WIDTH - 1, ry + ROW, 0x20FFFFFF);
            // OR-ing in full alpha makes the 5 by 5 status swatch opaque.
            g.fill(listX + 6, ry + 4, listX + 11, ry + 9, 0xFF000000 | statusColor(outpost));
            // Names are cut to 84 px so they leave room for the right-aligned counts.
            String name = font.plainSubstrByWidth(body.name(), 84);
            g.drawString(font, name, listX + 15, ry + 3, 0xFFDDE4EE, false);
            String right = outpost.probes() + "p  " + outpost.readyAt(now) + " rdy";
            // Right-aligned 6 px in from the panel edge.
            g.drawString(font, right, listX + LIST_WIDTH - 6 - font.width(right), ry + 3, 0xFF99A6B8, false);
            listRows.add(body);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Left button only; searchW > 0 means the button has actually been laid out.
        if (button == 0 && searchW > 0 && mouseX >= searchX && mouseX < searchX + searchW
                && mouseY >= searchY && mouseY < searchY + 15) {
            openSearch();
            return true;
        }
        if (button != 0 || listRows.isEmpty()) return false;
        if (mouseX < listX || mouseX >= listX + LIST_WIDTH) return false;
        // Truncates toward zero: a pointer 27 px below the row tops gives 27 / 13 = 2.07, row 2.
        int row = (int) ((mouseY - (listY + 16)) / ROW);
        // The explicit check above the row tops is needed because truncation would turn -0.5 into
        // row 0.
        if (mouseY < listY + 16 || row < 0 || row >= listRows.size()) return false;
        // Rows hold only outpost bodies: map the pick back to its index in the full list.
        int index = bodies().indexOf(listRows.get(row));
        // -1 when the body is no longer in the current bodies() list, for example after a cache
        // rebuild dropped it.
        if (index < 0) return false;
        selected = index;
        return true;
    }

    private void openSearch() {
        Minecraft mc = Minecraft.getInstance();
        // The callback looks the picked body up again in bodies() when it fires, since the list
        // may have been rebuilt while the search screen was open.
        mc.setScreen(new ContinuumBodySearchScreen(mc.screen, bodies(), body -> {
            int index = bodies().indexOf(body);
            if (index >= 0) selected = index;
        }));
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // F: search.
        if (key == GLFW.GLFW_KEY_F) {
            openSearch();
            return true;
        }
        return false;
    }

    @Override
    public Component footer() {
        ContinuumBody body = current();
        // Null when no body passes the filter.
        if (body == null) return null;
        DiscoveryStage stage = ContinuumClientState.stage(body.id());
        // The mapped-deposit count shows only while the stage equals SURVEYED.
        String mapped = stage == DiscoveryStage.SURVEYED
                ? "   deposits mapped: " + ContinuumClientState.mappedDeposits(body.id())
                + "/" + body.yields().size()
                : "";
        return Component.literal(body.name() + "  (" + stage.label() + ")" + mapped
                + "   Q / E: switch   F: search   Esc: back");
    }
}

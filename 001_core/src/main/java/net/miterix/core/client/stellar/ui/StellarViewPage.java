/*
 * Draws the observatory page for one machine: a square viewport holding the current body, three
 * vital bars beside it, a reset button beneath them and a note line below. The body goes through
 * the ContinuumRender preview when it reports ready and draws successfully; otherwise fallback
 * paints concentric translucent discs. render both paints and records whether the mouse is over
 * reset, and click reads that flag, so a click uses the hover state from the last frame. click,
 * drag, release and scroll forward viewport input to the shared preview as reset, rotate and zoom
 * calls.
 */
package net.miterix.core.client.stellar.ui;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.miterix.continuum.api.client.ContinuumRender;
import net.miterix.core.client.stellar.StellarForgeClient;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeMachine;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeState;
import net.talmetro.wiki.ui.hud.CanvasPainter;
import net.talmetro.wiki.ui.hud.GuiDraw;
import net.talmetro.wiki.ui.hud.HudTheme;

/**
 * The observatory: the body, large, with vitals beside it and a reset under them.
 *
 * <p>Where the renderer is unavailable the body is drawn flat instead.
 */
public final class StellarViewPage implements CanvasPainter {

    private static final HudTheme T = HudTheme.DEEP_SPACE;

    /**
     * The square viewport is VIEW pixels on a side with its top-left at (VX, VY), so it spans x 8
     * to 176 and y 24 to 192. The vitals column starts at VX + VIEW + 10 = 186.
     */
    private static final int VIEW = 168;
    private static final int VX = 8;
    private static final int VY = 24;

    private final StellarForgeMachine machine;
    private boolean dragging;
    private double lastX;
    private double lastY;
    private boolean overResetNow;

    public StellarViewPage(StellarForgeMachine machine) { this.machine = machine; }

    /**
     * IDLE shares the gas cloud body, although render never draws a body for IDLE. As a switch
     * expression with no default, it fails to compile if a Stage constant is added without a case.
     */
    private static ContinuumRender.Body bodyOf(StellarForgeState.Stage stage) {
        return switch (stage) {
            case GAS_CLOUD, IDLE -> ContinuumRender.Body.GAS_CLOUD;
            case PROTOSTAR -> ContinuumRender.Body.PROTOSTAR;
            case STAR -> ContinuumRender.Body.STAR;
            case BLACK_HOLE -> ContinuumRender.Body.BLACK_HOLE;
        };
    }

    @Override
    public void render(GuiGraphics g, int w, int h, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;
        g.fill(0, 0, w, h, GuiDraw.withAlpha(T.bgBottom(), 0xF4));
        T.pattern(g, 0, 0, w, h);
        GuiDraw.drawBorder(g, 0, 0, w, h, T.line(), 1);
        g.drawString(font, "OBSERVATORY", 8, 7, T.accent(), false);

        if (!machine.isFormed()) {
            g.drawString(font, "Structure not formed.", 8, 24, T.dim(), false);
            return;
        }

        StellarForgeState.Stage stage = machine.stage();
        StellarForgeClient.Anim anim = StellarForgeClient.animOf(machine);
        g.drawString(font, stage.label.toUpperCase(Locale.ROOT),
                w - 8 - font.width(stage.label.toUpperCase(Locale.ROOT)), 7, T.accent2(), false);
        g.fill(VX, VY - 5, w - VX, VY - 4, T.line());

        // Viewport.
        g.fill(VX, VY, VX + VIEW, VY + VIEW, 0xFF000004);
        if (stage == StellarForgeState.Stage.IDLE) {
            g.drawCenteredString(font, "Chamber empty", VX + VIEW / 2, VY + VIEW / 2 - 8, T.dim());
            g.drawCenteredString(font, "feed it gas to begin", VX + VIEW / 2, VY + VIEW / 2 + 4, T.dim());
        } else {
            // Maps the animated radius to 0..1: 0.15 gives 0, 1.2 gives 1, and 0.675 gives 0.5.
            float size01 = Mth.clamp((anim.radius - 0.15f) / 1.05f, 0f, 1f);
            // A star uses its tint when starTint is non-negative; otherwise the color comes from
            // heat, with its alpha byte removed.
            int rgb = (stage == StellarForgeState.Stage.STAR && machine.starTint() >= 0)
                    ? machine.starTint() : (StellarForgeState.colorOf(machine.heat()) & 0xFFFFFF);
            // Short-circuiting means preview is touched only when the renderer is ready. drawn is
            // false if it is not ready or if draw reports failure.
            boolean drawn = ContinuumRender.ready() && ContinuumRender.preview().draw(
                    g, bodyOf(stage), rgb, size01, VX, VY, VIEW, false, machine.holeTint());
            // The fallback radius runs from 14 to 54 pixels. The color is made opaque here, and
            // fallback then replaces its alpha for each ring.
            if (!drawn) fallback(g, VX + VIEW / 2, VY + VIEW / 2, 14 + size01 * 40, 0xFF000000 | rgb);
        }
        // The frame is drawn after the body so its brackets and ticks sit on top of it.
        frame(g, VX, VY, VIEW, VIEW);

        g.drawString(font, String.format(Locale.ROOT, "R %.2f", anim.radius),
                VX + 5, VY + VIEW - 12, GuiDraw.withAlpha(T.accent(), 0xC0), false);
        String hint = dragging ? "rotating" : "drag / scroll";
        g.drawString(font, hint, VX + VIEW - 5 - font.width(hint),
                VY + 5, GuiDraw.withAlpha(T.accent2(), 0xA0), false);

        // Vitals.
        int cx = VX + VIEW + 10;
        // The column runs from cx to the right margin at w - 8.
        int cw = w - VX - cx;
        int y = VY;
        y = vital(g, font, cx, y, cw, "MASS",
                String.format(Locale.ROOT, "%,.1f M", machine.mass()), (float) machine.massFraction(), 0xFF44AAFF);
        StellarForgeState view = machine.view();
        y = vital(g, font, cx, y, cw, "HEAT",
                String.format(Locale.ROOT, "%,.0f K", view.kelvin()), machine.heat() / 100f,
                0xFF000000 | StellarForgeState.colorOf(machine.heat()));
        // Above 66 the bar is green, above 33 amber, otherwise red; exactly 66 counts as amber.
        y = vital(g, font, cx, y, cw, "STABILITY",
                String.format(Locale.ROOT, "%.0f%%", machine.stability()), machine.stability() / 100f,
                machine.stability() > 66 ? 0xFF33FF88 : machine.stability() > 33 ? 0xFFFFC44D : 0xFFFF3333);

        // The button spans y 178 to 192, so its bottom lines up with the viewport's bottom edge.
        int by = VY + 154;
        overResetNow = mouseX >= cx && mouseX < cx + cw && mouseY >= by && mouseY < by + 14;
        g.fill(cx, by, cx + cw, by + 14, overResetNow ? GuiDraw.mix(T.bgTop(), T.accent(), 0.20f) : T.bgTop());
        GuiDraw.drawBorder(g, cx, by, cw, 14, overResetNow ? T.accent() : GuiDraw.withAlpha(T.accent2(), 0xAA), 1);
        g.drawString(font, "RESET", cx + (cw - font.width("RESET")) / 2, by + 3,
                overResetNow ? T.accent() : T.dim(), false);

        // While the mouse is over the viewport, the note shows stage, diameter (radius * 2) and
        // temperature. The note is trimmed to w - 16 so it never runs past the border.
        int ty = VY + VIEW + 6;
        String note = mouseX >= VX && mouseX < VX + VIEW && mouseY >= VY && mouseY < VY + VIEW
                ? String.format(Locale.ROOT, "%s, %.2f blocks across, %,.0f K",
                        stage.label, anim.radius * 2, view.kelvin())
                : "Settings are on the first tab.";
        g.drawString(font, font.plainSubstrByWidth(note, w - 16), 8, ty, T.dim(), false);
    }

    /**
     * Draws the label, the trimmed value and a 5-pixel bar filled to frac clamped to 0..1. Returns
     * y + 36, so the three vitals occupy y 24 to 132.
     */
    private int vital(GuiGraphics g, Font font, int x, int y, int w, String label, String value,
                      float frac, int color) {
        g.drawString(font, label, x, y, T.dim(), false);
        g.drawString(font, font.plainSubstrByWidth(value, w), x, y + 10, color, false);
        g.fill(x, y + 22, x + w, y + 27, T.dim());
        g.fill(x, y + 22, x + (int) (w * Mth.clamp(frac, 0f, 1f)), y + 27, color);
        GuiDraw.drawBorder(g, x, y + 22, w, 5, GuiDraw.withAlpha(T.accent(), 0x55), 1);
        return y + 36;
    }

    /** A bracketed frame plus a faint grid. */
    private void frame(GuiGraphics g, int x, int y, int w, int h) {
        // Eight 10-pixel strokes form L-shaped brackets at the corners. The loop adds ticks at
        // each eighth along every edge, 2 pixels long, with the midpoint (i == 4) 5 pixels long.
        int c = T.accent();
        int len = 10;
        g.fill(x, y, x + len, y + 1, c);                     g.fill(x, y, x + 1, y + len, c);
        g.fill(x + w - len, y, x + w, y + 1, c);             g.fill(x + w - 1, y, x + w, y + len, c);
        g.fill(x, y + h - 1, x + len, y + h, c);             g.fill(x, y + h - len, x + 1, y + h, c);
        g.fill(x + w - len, y + h - 1, x + w, y + h, c);     g.fill(x + w - 1, y + h - len, x + w, y + h, c);
        int faint = GuiDraw.withAlpha(c, 0x30);
        for (int i = 1; i < 8; i++) {
            int tx = x + (w * i) / 8;
            int ty = y + (h * i) / 8;
            g.fill(tx, y, tx + 1, y + (i == 4 ? 5 : 2), faint);
            g.fill(tx, y + h - (i == 4 ? 5 : 2), tx + 1, y + h, faint);
            g.fill(x, ty, x + (i == 4 ? 5 : 2), ty + 1, faint);
            g.fill(x + w - (i == 4 ? 5 : 2), ty, x + w, ty + 1, faint);
        }
    }

    private void fallback(GuiGraphics g, int cx, int cy, float r, int color) {
        // Each ring is a filled disc built from horizontal spans of half-width sqrt(ring² - dy²),
        // stepping inward 3 pixels at a time. Smaller discs are drawn over larger ones with rising
        // alpha, so the centre is densest. For r 30, ring 30 gets alpha 24 and ring 15 gets 24 +
        // 48 = 72.
        for (int ring = (int) r; ring > 0; ring -= 3) {
            int a = (int) (0x18 + 0x60 * (1f - ring / r));
            for (int dy = -ring; dy <= ring; dy++) {
                int half = (int) Math.sqrt((double) ring * ring - (double) dy * dy);
                g.fill(cx - half, cy + dy, cx + half + 1, cy + dy + 1, GuiDraw.withAlpha(color, a));
            }
        }
    }

    @Override
    public boolean click(double mx, double my, int button) {
        // Reset is tested first; it cannot overlap the viewport because the button starts at x
        // 186.
        if (button == 0 && overResetNow) {
            ContinuumRender.preview().reset();
            return true;
        }
        // A left click inside the viewport starts a drag and stores the anchor point for drag.
        if (button == 0 && mx >= VX && mx < VX + VIEW && my >= VY && my < VY + VIEW) {
            dragging = true;
            lastX = mx;
            lastY = my;
            return true;
        }
        return false;
    }

    @Override
    public void drag(double mx, double my, int button) {
        if (!dragging) return;
        // Only the movement since the last event is passed on, because the anchor is moved forward
        // after each call.
        ContinuumRender.preview().rotate((float) (mx - lastX), (float) (my - lastY));
        lastX = mx;
        lastY = my;
    }

    @Override
    public void release(int button) { dragging = false; }

    @Override
    public boolean scroll(double mx, double my, double amount) {
        // Zoom happens only over the viewport; returning false elsewhere leaves the event for the
        // caller.
        if (mx >= VX && mx < VX + VIEW && my >= VY && my < VY + VIEW) {
            ContinuumRender.preview().zoom((float) amount);
            return true;
        }
        return false;
    }
}

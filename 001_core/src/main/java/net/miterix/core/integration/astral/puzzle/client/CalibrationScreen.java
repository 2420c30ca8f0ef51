/*
 * Lets the player join stars of one machine's chart into lines and sends them to the server for
 * checking. A click picks a start star and a second click picks an end star, which toggles that
 * line in the drawn list; the buttons undo, clear, submit or close. render lays out the map and
 * buttons each frame and records button rectangles, which mouseClicked then hit-tests, so clicks
 * use the layout of the last frame drawn. The server's verdict arrives through AstralPuzzleClient
 * and is shown as a coloured feedback line.
 */
package net.miterix.core.integration.astral.puzzle.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.integration.astral.puzzle.StarChart;
import net.miterix.core.network.packet.C2SCalibratePacket;

/**
 * Draw the chart, send it off. The result is decided on the server and reported
 * back through {@link #showResult}.
 */
@OnlyIn(Dist.CLIENT)
public class CalibrationScreen extends Screen {

    private final BlockPos pos;
    private final StarChart.Kind kind;
    /**
     * Stars are held as packed x * 16 + y values.
     */
    private final int[] stars;
    /**
     * Drawn lines are held as star index pairs in the order drawn, so undo removes the last one.
     */
    private final List<int[]> lines = new ArrayList<>();
    /**
     * This is the index of the star chosen as a line's start, or -1 when none is chosen.
     */
    private int picked = -1;
    private String feedback = "";
    private int feedbackColor = 0xFFB8B0D8;
    private long feedbackAt;

    private StarMap map;
    /**
     * render rebuilds this every frame; each entry is {id, x, y, width} for a button 18 pixels
     * high.
     */
    private final List<Object[]> buttons = new ArrayList<>();

    public CalibrationScreen(BlockPos pos, StarChart.Kind kind, int[] stars, boolean calibrated) {
        super(Component.literal("Calibration"));
        this.pos = pos;
        this.kind = kind;
        this.stars = stars;
        if (calibrated) {
            feedback = "Already calibrated. Drawing a new chart changes nothing.";
        }
    }

    public boolean isFor(BlockPos other) {
        return pos.equals(other);
    }

    /**
     * On failure with correct 3, total 7 and drawn 9, the text reads "3 of 7 lines are right (too
     * many drawn)." and adds the scattered stars when lostStars is non-empty. The text is red when
     * none are right and amber when some are.
     */
    public void showResult(boolean success, boolean phaseAligned, int correct, int total,
            int drawn, String lostStars) {
        feedbackAt = Util.getMillis();
        if (success) {
            feedback = phaseAligned
                    ? "Calibrated - and aligned with the moon. It will run faster."
                    : "Calibrated. The machine will run.";
            feedbackColor = StarMap.PICK_COLOR;
        } else {
            feedback = correct + " of " + total + " lines are right"
                    + (drawn > total ? " (too many drawn)" : "") + "."
                    + (lostStars.isEmpty() ? "" : " The stars scatter " + lostStars + ".");
            feedbackColor = correct == 0 ? 0xFFFF6B6B : 0xFFFFD27A;
        }
    }

    /**
     * Returning false keeps the game running in single player while the chart is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Left empty because render paints its own translucent overlay over the whole screen.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Unpacks x from the high four bits and y from the low four, so 53 gives x 3 and y 5.
     */
    private int starX(int i) {
        return (stars[i] >> 4) & 15;
    }

    private int starY(int i) {
        return stars[i] & 15;
    }

    /**
     * The map size is clamped between 120 and 300 from the space the window leaves free. A 400 by
     * 300 window gives min(340, 170) = 170, centred at left 115. init runs again on resize, so the
     * map follows the window.
     */
    @Override
    protected void init() {
        int size = Math.max(120, Math.min(Math.min(this.width - 60, this.height - 130), 300));
        this.map = new StarMap((this.width - size) / 2, 34, size);
    }

    /**
     * Mirrors StarChart's key, so two lines count as the same here exactly when the chart's checks
     * would treat them so.
     */
    private static int key(StarChart.Kind kind, int a, int b) {
        return kind == StarChart.Kind.WEB ? Math.min(a, b) * 16 + Math.max(a, b) : a * 16 + b;
    }

    /**
     * Drawing an existing line again removes it; in WEB that includes the reversed pair, while in
     * CHAIN the reverse is a separate line. No new lines are added once MAX_LINES is reached.
     */
    private void toggleLine(int a, int b) {
        for (int i = 0; i < lines.size(); i++) {
            if (key(kind, lines.get(i)[0], lines.get(i)[1]) == key(kind, a, b)) {
                lines.remove(i);
                return;
            }
        }
        if (lines.size() < StarChart.MAX_LINES) {
            lines.add(new int[] { a, b });
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Buttons register again during this frame, so the old list is cleared first; otherwise
        // stale rectangles would stay clickable.
        buttons.clear();
        g.fill(0, 0, this.width, this.height, 0xE60A0A18);

        String title = kind == StarChart.Kind.CHAIN
                ? "Spinning Wheel - draw the thread through the stars, in order"
                : "Loom - weave the stars into the right web";
        g.drawCenteredString(this.font, title, this.width / 2, 12, 0xFFE8D8FF);
        g.drawCenteredString(this.font, kind == StarChart.Kind.CHAIN
                ? "Click a star, then the star it leads to."
                : "Click two stars to join them. Order does not matter.", this.width / 2, 23, 0xFF9A94B8);

        map.background(g);

        // CHAIN lines get direction arrows and a 1-based number near the midpoint that shows the
        // draw order.
        for (int i = 0; i < lines.size(); i++) {
            int[] l = lines.get(i);
            StarMap.line(g, map.px(starX(l[0])), map.py(starY(l[0])), map.px(starX(l[1])), map.py(starY(l[1])),
                    StarMap.LINE_COLOR, kind == StarChart.Kind.CHAIN);
            if (kind == StarChart.Kind.CHAIN) {
                int mx = (map.px(starX(l[0])) + map.px(starX(l[1]))) / 2;
                int my = (map.py(starY(l[0])) + map.py(starY(l[1]))) / 2;
                g.drawString(this.font, String.valueOf(i + 1), mx + 3, my - 9, 0xFFB8B0D8, false);
            }
        }
        for (int i = 0; i < stars.length; i++) {
            int x = map.px(starX(i));
            int y = map.py(starY(i));
            // Hover uses the same 8-pixel box as the click test in mouseClicked.
            boolean hover = Math.abs(mouseX - x) <= 8 && Math.abs(mouseY - y) <= 8;
            map.star(g, x, y, i == picked ? StarMap.PICK_COLOR : StarMap.STAR_COLOR, hover || i == picked);
        }
        // A rubber-band line follows the mouse from the chosen start star.
        if (picked >= 0) {
            StarMap.line(g, map.px(starX(picked)), map.py(starY(picked)), mouseX, mouseY, 0x66FFFFFF, false);
        }

        int by = map.top() + map.size() + 10;
        int bw = 76;
        // Four 76-pixel buttons with three 6-pixel gaps span 322 pixels, centred on the screen.
        int bx = (this.width - (bw * 4 + 18)) / 2;
        button(g, bx, by, bw, "Undo", "undo", mouseX, mouseY);
        button(g, bx + bw + 6, by, bw, "Clear", "clear", mouseX, mouseY);
        button(g, bx + (bw + 6) * 2, by, bw, "Calibrate", "go", mouseX, mouseY);
        button(g, bx + (bw + 6) * 3, by, bw, "Close", "close", mouseX, mouseY);

        if (!feedback.isEmpty()) {
            g.drawCenteredString(this.font, feedback, this.width / 2, by + 28, feedbackColor);
        }
        g.drawCenteredString(this.font, lines.size() + " lines drawn", this.width / 2, by + 42, 0xFF6C6C8A);

        super.render(g, mouseX, mouseY, partialTick);
    }

    private void button(GuiGraphics g, int x, int y, int w, String label, String id, int mx, int my) {
        boolean hover = mx >= x && mx < x + w && my >= y && my < y + 18;
        g.fill(x, y, x + w, y + 18, hover ? 0xFF2C2760 : 0xFF1D1A40);
        g.renderOutline(x, y, w, 18, 0xFF3A2F7A);
        g.drawCenteredString(this.font, label, x + w / 2, y + 5, 0xFFE8D8FF);
        buttons.add(new Object[] { id, x, y, w });
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button == 0) {
            // Buttons are checked before stars, so a click on a button never also picks a star.
            for (Object[] b : buttons) {
                int x = (int) b[1];
                int y = (int) b[2];
                int w = (int) b[3];
                if (mx >= x && mx < x + w && my >= y && my < y + 18) {
                    switch ((String) b[0]) {
                        case "undo" -> {
                            if (!lines.isEmpty()) {
                                lines.remove(lines.size() - 1);
                            }
                            picked = -1;
                        }
                        case "clear" -> {
                            lines.clear();
                            picked = -1;
                        }
                        case "go" -> {
                            if (!lines.isEmpty()) {
                                // Nothing is sent for an empty drawing; the outcome arrives later
                                // through showResult.
                                PacketDistributor.sendToServer(new C2SCalibratePacket(pos, lines));
                            }
                        }
                        // Only the close button reaches this branch.
                        default -> this.onClose();
                    }
                    return true;
                }
            }
            for (int i = 0; i < stars.length; i++) {
                if (Math.abs(mx - map.px(starX(i))) <= 8 && Math.abs(my - map.py(starY(i))) <= 8) {
                    // The first click chooses the start and clicking the same star again cancels
                    // it. A click on another star toggles a line from the start to that star, so
                    // in CHAIN the click order sets the direction.
                    if (picked < 0) {
                        picked = i;
                    } else if (picked == i) {
                        picked = -1;
                    } else {
                        toggleLine(picked, i);
                        picked = -1;
                    }
                    return true;
                }
            }
            // A left click on empty space drops the chosen star and is still passed on to Screen.
            picked = -1;
        } else if (button == 1) {
            // A right click cancels the chosen star and is consumed.
            picked = -1;
            return true;
        }
        return super.mouseClicked(mx, my, button);
    }
}

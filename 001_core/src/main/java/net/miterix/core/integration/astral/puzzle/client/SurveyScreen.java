/*
 * Shows a read-only star chart for a survey item. The constructor pulls the stars, revealed lines,
 * line total, chart kind and place label from the stack once. init sizes a square StarMap to fit
 * the window. Each frame, render paints a translucent fill and the header text, then the revealed
 * lines, then the stars, then the moon-phase hint. Each star packs its column in bits 4 to 7 and
 * its row in bits 0 to 3.
 */
package net.miterix.core.integration.astral.puzzle.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.integration.astral.puzzle.AstralCalibratedMachine;
import net.miterix.core.integration.astral.puzzle.AstralSurveyItem;
import net.miterix.core.integration.astral.puzzle.StarChart;

/**
 * Star chart read from a survey item: all surveyed stars, with only the lines in
 * {@link AstralSurveyItem#known} drawn between them.
 */
@OnlyIn(Dist.CLIENT)
public class SurveyScreen extends Screen {

    /**
     * Survey values are captured once in the constructor, while the moon phase is queried from the
     * stack on every frame.
     */
    private final ItemStack stack;
    private final int[] stars, known;
    private final int total;
    private final StarChart.Kind kind;
    private final String where;
    /**
     * Assigned in init, which has to run before render uses it.
     */
    private StarMap map;

    public SurveyScreen(ItemStack stack) {
        super(Component.literal("Survey"));
        this.stack = stack;
        this.stars = AstralSurveyItem.stars(stack);
        this.known = AstralSurveyItem.known(stack);
        this.total = AstralSurveyItem.total(stack);
        this.kind = AstralSurveyItem.kind(stack);
        this.where = AstralSurveyItem.where(stack);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void init() {
        // Picks the smaller of width minus 60 and height minus 90, caps it at 300 and floors it at
        // 120. At 854x480 this gives min(794, 390) = 390, capped to 300 and centred at x = 277. At
        // 200x150 it gives 60, which is raised to 120.
        int size = Math.max(120, Math.min(Math.min(this.width - 60, this.height - 90), 300));
        map = new StarMap((this.width - size) / 2, 34, size);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // No default background; render draws its own translucent fill.
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, this.width, this.height, 0xE60A0A18);
        g.drawCenteredString(font, (kind == StarChart.Kind.CHAIN ? "Spinning Wheel" : "Loom") + " survey  -  " + where, width / 2, 12, 0xFFE8D8FF);
        g.drawCenteredString(font, known.length + " of " + total
                + " lines revealed. Channel the Ritual Pedestal with this in your inventory to learn more.", width / 2, 23, 0xFF9A94B8);

        map.background(g);
        // Only revealed lines are drawn; each packed entry holds two star indices in its low byte and the chain order above.
        for (int packed : known) {
            int a = (packed >> 4) & 0xF, b = packed & 0xF;
            // Lines pointing past the star list are skipped, for example index 9 when only six
            // stars were read.
            if (a >= stars.length || b >= stars.length) continue;
            int x1 = map.px((stars[a] >> 4) & 0xF), y1 = map.py(stars[a] & 0xF);
            int x2 = map.px((stars[b] >> 4) & 0xF), y2 = map.py(stars[b] & 0xF);
            StarMap.line(g, x1, y1, x2, y2, StarMap.KNOWN_COLOR, kind == StarChart.Kind.CHAIN);
            if (kind == StarChart.Kind.CHAIN) {
                // The line's position in the chain, shown 1-based.
                g.drawString(font, String.valueOf((packed >> 8) + 1), (x1 + x2) / 2 + 3, (y1 + y2) / 2 - 9, 0xFFFFE9B0, false);
            }
        }
        // Stars are drawn after the lines so each dot covers the line ends.
        for (int star : stars) map.star(g, map.px((star >> 4) & 0xF), map.py(star & 0xF), StarMap.STAR_COLOR, false);

        // Favoured moon phase, once the survey knows it.
        boolean phase = AstralSurveyItem.phaseKnown(stack);
        g.drawCenteredString(font, phase
                ? "Favoured moon: " + AstralCalibratedMachine.phaseName(AstralSurveyItem.favouredPhase(stack))
                + "  -  calibrate under it to align the machine"
                : "Favoured moon: unknown  -  reveal every line, then channel once more", width / 2, map.top() + map.size() + 12,
                phase ? 0xFFE0B0FF : 0xFF6C6C8A);
        g.drawCenteredString(font, "Esc to close", width / 2, map.top() + map.size() + 26, 0xFF6C6C8A);
        // Called last so anything the base screen draws appears over the chart.
        super.render(g, mouseX, mouseY, partialTick);
    }
}

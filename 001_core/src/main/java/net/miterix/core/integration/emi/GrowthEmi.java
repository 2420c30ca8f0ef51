package net.miterix.core.integration.emi;

import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.integration.growth.GrowthBlocks;
import net.miterix.core.integration.growth.GrowthItems;
import net.miterix.core.integration.growth.GrowthMachines;
import net.miterix.core.integration.growth.GrowthStage;
import net.miterix.core.integration.growth.machine.BloomvineCoreMachine;
import net.miterix.core.integration.growth.machine.CrystalGardenMachine;
import net.miterix.core.integration.growth.machine.VerdantBloomMachine;

/**
 * The Growth machines: machines that grow a physical shape in the world and farm it. Each machine
 * page draws that machine's own stages as a plan from above and from the side, stepping through
 * them over time, and lists what each stage costs and what it bonuses at full size.
 *
 * A machine that does not walk outward through its stages but stays one size and matures is labelled
 * as such on its own page.
 */
public final class GrowthEmi {

    private GrowthEmi() {}

    public static final EmiRecipeCategory GROWTH = new EmiRecipeCategory(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "growth_machines"),
            EmiStack.of(GrowthBlocks.GROWTH_SHELL.get()));

    private static final int ACCENT = 0xFF5CE08A;
    private static final int BONUS = 0xFF7AFFB0;

    /** Two preview columns, one caption under each, and a stage strip. That needs a wide card. */
    private static final int W = 300;

    static void register(EmiRegistry registry) {
        registry.addCategory(GROWTH);
        registry.addWorkstation(GROWTH, EmiStack.of(GrowthBlocks.GROWTH_SHELL.get()));

        registry.addRecipe(new GrowerPage("crystal_garden", "Crystal Garden",
                GrowthMachines.CRYSTAL_GARDEN.asStack(), 0xFF7AE0FF,
                "Grows outward, one stage at a time.",
                GrowthItems.CRYSTAL_SEED::get, CrystalGardenMachine::stages, false,
                "At full size it runs two harvests at once."));

        registry.addRecipe(new GrowerPage("verdant_bloom", "Verdant Bloom",
                GrowthMachines.VERDANT_BLOOM.asStack(), 0xFF5CE08A,
                "Grows outward, and gets a little faster and richer with each stage.",
                GrowthItems.GROWTH_SEED::get, VerdantBloomMachine::stages, false,
                "Its tendrils help it along."));

        registry.addRecipe(new GrowerPage("bloomvine_core", "Bloomvine Core",
                GrowthMachines.BLOOMVINE_CORE.asStack(), 0xFFFF7AB8,
                "Stays the same size and matures instead; its tendrils do the growing.",
                GrowthItems.GROWTH_SEED::get, BloomvineCoreMachine::stages, true,
                "A double batch once fully mature."));

        registry.addRecipe(new ControlPage());
    }

    /**
     * One machine's stages, with something to read them on: a plan of each stage and what it
     * costs. The expanders walk it outward, the core stays put and matures.
     *
     * The stages are read once when the page is built; the preview cycles through them over time.
     * Nothing here reimplements a stage's clearance rule, it only draws the box a stage already answers for.
     */
    private static final class GrowerPage extends BasicEmiRecipe {

        private final String name;
        private final String role;
        private final String extra;
        private final EmiStack controller;
        private final int accent;
        private final List<GrowthStage> stages;
        private final boolean matures;

        // Every stage is drawn in one scale, so a stage reads bigger than the one before it.
        private final int maxW;
        private final int maxH;
        private final int maxD;

        GrowerPage(String id, String name, ItemStack controller, int accent, String role,
                   Supplier<? extends Item> seed,
                   Supplier<List<GrowthStage>> stages, boolean matures, String extra) {
            // The leading slash makes this an EMI synthetic recipe id, one not backed by a
            // data-pack recipe.
            super(GROWTH,
                    ResourceLocation.fromNamespaceAndPath("phoenixcore", "/growth_machine/" + id),
                    W, 118);
            this.name = name;
            this.role = role;
            this.extra = extra;
            this.controller = EmiStack.of(controller);
            // The alpha byte passed in is always replaced with 0xFF and only the RGB is kept, so
            // the accent is opaque however it was written.
            this.accent = 0xFF << 24 | accent & 0xFFFFFF;
            // The stages are read here once. A change to the machine's stage list after
            // registration is not shown until the page is rebuilt.
            this.stages = stages.get();
            this.matures = matures;

            // Starting at 1 keeps every maximum at least 1, so shape() never divides by zero when
            // it scales by maxW, maxH and maxD.
            int w = 1, h = 1, d = 1;
            for (GrowthStage st : this.stages) {
                w = Math.max(w, cells(st, 0));
                h = Math.max(h, cells(st, 1));
                d = Math.max(d, cells(st, 2));
            }
            this.maxW = w;
            this.maxH = h;
            this.maxD = d;

            // These lists let EMI find this page from the seed as a use, and from the controller
            // or the shell as a result.
            inputs = List.of(EmiStack.of(seed.get()));
            outputs = List.of(this.controller, EmiStack.of(GrowthBlocks.GROWTH_SHELL.get()));
            catalysts = List.of(this.controller);
        }

        /** The stage the preview is on, advancing every 900 ms and wrapping around. */
        private int shownStage() {
            // The stage list must not be empty. With zero stages this returns -1, and the other
            // uses of the list divide by its size or read its last entry.
            int count = stages.size();
            // One extra step that holds on the last stage before wrapping back to the first.
            long step = System.currentTimeMillis() / 900L;
            // The cycle has count + 1 steps, and the extra step maps to the last stage. With 3
            // stages the steps show 0, 1, 2, 2, so full size holds for 1800 ms.
            return (int) (step % (count + 1)) >= count ? count - 1 : (int) (step % (count + 1));
        }

        /**
         * One plan view: the largest footprint outlined as a guide, the shown stage's box filled and
         * outlined, the controller marked.
         */
        private void shape(GuiGraphics g, int size, boolean top) {
            GrowthStage st = stages.get(shownStage());
            // One scale for every stage, so growth reads.
            int mw = maxW;
            int mv = top ? maxD : maxH;
            // The cell is the largest whole-footprint scale that fits the box, but never under 2
            // pixels. With size 48, a width of 12 and a depth of 8 it is min(4, 6) = 4. A
            // footprint over 24 blocks draws past the box.
            float cell = Math.max(2f, Math.min((float) size / mw, (float) size / mv));

            int w = cells(st, 0);
            int v = top ? cells(st, 2) : cells(st, 1);
            IntList b = st.bounds();

            // This centres the largest footprint in the box. With a depth of 8 at cell 4 it is
            // round((48 - 32) / 2) = 8 pixels down.
            int ox = Math.round((size - mw * cell) / 2f);
            int oy = Math.round((size - mv * cell) / 2f);

            // The largest footprint, as a guide, so a small stage reads as small.
            g.renderOutline(ox, oy, Math.round(mw * cell), Math.round(mv * cell),
                    EmiPage.withAlpha(accent, 0x40));

            // Centred within the largest footprint.
            int cx = (mw - w) / 2;
            int cy = (mv - v) / 2;
            int x0 = ox + Math.round(cx * cell);
            int y0 = oy + Math.round(cy * cell);
            g.fill(x0, y0, x0 + Math.round(w * cell), y0 + Math.round(v * cell),
                    EmiPage.withAlpha(accent, matures ? 48 + 24 * shownStage() : 96));
            g.renderOutline(x0, y0, Math.round(w * cell), Math.round(v * cell), accent);

            // The controller's cell.
            int mx = x0 + Math.round((b.getInt(2) + 0.5f) * cell);
            int my = y0 + Math.round(((top ? b.getInt(4) : b.getInt(0)) + 0.5f) * cell);
            // The dot is 3x3 pixels, centred on (mx, my).
            g.fill(mx - 1, my - 1, mx + 2, my + 2, 0xFFFFFFFF);
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, accent);
            widgets.addSlot(controller, 0, 0).drawBack(false);
            EmiPage.title(widgets, name, 22, 2, W - 22, 0xFFFFFFFF);
            EmiPage.row(widgets, role, 22, 12, W - 22, EmiPage.DIM, null);

            // ===== the shape it grows =====
            EmiPage.section(widgets, matures ? "The shell" : "How it grows", 0, 24, 104, accent);

            int size = 48;
            // From above and from the side, so the shape reads from two angles.
            widgets.addDrawable(0, 38, size, size,
                    (g, mx, my, delta) -> {
                        g.fill(0, 0, size, size, 0xFF0A0D14);
                        shape(g, size, true);
                    });
            widgets.addDrawable(54, 38, size, size,
                    (g, mx, my, delta) -> {
                        g.fill(0, 0, size, size, 0xFF0A0D14);
                        shape(g, size, false);
                    });
            EmiPage.row(widgets, "from above", 0, 88, 52, EmiPage.DIM, null);
            EmiPage.row(widgets, "from the side", 54, 88, 52, EmiPage.DIM, null);

            // What the preview is on, in words, because a bare 48-pixel box does not say which stage it is.
            widgets.addDrawable(0, 99, 104, 10, (g, mx, my, delta) -> {
                GrowthStage st = stages.get(shownStage());
                var font = Minecraft.getInstance().font;
                String text = (matures ? "Maturity " : "Stage ") + shownStage()
                        + "  " + cells(st, 0) + "x" + cells(st, 1) + "x" + cells(st, 2);
                g.drawString(font, text, 0, 0, EmiPage.WARM, false);
            });
            widgets.addTooltipText(List.of(
                            Component.literal("Width x height x depth, in blocks"),
                            Component.literal("The white dot is the controller")),
                    0, 99, 104, 10);

            // ===== the stages =====
            final int x = 112;
            int w = W - x;
            EmiPage.section(widgets, matures ? "Maturity" : "Stages", x, 24, w, accent);

            // Chips share the 188-pixel column but are capped at 32 pixels. With 5 stages each is
            // 32, with 10 stages each is 18.
            int chip = Math.min(32, w / stages.size());
            for (int i = 0; i < stages.size(); i++) {
                GrowthStage st = stages.get(i);
                int cx = x + i * chip;

                EmiPage.row(widgets, String.valueOf(i), cx + 6, 37, chip - 4, EmiPage.DIM, null);
                // Only the first item of a stage's cost gets a slot. A stage with no cost is
                // labelled "start" at index 0 and "free" anywhere else.
                if (st.cost().isEmpty()) {
                    EmiPage.row(widgets, i == 0 ? "start" : "free", cx, 50, chip, EmiPage.DIM, null);
                } else {
                    widgets.addSlot(EmiStack.of(st.cost().get(0)), cx - 1, 47).drawBack(true);
                }

                List<Component> tip = new ArrayList<>();
                tip.add(Component.literal((matures ? "Maturity " : "Stage ") + i));
                tip.add(Component.literal(cells(st, 0) + "x" + cells(st, 1) + "x" + cells(st, 2)
                        + " blocks"));
                if (st.speedBonus() > 0) {
                    // The bonuses are fractions, so a speedBonus of 0.25 reads "25% faster".
                    tip.add(Component.literal(Math.round(st.speedBonus() * 100) + "% faster"));
                }
                if (st.outputBonus() > 0) {
                    tip.add(Component.literal("+" + Math.round(st.outputBonus() * 100) + "% output"));
                }
                if (st.batch() > 1) {
                    tip.add(Component.literal("x" + st.batch() + " batch"));
                }
                widgets.addTooltipText(tip, cx, 36, chip, 32);
            }

            // The last stage is taken as full growth. Its bonuses are the ones the summary lists.
            GrowthStage full = stages.get(stages.size() - 1);
            // section() returns the y just below its heading, and the two text rows follow from
            // there.
            int y = EmiPage.section(widgets, "At full growth", x, 72, w, accent);
            List<String> bonus = new ArrayList<>();
            if (full.speedBonus() > 0) {
                bonus.add(Math.round(full.speedBonus() * 100) + "% faster");
            }
            if (full.outputBonus() > 0) {
                bonus.add("+" + Math.round(full.outputBonus() * 100) + "% output");
            }
            if (full.batch() > 1) {
                bonus.add("x" + full.batch() + " batch");
            }
            EmiPage.row(widgets, bonus.isEmpty() ? "no bonus" : String.join("   ", bonus),
                    x, y, w, bonus.isEmpty() ? EmiPage.DIM : BONUS, null);
            EmiPage.row(widgets, extra, x, y + 11, w, EmiPage.TEXT, null);
        }
    }

    /** The span of one stage along an axis (0 width, 1 height, otherwise depth), in blocks. */
    private static int cells(GrowthStage st, int axis) {
        IntList b = st.bounds();
        return switch (axis) {
            case 0 -> b.getInt(2) + b.getInt(3) + 1;
            case 1 -> b.getInt(0) + b.getInt(1) + 1;
            default -> b.getInt(4) + b.getInt(5) + 1;
        };
    }

    /** What the growth control hatch buys, shown worked. */
    private static class ControlPage extends BasicEmiRecipe {

        private static final int W = 240;
        /**
         * This initializer runs before the constructor body, so lines is already set when the
         * height is measured from it.
         */
        private final List<EmiPage.Line> lines = List.of(
                EmiPage.Line.of("Without one, growth is wild: it never stops, and it breaks any block in"
                        + " its way.", 0xFFFF9A9A),
                EmiPage.Line.of("With one: pause it, cap the stage it grows to, switch its tendrils off or"
                        + " limit them to chosen sides. Growth then waits for room instead of"
                        + " breaking.", EmiPage.TEXT),
                EmiPage.Line.of("A stage needs its whole space clear. A tendril may stop part way, and every"
                        + " tendril block still standing makes the machine faster and its harvests"
                        + " richer.", EmiPage.DIM),
                EmiPage.Line.of("A growth ward keeps tendrils and shells out of the blocks around it.",
                        EmiPage.DIM));

        ControlPage() {
            super(GROWTH,
                    ResourceLocation.fromNamespaceAndPath("phoenixcore", "/growth_machine/control"),
                    W, 40);
            inputs = List.of(EmiStack.of(GrowthMachines.GROWTH_CONTROL_HATCH.asStack()));
            outputs = List.of(EmiStack.of(GrowthBlocks.GROWTH_TENDRIL.get()));
            // The text starts at y 36, below the title and hatch slot, and 4 pixels of margin
            // follow it.
            height = 36 + EmiPage.measure(lines, W) + 4;
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, ACCENT);
            EmiPage.title(widgets, "Growth control and tendrils", 0, 1, W, 0xFFFFFFFF);
            widgets.addSlot(inputs.get(0), 0, 13).drawBack(true);
            EmiPage.row(widgets, "Fit a growth control hatch to take control of a growing machine."
                    , 22, 18, W - 22, EmiPage.TEXT, null);
            EmiPage.draw(widgets, lines, 0, 36, W);
        }
    }
}

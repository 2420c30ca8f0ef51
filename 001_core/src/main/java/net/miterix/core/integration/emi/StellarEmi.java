/*
 * Registers two EMI categories for the forge and fills them with one card per plasma recipe and
 * one per dye that names a fluid. register adds both categories, sets the forge stack as
 * workstation of each, then builds PlasmaRecipe and DyeRecipe objects from the display lists. A
 * card's height is worked out before its widgets exist, by wrapping the same lines the card later
 * draws, so heightOf and Lines.render must wrap at the same width and spacing. On each card a
 * Picture on the left draws the star or hole through Stellar2D, and Lines panels on the right hold
 * the title and the text.
 */
package net.miterix.core.integration.emi;

import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.Bounds;
import dev.emi.emi.api.widget.Widget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;
import net.miterix.core.client.stellar.ui.Stellar2D;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeMachines;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeState;
import net.miterix.core.common.machine.multiblock.stellar.StellarPlasma;
import net.miterix.core.common.machine.multiblock.stellar.StellarTint;
import net.talmetro.wiki.ui.hud.GuiDraw;

/**
 * EMI categories for the Stellar Forge: the exotic plasma it makes, with what
 * each one costs, and the dyes that colour it. Each recipe carries a picture
 * of the thing it draws, in the same 2D the panel uses.
 */
public final class StellarEmi {

    /**
     * Holds only static members, so no instance is made.
     */
    private StellarEmi() {}

    /** The forge itself: the workstation under both categories, and the icon. */
    private static EmiStack forge() {
        // Builds a new stack on each call, so the categories, workstations and catalysts each hold
        // their own.
        return EmiStack.of(StellarForgeMachines.STELLAR_FORGE.asStack());
    }

    /**
     * The name is a plain literal, not a translation key, so it reads the same in every language.
     */
    public static final EmiRecipeCategory PLASMA = new EmiRecipeCategory(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "stellar_plasma"), forge()) {

        @Override
        public Component getName() {
            return Component.literal("Stellar Forge: exotic plasma");
        }
    };

    public static final EmiRecipeCategory DYE = new EmiRecipeCategory(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "stellar_dye"), forge()) {

        @Override
        public Component getName() {
            return Component.literal("Stellar Forge: dye");
        }
    };

    /** Card width, and where the text column starts. */
    private static final int W = 190;
    /**
     * The text column starts past the 60-wide picture, leaving W - TEXT_X = 124 for wrapping;
     * TEXT_TOP puts it under the slot and the 20-high title panel at y 1.
     */
    private static final int TEXT_X = 66;
    private static final int TEXT_TOP = 24;

    private static EmiStack fluid(ResourceLocation id, long amount) {
        var fluid = BuiltInRegistries.FLUID.get(id);
        // A null lookup falls back to the empty fluid, so the stack is still built.
        return EmiStack.of(fluid == null ? Fluids.EMPTY : fluid, amount);
    }

    public static void register(EmiRegistry registry) {
        registry.addCategory(PLASMA);
        registry.addCategory(DYE);
        registry.addWorkstation(PLASMA, forge());
        registry.addWorkstation(DYE, forge());
        // One card per entry, in the order the display list gives.
        for (var recipe : StellarPlasma.forDisplay()) {
            registry.addRecipe(new PlasmaRecipe(recipe));
        }
        for (var entry : StellarTint.forDisplay()) {
            var tint = entry.getValue();
            // Dyes without a fluid are skipped, since their card needs one as its input slot.
            if (tint.fluid() != null) {
                registry.addRecipe(new DyeRecipe(entry.getKey(), tint));
            }
        }
    }

    // --- layout --------------------------------------------------------------

    /** Grows the card until the wrapped text fits, and never below the picture. */
    private static int heightOf(List<Component> lines, int min) {
        var font = Minecraft.getInstance().font;
        int y = TEXT_TOP;
        for (var line : lines) {
            // Must match Lines.render: wrap at W - TEXT_X, LINE_H per row, 2 more per line. If
            // LINE_H were 10 and four lines each took one row, y = 24 + 4 × 12 = 72, plus 2 is 74,
            // so a plasma card stays at its minimum of 96.
            y += font.split(line, W - TEXT_X).size() * EmiPage.LINE_H + 2;
        }
        return Math.max(min, y + 2);
    }

    private static List<Component> plasmaLines(StellarPlasma.Recipe r) {
        // A black hole shows no heat range, only where the plasma comes from.
        boolean hole = r.body() == StellarForgeState.Stage.BLACK_HOLE;
        // Four lines in this order; PlasmaRecipe gives four colours matched by index, so adding a
        // line needs a colour too or Lines.render runs off the list. With Locale.ROOT, %,.0f
        // prints 12500 as "12,500".
        return List.of(
                Component.literal(hole
                        ? "From a black hole"
                        : String.format(Locale.ROOT, "From a star, heat %.0f to %.0f",
                                r.heatMin(), r.heatMax())),
                Component.literal(String.format(Locale.ROOT, "Needs %,.0f M, draws %.1f mB/t",
                        r.minMass(), r.rate())),
                Component.literal(String.format(Locale.ROOT, "Costs %.2f stability and %.2f M every tick",
                        r.damageStability(), r.damageMass())),
                Component.literal("Pick it with the PLASMA button"));
    }

    private static List<Component> dyeLines(StellarTint.Tint tint) {
        // A negative colour marks a dye that clears the tint rather than setting one.
        boolean clears = tint.color() < 0;
        // Both flags give the joint text; only blackHole gives the disk; anything else, even
        // neither flag, reads as a star.
        String target = tint.star() && tint.blackHole()
                ? "a star or a black hole's disk"
                : tint.blackHole() ? "a black hole's disk" : "a star";
        // The mask drops the alpha byte and %06x pads to six digits, so a colour of 0x0000ff
        // prints as "#0000ff".
        return List.of(
                Component.literal((clears ? "Puts the colour of " : "Colours ") + target
                        + (clears ? " back to the heat's own" : String.format(Locale.ROOT, " #%06x", tint.color() & 0x00ffffff))),
                Component.literal("Put it in the input hatch, it is used up"));
    }

    // --- the card ------------------------------------------------------------

    /** The picture of a star or black hole, clipped to its frame and labelled. */
    private static final class Picture extends Widget {

        private final Bounds bounds;
        private final StellarForgeState.Stage stage;
        private final int rgb;
        private final int holeRgb;

        Picture(int x, int y, int w, int h, StellarForgeState.Stage stage, int rgb, int holeRgb) {
            this.bounds = new Bounds(x, y, w, h);
            this.stage = stage;
            this.rgb = rgb;
            this.holeRgb = holeRgb;
        }

        @Override
        public Bounds getBounds() {
            return bounds;
        }

        @Override
        public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
            int x = bounds.x();
            int y = bounds.y();
            // Black fill then outline, so the frame shows even where the body draws nothing.
            g.fill(x, y, x + bounds.width(), y + bounds.height(), 0xff000004);
            g.renderOutline(x, y, bounds.width(), bounds.height(), 0xff30344a);
            // Radius is 0.42 of the smaller side; a 60 by 96 picture gives 25.2.
            float r = Math.min(bounds.width(), bounds.height()) * 0.42f;
            // The scissor sits 1 px inside the frame, so the drawing never covers the outline.
            GuiDraw.enableScissor(g, x + 1, y + 1, x + bounds.width() - 1, y + bounds.height() - 1);
            Stellar2D.draw(g, stage, rgb, x + bounds.width() / 2.0f, y + bounds.height() / 2.0f,
                    r, Stellar2D.time(), 0.3f, holeRgb, 0.6f);
            // Ends the clip before the label, so later drawing is not cut by it.
            g.disableScissor();
            var font = Minecraft.getInstance().font;
            String label = stage.label;
            // Centred on the width, 11 px above the bottom edge.
            g.drawString(font, label, x + (bounds.width() - font.width(label)) / 2, y + bounds.height() - 11,
                    0xffb0b8d0, false);
        }
    }

    /** Wrapped lines on a dark, outlined panel, one colour per line. */
    private static final class Lines extends Widget {

        private final Bounds bounds;
        private final List<Component> lines;
        private final List<Integer> colors;

        Lines(int x, int y, int w, int h, List<Component> lines, List<Integer> colors) {
            this.bounds = new Bounds(x, y, w, h);
            this.lines = lines;
            this.colors = colors;
        }

        @Override
        public Bounds getBounds() {
            return bounds;
        }

        @Override
        public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
            var font = Minecraft.getInstance().font;
            // The panel reaches 2 px left and above the text so it doesn't sit on the edge; the
            // right and bottom edges are the bounds themselves.
            g.fill(bounds.x() - 2, bounds.y() - 2, bounds.x() + bounds.width(), bounds.y() + bounds.height(),
                    0xff10131c);
            g.renderOutline(bounds.x() - 2, bounds.y() - 2, bounds.width() + 2, bounds.height() + 2, 0xff30344a);
            int y = bounds.y();
            for (int i = 0; i < lines.size(); i++) {
                for (var part : font.split(lines.get(i), bounds.width())) {
                    // All rows wrapped from one line share that line's colour.
                    g.drawString(font, part, bounds.x(), y, colors.get(i), false);
                    y += EmiPage.LINE_H;
                }
                // The 2 px gap between lines is the one heightOf counts.
                y += 2;
            }
        }
    }

    /** One kind of exotic plasma: the picture of its star, what it makes, and what it costs. */
    private static final class PlasmaRecipe extends BasicEmiRecipe {

        private final StellarPlasma.Recipe recipe;

        PlasmaRecipe(StellarPlasma.Recipe recipe) {
            // The id is built from the recipe's own namespace and path, so each card's is
            // distinct; the card is at least 96 high.
            super(PLASMA,
                    ResourceLocation.fromNamespaceAndPath("phoenixcore",
                            "/stellar_plasma/" + recipe.id().getNamespace() + "/" + recipe.id().getPath()),
                    W, heightOf(plasmaLines(recipe), 96));
            this.recipe = recipe;
            // A fixed 1000 is shown as the amount; the real draw per tick is in the text.
            this.outputs = List.of(fluid(recipe.fluid(), 1000));
            this.catalysts = List.of(forge());
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            // The star is tinted by the colour at the middle of its heat range, e.g. heat 2000 to
            // 4000 uses 3000.
            float mid = (recipe.heatMin() + recipe.heatMax()) / 2.0f;
            widgets.add(new Picture(0, 0, 60, getDisplayHeight(), recipe.body(),
                    StellarForgeState.colorOf(mid) & 0x00ffffff, 0xffffffff));
            // The slot starts the text column; the title panel at x 88 clears its 18 px plus the
            // panel's 2 px border.
            widgets.addSlot(outputs.get(0), TEXT_X, 0).recipeContext(this);
            widgets.add(new Lines(88, 1, W - 88, 20,
                    List.of(Component.literal(recipe.name())), List.of(0xffffffff)));
            // The cost line is red and the button hint grey.
            widgets.add(new Lines(TEXT_X, TEXT_TOP, W - TEXT_X, getDisplayHeight() - TEXT_TOP,
                    plasmaLines(recipe),
                    List.of(EmiPage.TEXT, EmiPage.TEXT, 0xffff6a6a, 0xffa8b0c4)));
        }
    }

    /** One dye: the picture of what it colours, and the cost of one dose. */
    private static final class DyeRecipe extends BasicEmiRecipe {

        private final StellarTint.Tint tint;

        DyeRecipe(ResourceLocation id, StellarTint.Tint tint) {
            // The id is built from the dye's own id, so each card's is distinct; the card is at
            // least 70 high.
            super(DYE,
                    ResourceLocation.fromNamespaceAndPath("phoenixcore",
                            "/stellar_dye/" + id.getNamespace() + "/" + id.getPath()),
                    W, heightOf(dyeLines(tint), 70));
            this.tint = tint;
            this.inputs = List.of(fluid(tint.fluid(), tint.amount()));
            this.catalysts = List.of(forge());
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            boolean clears = tint.color() < 0;
            // star wins when both flags are set, so such a dye is pictured as a star.
            StellarForgeState.Stage shown = tint.star()
                    ? StellarForgeState.Stage.STAR : StellarForgeState.Stage.BLACK_HOLE;
            // A clearing dye has no colour of its own, so a fixed warm one stands in; otherwise
            // the alpha byte is dropped.
            int rgb = clears ? 0x00ffd060 : tint.color() & 0x00ffffff;
            // A clearing dye shows white as the hole colour; any other shows its own colour.
            widgets.add(new Picture(0, 0, 60, getDisplayHeight(), shown, rgb, clears ? 0xffffffff : rgb));
            widgets.addSlot(inputs.get(0), TEXT_X, 0).recipeContext(this);
            widgets.add(new Lines(88, 1, W - 88, 20,
                    List.of(Component.literal(clears ? "Clears the dye" : "Dye")), List.of(0xffffffff)));
            // The first line is drawn in the dye's colour, made opaque by setting the alpha byte;
            // a clearing dye uses the normal text colour.
            widgets.add(new Lines(TEXT_X, TEXT_TOP, W - TEXT_X, getDisplayHeight() - TEXT_TOP,
                    dyeLines(tint),
                    List.of(clears ? EmiPage.TEXT : 0xff000000 | tint.color(), 0xffa8b0c4)));
        }
    }
}

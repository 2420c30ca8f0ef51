/*
 * Builds the EMI category for Astral weaving and fills it with five fixed guide pages: the
 * production chain, one page per machine, calibration, and the thread hatches. register adds the
 * category and both machines as workstations before adding any page, since every page is created
 * against ASTRAL. Each page is a BasicEmiRecipe. Its constructor sets inputs, outputs and
 * catalysts, which let EMI link the page to those stacks, and addWidgets draws the page with the
 * EmiPage helpers using the shared ACCENT colour and width W. Most text is fixed; tier names come
 * from GTValues.VN and hatch figures from the hatch machine classes.
 */
package net.miterix.core.integration.emi;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;

import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.common.data.materials.AstralMaterials;
import net.miterix.core.integration.astral.AstralItems;
import net.miterix.core.integration.astral.AstralMachines;
import net.miterix.core.integration.astral.puzzle.StarChart;
import net.miterix.core.integration.astral.skein.AstralConfluenceHatchMachine;
import net.miterix.core.integration.astral.skein.AstralThreadHatchPartMachine;

/**
 * EMI pages explaining Astral weaving: the chain, the machines, calibration and the hatches.
 */
public final class AstralEmi {

    /**
     * ARGB colour used for the frame and the section headers on every page here.
     */
    private static final int ACCENT = 0xFFB0_7CFF;
    /**
     * Page width in pixels shared by all pages; rows indented by 22 leave room for an 18-pixel
     * slot icon to their left.
     */
    private static final int W = 220;

    private AstralEmi() {}

    /**
     * Called once, while the static ASTRAL field is being initialised, so the category icon is
     * whatever the loom stack is at class load.
     */
    private static EmiStack icon() {
        return stack(AstralMachines.ASTRAL_LOOM.asStack());
    }

    private static EmiStack stack(ItemStack s) {
        // Turns a null or empty stack into EmiStack.EMPTY, so a missing item becomes an empty slot
        // value instead of a wrapped null.
        return s == null || s.isEmpty() ? EmiStack.EMPTY : EmiStack.of(s);
    }

    /**
     * Category id is phoenixcore:astral_weaving; every page below uses ASTRAL, with an id path
     * under /astral_weaving/.
     */
    public static final EmiRecipeCategory ASTRAL = new EmiRecipeCategory(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "astral_weaving"),
            icon()) {

        @Override
        public Component getName() {
            return Component.literal("Astral Weaving");
        }
    };

    /**
     * The category must be added before the recipes that name it; workstation stacks go through
     * stack() so an absent machine adds EMPTY rather than null.
     */
    public static void register(EmiRegistry registry) {
        registry.addCategory(ASTRAL);
        registry.addWorkstation(ASTRAL, stack(AstralMachines.ASTRAL_SPINNING_WHEEL.asStack()));
        registry.addWorkstation(ASTRAL, stack(AstralMachines.ASTRAL_LOOM.asStack()));

        // The chain first, then the machines.
        registry.addRecipe(new ChainPage());

        // The Kind passed here only chooses the calibration text on the page: CHAIN for the wheel,
        // WEB for the loom.
        registry.addRecipe(new MachinePage("spinning_wheel", "Astral Spinning Wheel",
                AstralMachines.ASTRAL_SPINNING_WHEEL.asStack(), StarChart.Kind.CHAIN,
                "Spins filament into thread, and thread into skein"));
        registry.addRecipe(new MachinePage("loom", "Astral Loom",
                AstralMachines.ASTRAL_LOOM.asStack(), StarChart.Kind.WEB,
                "Weaves skein into Ensorcelled Weave"));

        registry.addRecipe(new CalibrationPage());
        registry.addRecipe(new HatchPage());
    }

    // Formats with thousands separators.
    private static String num(long v) {
        // Locale.ROOT keeps the grouping character a comma whatever the player's locale, so 10000
        // always prints as "10,000".
        return String.format(Locale.ROOT, "%,d", v);
    }

    private static String tier(int t) {
        // t must be a valid index into GTValues.VN, and the result is that tier's voltage name;
        // callers pass GTValues tier constants.
        return GTValues.VN[t];
    }

    // The chain: filament into thread, thread into skein, skein into weave.
    private static final class ChainPage extends BasicEmiRecipe {
        /**
         * A stack of 4 dust, matching the "4 filament dust" text below; a null or empty result
         * becomes EMPTY through stack().
         */
        private final EmiStack filament = stack(ChemicalHelper.get(TagPrefix.dust, AstralMaterials.ASTRAL_FILAMENT, 4));
        /**
         * Skein and weave are shown as 144 mB fluid stacks; a material that is null yields EMPTY,
         * and step() then draws no slot for it.
         */
        private final EmiStack skein = AstralMaterials.SKEIN == null ? EmiStack.EMPTY
                : EmiStack.of(AstralMaterials.SKEIN.getFluid(), 144L);
        private final EmiStack weave = AstralMaterials.ENSORCELLED_WEAVE == null ? EmiStack.EMPTY
                : EmiStack.of(AstralMaterials.ENSORCELLED_WEAVE.getFluid(), 144L);

        ChainPage() {
            super(ASTRAL, ResourceLocation.fromNamespaceAndPath("phoenixcore", "/astral_weaving/chain"),
                    W, 130);
            // Only the raw filament and the final weave are listed, so EMI lookups on either
            // stack, or on either machine as a catalyst, lead to this page; the skein is drawn but
            // not listed.
            this.inputs = List.of(filament);
            this.outputs = List.of(weave);
            this.catalysts = List.of(
                    stack(AstralMachines.ASTRAL_SPINNING_WHEEL.asStack()),
                    stack(AstralMachines.ASTRAL_LOOM.asStack()));
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, ACCENT);
            EmiPage.title(widgets, "From filament to weave", 0, 1, W, 0xFFFF_FFFF);
            EmiPage.row(widgets, "Three steps, each on a better machine",
                    0, 12, W, EmiPage.DIM, null);

            // section returns the y just below its header; each step takes 24 pixels, an icon row
            // plus a detail row.
            int y = EmiPage.section(widgets, "The chain", 0, 24, W, ACCENT);
            step(widgets, y, filament, "Astral thread  -  Spinning Wheel " + tier(GTValues.IV) + "+",
                    "4 filament dust -> 1,000 thread");
            // The y += 24 in the argument advances y before the call, so each later step and the
            // closing row build on the updated value.
            step(widgets, y += 24, skein, "Skein  -  Spinning Wheel " + tier(GTValues.LuV) + "+",
                    "1,000 thread -> 144 mB skein");
            step(widgets, y += 24, weave, "Ensorcelled Weave  -  Loom " + tier(GTValues.ZPM) + "+",
                    "4,608 mB skein -> 144 mB (" + tier(GTValues.UV) + ": 576 mB)");
            // Placed 26 below the last step without changing y, since nothing is drawn after it.
            EmiPage.row(widgets, "200 source with the dust makes 1,500 thread, in half the time",
                    0, y + 26, W, EmiPage.GOOD, null);
        }

        private void step(WidgetHolder widgets, int y, EmiStack icon, String what, String detail) {
            // An empty icon, for example a missing skein material, skips only the slot; both text
            // rows still start at x 22.
            if (!icon.isEmpty()) {
                widgets.addSlot(icon, 0, y).recipeContext(this);
            }
            EmiPage.row(widgets, what, 22, y + 1, W - 22, EmiPage.TEXT, null);
            EmiPage.row(widgets, detail, 22, y + 12, W - 22, EmiPage.DIM, null);
        }
    }

    // One machine, what it needs, and what it makes.
    private static final class MachinePage extends BasicEmiRecipe {
        private final String title;
        private final String sub;
        private final EmiStack machine;
        private final StarChart.Kind kind;

        /**
         * id becomes the path /astral_weaving/<id>. The machine stack is both the only output and
         * the only catalyst, so the page comes up when the machine itself is looked up.
         */
        MachinePage(String id, String title, ItemStack stack, StarChart.Kind kind, String sub) {
            super(ASTRAL, ResourceLocation.fromNamespaceAndPath("phoenixcore", "/astral_weaving/" + id),
                    W, 120);
            this.title = title;
            this.sub = sub;
            this.machine = stack(stack);
            this.kind = kind;
            this.outputs = List.of(machine);
            this.catalysts = List.of(machine);
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, ACCENT);
            // Drawn without a slot background so it reads as the page's icon next to the title.
            widgets.addSlot(machine, 0, 0).drawBack(false);
            EmiPage.title(widgets, title, 22, 2, W - 22, 0xFFFF_FFFF);
            EmiPage.row(widgets, sub, 22, 12, W - 22, EmiPage.DIM, null);

            int y = EmiPage.section(widgets, "Calibration", 0, 24, W, ACCENT);
            // Only CHAIN gets the chain wording; any other kind falls through to the web text and
            // tooltip.
            boolean chain = kind == StarChart.Kind.CHAIN;
            EmiPage.row(widgets, "Wants a " + (chain ? "chain" : "web") + " of stars",
                    0, y, W, EmiPage.TEXT, List.of(Component.literal(
                    chain ? "One unbroken line through the stars"
                            : "Stars joined into a web, loops allowed")));
            EmiPage.row(widgets, "Up to 32 lines on a 8 x 8 sky",
                    0, y += EmiPage.ROW_H, W, EmiPage.DIM, null);

            // The y += 14 inside the call leaves a gap after the last calibration row; section
            // then returns the y below the new header.
            y = EmiPage.section(widgets, "Needs", 0, y += 14, W, ACCENT);
            EmiPage.row(widgets, "Maintenance hatch (exactly one)", 0, y, W, EmiPage.TEXT, null);
            EmiPage.row(widgets, "Astral thread input hatch, " + tier(GTValues.IV) + "-" + tier(GTValues.ZPM),
                    0, y += EmiPage.ROW_H, W, EmiPage.TEXT, null);
            EmiPage.row(widgets, "Item, fluid and energy hatches as usual",
                    0, y += EmiPage.ROW_H, W, EmiPage.DIM, null);
            // Offset from y without storing it, because this is the page's last row.
            EmiPage.row(widgets, "Aligned with the moon: x0.85 duration",
                    0, y + 14, W, EmiPage.GOOD, null);
        }
    }

    /**
     * Prose page on calibration, with the wand as catalyst and the survey item as output so
     * lookups on either item show it.
     */
    private static final class CalibrationPage extends BasicEmiRecipe {
        private final List<EmiPage.Line> lines = List.of(
                EmiPage.Line.of("Both machines are calibrated before they run, by drawing "
                        + "a chart of stars.", EmiPage.TEXT),
                EmiPage.Line.of("Survey the sky with the Astral Wand to learn the stars, "
                        + "then use a ritual pedestal to reveal lines of the chart.",
                        EmiPage.TEXT),
                EmiPage.Line.of("A chart that lines up with the moon's phase runs x0.85 "
                        + "as long.", EmiPage.GOOD),
                EmiPage.Line.of("A wrong line costs a short cooldown before you may try "
                        + "again.", EmiPage.BAD));

        CalibrationPage() {
            super(ASTRAL, ResourceLocation.fromNamespaceAndPath("phoenixcore", "/astral_weaving/calibration"),
                    W, 40);
            this.catalysts = List.of(stack(new ItemStack(AstralItems.ASTRAL_WAND.get())));
            this.outputs = List.of(stack(new ItemStack(AstralItems.ASTRAL_SURVEY.get())));
            // Field initialisers run before this constructor body, so lines is already set when it
            // is measured. Height is 26 for title and subtitle, then the wrapped text, a 4 gap,
            // and 40 for the two 20-pixel slot rows drawn in addWidgets.
            this.height = 26 + EmiPage.measure(lines, W) + 4 + 40;
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, ACCENT);
            EmiPage.title(widgets, "Calibrating a loom", 0, 1, W, 0xFFFF_FFFF);
            EmiPage.row(widgets, "Draw the chart, then it runs faster",
                    0, 12, W, EmiPage.DIM, null);
            // draw returns the y below the wrapped text; the wand slot goes there and the survey
            // slot 20 below it, matching the 40 reserved in the height.
            int y = EmiPage.draw(widgets, lines, 0, 26, W) + 4;
            // Reuses the stacks set as catalyst and output in the constructor, so the drawn slots
            // are the ones EMI indexes.
            widgets.addSlot(catalysts.get(0), 0, y);
            EmiPage.row(widgets, "Astral Wand: survey the sky", 22, y + 1, W - 22, EmiPage.TEXT, null);
            widgets.addSlot(outputs.get(0), 0, y + 20).recipeContext(this);
            EmiPage.row(widgets, "Survey: what the wand records", 22, y + 21, W - 22, EmiPage.TEXT, null);
        }
    }

    private static final class HatchPage extends BasicEmiRecipe {
        HatchPage() {
            super(ASTRAL, ResourceLocation.fromNamespaceAndPath("phoenixcore", "/astral_weaving/hatches"),
                    W, 40);
            // The same stack serves as catalyst and output, so looking up the first available
            // thread hatch finds this page.
            EmiStack in = firstHatch();
            this.catalysts = List.of(in);
            this.outputs = List.of(in);
            // Three rows match the IV to ZPM loop in addWidgets (IV, LuV, ZPM); the height formula
            // grows by 2 * ROW_H for each row.
            int rows = 3;
            this.height = 38 + rows * EmiPage.ROW_H * 2 + 28;
        }

        private static EmiStack firstHatch() {
            // Walks the hatch array in order, skipping null entries, and returns the first hatch
            // found; if every entry is null the page lists EMPTY.
            for (var e : AstralMachines.ASTRAL_THREAD_HATCH_INPUT) {
                if (e != null) return stack(e.asStack());
            }
            return EmiStack.EMPTY;
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, ACCENT);
            EmiPage.title(widgets, "Thread hatches", 0, 1, W, 0xFFFF_FFFF);
            EmiPage.row(widgets, "How thread gets into and out of the machines",
                    0, 12, W, EmiPage.DIM, null);

            int y = EmiPage.section(widgets, "Thread hatch", 0, 24, W, ACCENT);
            EmiPage.row(widgets, "Tier", 0, y, 40, EmiPage.DIM, null);
            EmiPage.row(widgets, "Holds", 60, y, 70, EmiPage.DIM, null);
            EmiPage.row(widgets, "Moves a tick", 140, y, 80, EmiPage.DIM, null);
            y += EmiPage.ROW_H;
            // One row per tier from IV to ZPM inclusive; capacity and per-tick movement come from
            // the thread hatch class, so the table follows any change made there.
            for (int t = GTValues.IV; t <= GTValues.ZPM; t++) {
                EmiPage.row(widgets, tier(t), 0, y, 56, EmiPage.TEXT, null);
                EmiPage.row(widgets, num(AstralThreadHatchPartMachine.getMaxCapacity(t)),
                        60, y, 76, EmiPage.TEXT, null);
                EmiPage.row(widgets, num(AstralThreadHatchPartMachine.getMaxConsumption(t)),
                        140, y, 80, EmiPage.GOOD, null);
                y += EmiPage.ROW_H;
            }

            // The 3-pixel offset separates the table from the next header; section returns the y
            // below that header.
            y = EmiPage.section(widgets, "Confluence hatch (" + tier(GTValues.IV) + ")", 0, y + 3, W, ACCENT);
            // Only IV figures are shown for the confluence hatch, matching the tier named in its
            // header.
            int t = GTValues.IV;
            EmiPage.row(widgets, "Thread " + num(AstralConfluenceHatchMachine.getThreadCapacity(t))
                            + ", " + num(AstralConfluenceHatchMachine.getThreadTransferRate(t))
                            + " a tick", 0, y, W, EmiPage.TEXT, null);
            EmiPage.row(widgets, "Source " + num(AstralConfluenceHatchMachine.getSourceCapacity(t))
                            + ", " + num(AstralConfluenceHatchMachine.getSourceTransferRate(t))
                            + " a tick", 0, y += EmiPage.ROW_H, W, EmiPage.TEXT, null);
            // The cell amount is a fixed number here, not read from the cell item.
            EmiPage.row(widgets, "Thread Cell carries " + num(10000L) + " by hand",
                    0, y + 14, W, EmiPage.DIM, null);
        }
    }
}

/*
 * Builds the EMI Chunk Soul category: five information pages registered in a fixed order, each
 * drawn with the EmiPage helpers inside a frame tinted with ACCENT. ChunkPage and ChangePage share
 * TextPage, which lays out a title, a subtitle and a paragraph of lines and leaves a hook below
 * them. OriginPage, FloraPage and ResonancePage lay themselves out by hand. Each page fixes its
 * height in its constructor from the same offsets its addWidgets uses, so the two must change
 * together. Some figures are read from SoulSavedData, SoulBalance and BioAethericEngineMachine,
 * while others are written straight into the text.
 */
package net.miterix.core.integration.emi;

import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.miterix.core.common.data.item.PhoenixItems;
import net.miterix.core.common.machine.PhoenixMachines;
import net.miterix.core.integration.ars_nouveau.common.data.multiblock.source.BioAethericEngineMachine;
import net.miterix.core.integration.ars_nouveau.common.data.worldgen.soul.SoulBalance;
import net.miterix.core.integration.emi.EmiPage.Line;
import net.miterix.core.saveddata.SoulSavedData;

/**
 * <p>The <b>Chunk Soul</b> category: pages explaining how a chunk's soul is kept, where it
 * starts, how it changes, the flora bonus and what resonance does.
 */
public final class SoulEmi {

    private SoulEmi() {}

    /**
     * Frame and section colour for every page of this category.
     */
    private static final int ACCENT = 0xFFC48CFF;
    private static final int W = 220;

    /** <p>The Soul Lens, category icon and catalyst. */
    private static EmiStack lens() {
        // Builds a fresh ItemStack on each call, so the icon, the workstation and each page's
        // catalyst and output do not share one stack.
        return EmiStack.of(new ItemStack(PhoenixItems.SOUL_LENS.get()));
    }

    /** <p>The Chunk Soul category. */
    public static final EmiRecipeCategory SOUL = new EmiRecipeCategory(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "chunk_soul"), lens()) {
        @Override
        public Component getName() {
            return Component.literal("Chunk Soul");
        }
    };

    private static EmiStack machine(ItemStack stack) {
        // Maps an empty machine stack to EmiStack.EMPTY; ResonancePage relies on that to skip
        // missing machines when it draws.
        return stack.isEmpty() ? EmiStack.EMPTY : EmiStack.of(stack);
    }

    /** <p>Registers the Chunk Soul category, its five pages and the Soul Lens workstation. */
    public static void register(EmiRegistry registry) {
        registry.addCategory(SOUL);
        // With the lens as workstation, the Soul Lens item leads to these pages.
        registry.addWorkstation(SOUL, lens());

        registry.addRecipe(new ChunkPage());
        registry.addRecipe(new ChangePage());
        registry.addRecipe(new OriginPage());
        registry.addRecipe(new FloraPage());
        registry.addRecipe(new ResonancePage());
    }

    private static String fmt(double v) {
        // Locale.ROOT keeps a dot as the decimal mark whatever the player's locale; 2 shows as
        // 2.00 and 1.25 as 1.25.
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** <p>A registry id reduced to its last path part, with spaces for underscores. */
    private static String pretty(String id) {
        // Cuts at the first colon, then keeps what follows the last slash: minecraft:the_nether
        // gives "the nether", and a:b/c_d gives "c d". An id without a colon is used whole.
        String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        return path.contains("/") ? path.substring(path.lastIndexOf('/') + 1).replace('_', ' ')
                : path.replace('_', ' ');
    }

    /** <p>The shared body of a paragraph-led page. */
    private abstract static class TextPage extends BasicEmiRecipe {

        private final String title;
        private final String subtitle;
        private final List<Line> lines;

        TextPage(String id, String title, String subtitle, List<Line> lines, int extra) {
            super(SOUL, ResourceLocation.fromNamespaceAndPath("phoenixcore", "/chunk_soul/" + id), W, 40);
            this.title = title;
            this.subtitle = subtitle;
            this.lines = lines;
            this.catalysts = List.of(lens());
            this.outputs = List.of(lens());
            // Mirrors addWidgets: the paragraph starts at 26 and is followed by a 4-pixel gap, and
            // extra is the room a subclass reserves for what more draws below it.
            this.height = 26 + EmiPage.measure(lines, W) + 4 + extra;
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, ACCENT);
            EmiPage.title(widgets, title, 0, 1, W, 0xFFFFFFFF);
            EmiPage.row(widgets, subtitle, 0, 12, W, EmiPage.DIM, null);
            // draw returns the y below the paragraph, so more gets the same position the height
            // formula allowed for.
            int y = EmiPage.draw(widgets, lines, 0, 26, W) + 4;
            more(widgets, y);
        }

        /** <p>Anything drawn below the paragraph. */
        void more(WidgetHolder widgets, int y) {}
    }

    /** <p>What a chunk's soul is, and how one is created. */
    private static final class ChunkPage extends TextPage {

        ChunkPage() {
            // Passes an extra of 0 because ChunkPage does not override more.
            super("chunk", "A chunk's soul", "How soul is kept", List.of(
                    Line.of("Every chunk (16 x 16 blocks, at every height) holds soul of its own: "
                            + "an amount, and the most it can hold.", EmiPage.TEXT),
                    Line.of("A chunk is set up the first time a machine or a Soul Lens looks at it. "
                            + "It starts full, at the biome's base times the dimension's multiplier.", EmiPage.TEXT),
                    Line.of("A machine uses the soul of the chunk it stands in. A neighbouring "
                            + "chunk's soul does not help, though flora is counted around it.", EmiPage.GOOD),
                    Line.of("Running a machine does not use soul up: it is a multiplier, not a fuel.",
                            EmiPage.DIM)),
                    0);
        }
    }

    /** <p>What raises a chunk's soul, and how it recovers. */
    private static final class ChangePage extends TextPage {

        ChangePage() {
            // The regrowth figure is read from SoulSavedData, so the text follows that constant;
            // the extra of 26 leaves room for the lens slot and the two text lines that more draws
            // at y+1 and y+11.
            super("change", "Changing a chunk's soul", "What raises it, and how it recovers", List.of(
                    Line.of("It regrows " + SoulEmi.fmt(SoulSavedData.REGROWTH_PER_MINUTE)
                            + " a minute while it is below the chunk's capacity.", EmiPage.TEXT),
                    Line.of("When a machine finishes a recipe with soul_growth_perm, the chunk's "
                            + "capacity and amount both rise by that much, for good.", EmiPage.GOOD),
                    Line.of("soul_growth_temp adds to the amount only, up to the capacity.",
                            EmiPage.TEXT)),
                    26);
        }

        @Override
        void more(WidgetHolder widgets, int y) {
            widgets.addSlot(lens(), 0, y);
            EmiPage.row(widgets, "The Soul Lens reads your chunk and maps 8 chunks round you.",
                    22, y + 1, W - 22, EmiPage.TEXT, null);
            // Math.round turns the float literals into whole numbers, so the line reads "Vibrant
            // from 90% of capacity, Stable from 40%".
            EmiPage.row(widgets, "Vibrant from " + Math.round(90.0F) + "% of capacity, "
                    + "Stable from " + Math.round(40.0F) + "%", 22, y + 11, W - 22,
                    EmiPage.DIM, null);
        }
    }

    /** <p>Where the base comes from and where the multiplier comes from. */
    private static final class OriginPage extends BasicEmiRecipe {

        // The dimension multipliers, read when the page is built.
        private final Map<ResourceLocation, Float> dimensions = SoulBalance.dimensionBases();

        /**
         * The dimensions field initialiser runs after super returns and before the rest of this
         * body, so the map is ready for the row count.
         */
        OriginPage() {
            super(SOUL, ResourceLocation.fromNamespaceAndPath("phoenixcore", "/chunk_soul/origin"), W, 40);
            this.catalysts = List.of(lens());
            this.outputs = List.of(lens());
            // Each column gets one extra row for its fallback line, and the taller column sets the
            // height: 4 biome rules and 2 dimensions give max(5, 3) = 5 rows.
            int rows = Math.max(SoulSavedData.BIOME_RULES.size() + 1, dimensions.size() + 1);
            this.height = 12 + 26 + rows * EmiPage.ROW_H + 8;
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, ACCENT);
            EmiPage.title(widgets, "Where a chunk's soul starts", 0, 1, W, 0xFFFFFFFF);
            EmiPage.row(widgets, "The biome's base, times the dimension's multiplier",
                    0, 12, W, EmiPage.DIM, null);

            // The left column is 108 wide: names get 78 pixels, and the base value gets a 28-pixel
            // cell at x 80.
            int col = 108;
            int y = EmiPage.section(widgets, "Biome base", 0, 26, col, ACCENT);
            int ry = y;
            for (SoulSavedData.BiomeRule rule : SoulSavedData.BIOME_RULES) {
                EmiPage.row(widgets, String.join(", ", rule.words()), 0, ry, col - 30,
                        EmiPage.TEXT, List.of(Component.literal("Biomes with these words in their name")));
                EmiPage.row(widgets, fmt(rule.base()), col - 28, ry, 28,
                        rule.base() >= 1 ? EmiPage.GOOD : EmiPage.BAD, null);
                ry += EmiPage.ROW_H;
            }
            EmiPage.row(widgets, "anything else", 0, ry, col - 30, EmiPage.DIM, null);
            EmiPage.row(widgets, fmt(1.0), col - 28, ry, 28, EmiPage.TEXT, null);

            // The right column starts 12 pixels past the left one, at x 120 with a width of 100.
            int x = col + 12;
            int w = W - x;
            EmiPage.section(widgets, "Dimension", x, 26, w, ACCENT);
            // Starts from the biome section's y: both headings sit at y 26, so the rows of the two
            // columns line up.
            int dy = y;
            for (Map.Entry<ResourceLocation, Float> entry : dimensions.entrySet()) {
                EmiPage.row(widgets, pretty(entry.getKey().toString()), x, dy, w - 34, EmiPage.TEXT,
                        List.of(Component.literal(entry.getKey().toString())));
                EmiPage.row(widgets, "x" + fmt(entry.getValue()), x + w - 32, dy, 32,
                        entry.getValue() >= 1 ? EmiPage.GOOD : EmiPage.BAD, null);
                dy += EmiPage.ROW_H;
            }
            EmiPage.row(widgets, "any other", x, dy, w - 34, EmiPage.DIM, null);
            EmiPage.row(widgets, "x1.00", x + w - 32, dy, 32, EmiPage.TEXT, null);
        }
    }

    /** <p>The flora that add to a bio-aetheric engine's resonance, highest bonus first. */
    private static final class FloraPage extends BasicEmiRecipe {

        /**
         * Copied into a list so the constructor can sort it, leaving the map itself unchanged.
         */
        private final List<Map.Entry<String, Float>> flora =
                new ArrayList<>(BioAethericEngineMachine.FLORA_BOOSTS.entrySet());
        private final List<EmiStack> stacks = new ArrayList<>();

        FloraPage() {
            super(SOUL, ResourceLocation.fromNamespaceAndPath("phoenixcore", "/chunk_soul/flora"), W, 40);
            // Sorted by bonus, largest first, before the stacks are built, so stacks and flora
            // share one order.
            flora.sort(Map.Entry.<String, Float>comparingByValue().reversed());
            for (Map.Entry<String, Float> e : flora) {
                // An id with no registered item yields AIR, which is kept as an EMPTY placeholder
                // so stacks stays index-aligned with flora for addWidgets.
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(e.getKey()));
                stacks.add(item == Items.AIR ? EmiStack.EMPTY : EmiStack.of(item));
            }
            // Only real items become inputs, so the page is listed under the uses of each flower
            // that exists.
            this.inputs = stacks.stream().filter(s -> !s.isEmpty())
                    .<EmiIngredient>map(s -> s).toList();
            this.catalysts = List.of(machine(PhoenixMachines.BIO_AETHERIC_ENGINE.asStack()));

            // Two entries to a row, counting the "any other flower" entry.
            int rows = (flora.size() + 1 + 1) / 2;
            // Worked example: 5 flora plus the fallback make 6 entries, and (5 + 2) / 2 = 3 rows;
            // 4 flora make 5 entries and still 3 rows, so the division rounds up. 48 is where the
            // section starts in addWidgets, and each row is 20 tall.
            this.height = 12 + 48 + rows * 20 + 4;
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, ACCENT);
            EmiPage.title(widgets, "Flora bonus", 0, 1, W, 0xFFFFFFFF);
            EmiPage.row(widgets, "Flora near a bio-aetheric engine add to its resonance",
                    0, 12, W, EmiPage.DIM, null);
            EmiPage.row(widgets, "Every block counts: 2 chunks each way,",
                    0, 24, W, EmiPage.TEXT, null);
            EmiPage.row(widgets, "40 blocks up and down, at most +"
                    + fmt(6.0), 0, 35, W, EmiPage.TEXT, null);

            int y = EmiPage.section(widgets, "Each block adds", 0, 48, W, ACCENT);
            int colW = 110;
            // Declared outside the loop so that afterwards i equals flora.size() and points at the
            // next free cell for the fallback entry.
            int i;
            for (i = 0; i < flora.size(); i++) {
                Map.Entry<String, Float> e = flora.get(i);
                // Even indexes go in the left column and odd ones in the right at 110 pixels; i /
                // 2 picks the row.
                int x = (i % 2) * colW;
                int row = y + (i / 2) * 20;
                // A flower without an item keeps its text but gets no slot.
                if (!stacks.get(i).isEmpty()) widgets.addSlot(stacks.get(i), x, row).recipeContext(this);
                EmiPage.row(widgets, pretty(e.getKey()), x + 20, row + 1, colW - 22,
                        EmiPage.TEXT, List.of(Component.literal(e.getKey())));
                EmiPage.row(widgets, "+" + fmt(e.getValue()), x + 20, row + 10, colW - 22,
                        EmiPage.GOOD, null);
            }
            // With 5 flora, i is 5, so the fallback goes in the right column of the third row.
            int x = (i % 2) * colW;
            int row = y + (i / 2) * 20;
            EmiPage.row(widgets, "any other flower", x + 20, row + 1, colW - 22, EmiPage.DIM, null);
            EmiPage.row(widgets, "+" + fmt(0.01F), x + 20, row + 10, colW - 22,
                    EmiPage.GOOD, null);
        }
    }

    /** <p>What resonance does to the machines that read the soul. */
    private static final class ResonancePage extends BasicEmiRecipe {

        // The three effects, one line each.
        private final List<Line> lines = List.of(
            Line.of("Recipe time is divided by 1 + 0.1 x resonance, and by another 1.25 at night", EmiPage.TEXT),
            Line.of("Energy it makes is multiplied by the resonance", EmiPage.GOOD),
            Line.of("Source it makes is multiplied by 1 + 0.05 x resonance", EmiPage.TEXT));

        /**
         * lines is set by its field initialiser before this body runs, so measure can use it.
         */
        ResonancePage() {
            super(SOUL, ResourceLocation.fromNamespaceAndPath("phoenixcore", "/chunk_soul/resonance"), W, 40);
            this.catalysts = List.of(
                    machine(PhoenixMachines.BIO_AETHERIC_ENGINE.asStack()),
                    machine(PhoenixMachines.SOURCE_REACTOR.asStack()),
                    machine(PhoenixMachines.ALCHEMICAL_IMBUER.asStack()));
            this.outputs = List.of(machine(PhoenixMachines.BIO_AETHERIC_ENGINE.asStack()));
            // Mirrors addWidgets: 26 for the header, the measured lines and a 4-pixel gap, then 11
            // + 1 and a 20-pixel slot row for the machines section.
            this.height = 26 + EmiPage.measure(lines, W) + 4 + 11 + 1 + 20;
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, ACCENT);
            EmiPage.title(widgets, "Resonance", 0, 1, W, 0xFFFFFFFF);
            EmiPage.row(widgets, "resonance = chunk soul + flora bonus", 0, 12, W, EmiPage.WARM, null);

            int y = EmiPage.draw(widgets, lines, 0, 26, W) + 4;
            y = EmiPage.section(widgets, "Machines that read the soul", 0, y, W, ACCENT);
            int x = 0;
            // Empty catalysts, which machine produces for empty stacks, are skipped without
            // advancing x, so the slots stay packed in 18-pixel steps.
            for (EmiIngredient m : catalysts) {
                if (m.isEmpty()) continue;
                widgets.addSlot(m, x, y).catalyst(true);
                x += 18;
            }

        }
    }
}

/*
 * Builds an EMI category of ore reference pages: one fixed overview page and one page per vein
 * template whose key starts with a listed dimension name plus an underscore. register adds the
 * category, then the overview, then walks DIMENSIONS in order, matching each against every
 * template key. RegionPage.of keeps only layers whose material yields at least one ore item, and
 * returns null when none remain, so that region gets no page. Each page sets its height in the
 * constructor from the same row arithmetic addWidgets uses later, so the two must change together.
 */
package net.miterix.core.integration.emi;

import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.common.data.GTMaterials;

import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.miterix.conflux.client.ConfluxTheme;
import net.miterix.conflux.common.dimension.worldgen.ProvinceVeinTemplates;

/**
 * The Conflux ore reference, in EMI.
 *
 * <p>One page explains how ore sits in the world: one huge lode of a single ore, ringed by
 * smaller lodes of the others. Then one page per region shows the ores it can hold and the
 * band it is found at.
 *
 * <p>Every ore page derives from {@link ProvinceVeinTemplates} directly, so the reference
 * follows the worldgen it describes.
 */
public final class OreEmi {

    /**
     * Page width in pixels, shared by both page types; the two ore columns are each half of it.
     */
    private static final int W = 220;

    /**
     * Closing paragraph of every region page; its wrapped height is counted into the page height
     * before drawing.
     */
    private static final String CLUSTER = "A great lode of one ore, ringed by smaller ones. The heart of a cluster is "
            + "one huge body of a single ore, and which ore it is varies.";

    private OreEmi() {}

    /** The Conflux dimensions, in the order their pages are written. */
    private static final String[] DIMENSIONS = {
            "phoenix", "void", "sculk", "sealed"
    };

    /**
     * Runs once, during class initialisation, because ORES calls it; if iron has no ore item, the
     * category gets EmiStack.EMPTY as its icon.
     */
    private static EmiStack icon() {
        ItemStack chunk = ChemicalHelper.get(TagPrefix.ore, GTMaterials.Iron, 1);
        return chunk.isEmpty() ? EmiStack.EMPTY : EmiStack.of(chunk);
    }

    public static final EmiRecipeCategory ORES = new EmiRecipeCategory(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "conflux_ores"), icon()) {

        @Override
        public Component getName() {
            return Component.literal("Conflux Ores");
        }
    };

    /**
     * Adds the category before any page that belongs to it. Region pages come out grouped by
     * dimension in DIMENSIONS order; within a dimension they follow the iteration order of the map
     * from all().
     */
    public static void register(EmiRegistry registry) {
        registry.addCategory(ORES);
        registry.addRecipe(new OverviewPage());

        Map<String, ProvinceVeinTemplates.Template> all = ProvinceVeinTemplates.all();
        for (String dim : DIMENSIONS) {
            for (Map.Entry<String, ProvinceVeinTemplates.Template> e : all.entrySet()) {
                // The underscore keeps a key such as "voidx_a" from matching "void"; keys matching
                // no listed dimension never get a page.
                if (!e.getKey().startsWith(dim + "_")) continue;
                RegionPage page = RegionPage.of(dim, e.getKey(), e.getValue());
                // A null page means no layer had an ore item, so the region is skipped.
                if (page != null) registry.addRecipe(page);
            }
        }
    }

    /** {@code golden_ebony_leafwood} to {@code Golden ebony leafwood}, for titles read by a player. */
    private static String pretty(String id) {
        String s = id.replace('_', ' ');
        // An empty id stays as it is; "void" becomes "Void".
        return s.isEmpty() ? id : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static String dimensionName(String dim) {
        return pretty(dim);
    }

    private static int accent(String dim) {
        // The sealed sublevels share one accent, that of sealed_a.
        return ConfluxTheme.disciplineAccent(dim.equals("sealed") ? "sealed_a" : dim);
    }

    /** One region's ores, drawn from its template so every vein the worldgen could roll is here. */
    private static final class RegionPage extends BasicEmiRecipe {

        private final String dimension;
        private final String region;
        private final ProvinceVeinTemplates.Template template;
        private final List<EmiStack> ores;
        private final List<ProvinceVeinTemplates.OreLayer> layers;
        private final int accent;

        /**
         * The height of 40 passed to super is replaced at the end. For example, 5 layers give
         * (5+1)/2 = 3 rows of 18, so the height is 38 + 54 + 4 plus the wrapped paragraph.
         */
        private RegionPage(String dimension, String id,
                           ProvinceVeinTemplates.Template template,
                           List<ProvinceVeinTemplates.OreLayer> layers,
                           List<EmiStack> ores, List<EmiStack> everyVariant) {
            // The recipe id path is "/conflux_ores/" followed by the full template key.
            super(OreEmi.ORES, ResourceLocation.fromNamespaceAndPath("phoenixcore",
                    "/conflux_ores/" + id), W, 40);
            this.dimension = dimension;
            // Drops the dimension and its underscore: "void_glacier" with dimension "void" (length
            // 4) gives substring(5) = "glacier", shown as "Glacier".
            this.region = pretty(id.substring(dimension.length() + 1));
            this.template = template;
            this.layers = layers;
            this.ores = ores;
            this.accent = accent(dimension);
            // Every ore form of every shown material goes into outputs, while only one form per
            // material gets a slot.
            this.outputs = new ArrayList<>(everyVariant);
            this.inputs = List.of();

            // Two columns of ores under the band lines, then the closing paragraph.
            this.height = 38 + (layers.size() + 1) / 2 * 18 + 4 + EmiPage.wrapHeight(CLUSTER, W);
        }

        /**
         * layers and ores stay index-aligned, one entry per shown material. A layer is dropped
         * when its material is null or when no ore prefix yields an item for it.
         */
        static RegionPage of(String dimension, String id,
                             ProvinceVeinTemplates.Template template) {
            List<ProvinceVeinTemplates.OreLayer> layers = new ArrayList<>();
            List<EmiStack> ores = new ArrayList<>();
            List<EmiStack> every = new ArrayList<>();
            for (ProvinceVeinTemplates.OreLayer layer : template.layers()) {
                Material material = layer.material();
                if (material == null) continue;
                // One slot per material, showing its first ore form; every ore form goes into
                // the page's outputs.
                EmiStack shown = null;
                // Which form counts as "first" depends on the key order of TagPrefix.ORES.
                for (TagPrefix prefix : TagPrefix.ORES.keySet()) {
                    ItemStack stack = ChemicalHelper.get(prefix, material, 1);
                    if (stack.isEmpty()) continue;
                    EmiStack variant = EmiStack.of(stack);
                    if (shown == null) shown = variant;
                    every.add(variant);
                }
                if (shown == null) continue;
                layers.add(layer);
                ores.add(shown);
            }
            if (layers.isEmpty()) return null;
            return new RegionPage(dimension, id, template, layers, ores, every);
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, accent);
            EmiPage.title(widgets, region, 0, 1, W, -1);
            EmiPage.row(widgets,
                    dimensionName(dimension) + "  -  Y " + template.minY() + " to "
                            + template.maxY() + "  -  clusters " + template.minRadius() + " to "
                            + template.maxRadius() + " blocks wide",
                    0, 12, W, EmiPage.DIM, null);

            int y = EmiPage.section(widgets, "Ores in a cluster", 0, 25, W, accent);
            // Each ore's bar shows its share of the template's total weight, scaled up so
            // small shares stay visible.
            int colW = W / 2;
            // Clamped to 1 so a template with zero total weight divides safely, giving every bar a
            // width of 0 share times its weight.
            int total = Math.max(1, template.totalWeight());
            for (int i = 0; i < layers.size(); i++) {
                // Even indices go in the left column and odd ones in the right: i = 3 gives x =
                // 110 and row = y + 18.
                int x = (i % 2) * colW;
                int row = y + (i / 2) * 18;
                widgets.addSlot(ores.get(i), x, row).drawBack(false).recipeContext(this);
                ProvinceVeinTemplates.OreLayer layer = layers.get(i);
                EmiPage.row(widgets, layer.material().getLocalizedName().getString(),
                        x + 20, row + 1, colW - 24, EmiPage.TEXT, null);
                // The share is multiplied by 2.5 and capped at 1. A weight of 10 out of 100 fills
                // a quarter of the bar, and any share of 0.4 or more fills it completely.
                double share = (double) layer.weight() / total;
                EmiPage.bar(widgets, x + 20, row + 11, colW - 28, 3,
                        Math.min(1.0, share * 2.5), accent);
            }

            // Uses the same row count as the height formula, then a 3 pixel gap before the
            // paragraph.
            y += ((layers.size() + 1) / 2) * 18 + 3;
            EmiPage.wrap(widgets, CLUSTER, 0, y, W, EmiPage.DIM);
        }
    }

    /** How an ore cluster is laid out. */
    private static final class OverviewPage extends BasicEmiRecipe {

        /**
         * Fixed text, the same in every dimension. Its measured height sets the page height in the
         * constructor.
         */
        private final List<EmiPage.Line> lines = List.of(
                EmiPage.Line.of("Ore is not scattered through the stone. It sits in clusters: one huge "
                        + "lode of a single ore at the heart, with smaller lodes of the others ringed "
                        + "around it.", EmiPage.TEXT),
                EmiPage.Line.of("A lode is a solid lump, packed at the heart and ragged at the rim, with "
                        + "plain stone between one lode and the next. A cluster is a lot of ore, enough "
                        + "to keep coming back to.", EmiPage.TEXT),
                EmiPage.Line.of("Dig into the heart for the bulk of it, then work round the ring for the "
                        + "other ores.", EmiPage.GOOD),
                EmiPage.Line.of("A cluster holds up to 5 lodes around its heart. Clusters of the same "
                        + "kind stay at least 200 blocks apart, so the clusters around you are "
                        + "different kinds.", EmiPage.DIM),
                EmiPage.Line.of("On the surface above a cluster, crystal roses show which ores are below.",
                        EmiPage.DIM));

        OverviewPage() {
            super(OreEmi.ORES, ResourceLocation.fromNamespaceAndPath("phoenixcore",
                    "/conflux_ores/overview"), W, 40);
            // Iron ore serves only as an output, so the page has something to look up; with no
            // iron ore item it has no outputs at all.
            ItemStack chunk = ChemicalHelper.get(TagPrefix.ore, GTMaterials.Iron, 1);
            this.outputs = chunk.isEmpty() ? List.of() : List.of(EmiStack.of(chunk));
            // The 26 matches the y offset at which draw starts the lines below, and 4 pixels are
            // added as a bottom margin.
            this.height = 26 + EmiPage.measure(lines, W) + 4;
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            // A fixed accent, since this page belongs to no single dimension.
            int accent = 0xFFB0B8C8;
            EmiPage.frame(widgets, W, height, accent);
            EmiPage.title(widgets, "How ore is laid out", 0, 1, W, -1);
            EmiPage.row(widgets, "In every Conflux dimension", 0, 12, W, EmiPage.DIM, null);
            EmiPage.draw(widgets, lines, 0, 26, W);
        }
    }
}

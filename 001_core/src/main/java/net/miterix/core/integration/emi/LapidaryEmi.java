/*
 * Registers an EMI category with one page per gem that shows each cut the Lapidary can make from
 * it, picked by circuit number, plus the water the saw uses. The category icon is the first
 * non-null Lapidary controller, and every non-null controller becomes a workstation. For each gem,
 * register asks ChemicalHelper for the gem item and then for one item per cut prefix. Slots for
 * undefined cuts stay in the list as empty stacks, so each cut keeps its position. GemRecipe then
 * lays the cuts out in rows of four, numbered by circuit.
 */
package net.miterix.core.integration.emi;

import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;

import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.miterix.core.common.data.recipe.pft.PftLapidaryRecipes;
import net.miterix.core.common.machine.PftMachines;

/**
 * One page per gem, showing all of its cuts side by side, each under the number of the circuit that
 * picks it, together with the water the saw uses.
 *
 * The cuts are read back from ChemicalHelper, so a gem that does not define a cut simply does not
 * show one.
 */
public final class LapidaryEmi {

    private LapidaryEmi() {}

    /** The first Lapidary controller that exists, to anchor the category. */
    private static EmiStack lapidary() {
        // Returns on the first non-null entry, so null slots in the machine array are passed over.
        for (var machine : PftMachines.LAPIDARY) {
            if (machine != null) {
                return EmiStack.of(machine.asStack());
            }
        }
        // With no Lapidary at all, the category and each page's catalyst fall back to an empty
        // stack.
        return EmiStack.EMPTY;
    }

    /**
     * Built during class initialisation, so lapidary() runs once, as soon as this class is first
     * used.
     */
    public static final EmiRecipeCategory CUTTING = new EmiRecipeCategory(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "lapidary_cuts"),
            lapidary()) {

        @Override
        public Component getName() {
            return Component.literal("Lapidary: gem cuts");
        }
    };

    public static void register(EmiRegistry registry) {
        registry.addCategory(CUTTING);
        for (var machine : PftMachines.LAPIDARY) {
            if (machine != null) {
                registry.addWorkstation(CUTTING, EmiStack.of(machine.asStack()));
            }
        }

        var prefixes = PftLapidaryRecipes.cutPrefixes();
        for (Material gem : PftLapidaryRecipes.gems()) {
            ItemStack input = ChemicalHelper.get(TagPrefix.gem.get(), gem, 1);
            // A gem material with no gem item has nothing to cut, so it gets no page.
            if (input.isEmpty()) {
                continue;
            }

            // Undefined cuts are kept as EMPTY rather than dropped, so index i still stands for
            // circuit i + 1 and for the matching entry in CUTS.
            List<EmiStack> cuts = new ArrayList<>();
            for (TagPrefix prefix : prefixes) {
                ItemStack out = ChemicalHelper.get(prefix, gem, 1);
                cuts.add(out.isEmpty() ? EmiStack.EMPTY : EmiStack.of(out));
            }
            // A gem with none of its cuts defined has nothing to teach.
            boolean any = cuts.stream().anyMatch(s -> !s.isEmpty());
            if (any) {
                registry.addRecipe(new GemRecipe(gem, input, cuts));
            }
        }
    }

    private static final class GemRecipe extends BasicEmiRecipe {

        private final EmiStack gem;
        private final List<EmiStack> cuts;
        private final String name;
        private final int accent;

        GemRecipe(Material material, ItemStack gem, List<EmiStack> cuts) {
            super(CUTTING,
                    ResourceLocation.fromNamespaceAndPath("phoenixcore",
                            "/lapidary_cuts/" + material.getName()),
                    176, 78);
            this.gem = EmiStack.of(gem);
            this.cuts = cuts;
            this.name = material.getLocalizedName().getString();
            // Each channel is raised by 40 and clamped at 255. For example, 0x203040 becomes r 72,
            // g 88, b 104, and a channel of 230 becomes 255.
            int rgb = material.getMaterialRGB();
            // Lift it, a material colour can sit too dark for panel text.
            int r = Math.min(255, ((rgb >> 16) & 0xFF) + 40);
            int g = Math.min(255, ((rgb >> 8) & 0xFF) + 40);
            int b = Math.min(255, (rgb & 0xFF) + 40);
            // Forces full alpha over the lifted RGB.
            this.accent = 0xFF << 24 | r << 16 | g << 8 | b;

            this.inputs = List.of(this.gem, EmiStack.of(Fluids.WATER, 100));
            // EMI's outputs get only the defined cuts, while the cuts field keeps its empty
            // placeholders for the layout.
            List<EmiStack> real = new ArrayList<>();
            for (EmiStack cut : cuts) {
                if (!cut.isEmpty()) {
                    real.add(cut);
                }
            }
            this.outputs = real;
            this.catalysts = List.of(LapidaryEmi.lapidary());
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, 176, height, accent);
            EmiPage.title(widgets, name + " cuts", 0, 1, 176, 0xFFFFFFFF);

            widgets.addSlot(gem, 0, 16).recipeContext(this);
            widgets.addSlot(EmiStack.of(Fluids.WATER, 100), 0, 38).recipeContext(this);
            widgets.addTooltipText(List.of(Component.literal("100 mB of water cools the saw")),
                    0, 38, 18, 18);
            EmiPage.row(widgets, "water", 0, 60, 26, EmiPage.DIM, null);

            EmiPage.section(widgets, "Circuit picks the cut", 28, 14, 148, accent);

            // Four cuts to a row, the circuit numbering read from left to right.
            for (int i = 0; i < cuts.size(); i++) {
                // Four columns 36 pixels apart and rows 24 pixels apart. For example, i = 5 gives
                // col 1 and row 1, so the slot group sits at x 64, y 52.
                int col = i % 4;
                int row = i / 4;
                int x = 28 + col * 36;
                int y = 28 + row * 24;

                String cut = PftLapidaryRecipes.CUTS[i];
                String cutName = Character.toUpperCase(cut.charAt(0)) + cut.substring(1) + " cut";

                // The circuit number is drawn for every index, even one whose cut is undefined.
                EmiPage.row(widgets, String.valueOf(i + 1), x + 1, y + 5, 8, EmiPage.WARM, null);
                // An undefined cut leaves a gap where its slot would be, but its number and
                // tooltip still show.
                if (!cuts.get(i).isEmpty()) {
                    widgets.addSlot(cuts.get(i), x + 9, y).recipeContext(this);
                }
                widgets.addTooltipText(List.of(
                                Component.literal("Circuit " + (i + 1)),
                                Component.literal(cutName)),
                        x, y, 30, 18);
            }
        }
    }
}

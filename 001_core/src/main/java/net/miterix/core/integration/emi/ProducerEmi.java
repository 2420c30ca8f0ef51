/*
 * Builds an EMI category that explains the Conflux data producers, with one page for each data
 * type that has a producer array in ConfluxProducerMachines.PRODUCERS. register adds the category,
 * claims each non-null producer machine as a workstation and adds a TypePage for each such type.
 * Each TypePage works out its own height in its constructor from its example inputs and its
 * wrapped need text. It then draws the title, the tier machines, and the needs and carrying
 * sections in addWidgets with the EmiPage helpers. The category icon is picked once, while the
 * class initialises, from the first producer found.
 */
package net.miterix.core.integration.emi;

import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.gregtechceu.gtceu.data.recipe.CustomTags;

import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.miterix.conflux.ConfluxDataType;
import net.miterix.conflux.ConfluxRegistry;
import net.miterix.conflux.client.ConfluxTheme;
import net.miterix.conflux.common.terminal.ConfluxTerminalRegistry;
import net.miterix.core.integration.ars_nouveau.conflux.ConfluxProducerMachine;
import net.miterix.core.integration.ars_nouveau.conflux.ConfluxProducerMachines;

/**
 * <p>The category that explains the Conflux data producers, one page per data type that has producers.
 *
 * <p>It covers what a producer makes, what it needs, and how to carry it.
 */
public final class ProducerEmi {

    private ProducerEmi() {}

    /**
     * Page width shared by every TypePage; the text widths in TypePage are derived from it.
     */
    private static final int W = 220;
    /**
     * Tier indexes looked up in a type's producer array in addWidgets; index 0 is not among them,
     * so the array must be at least nine long.
     */
    private static final int[] TIERS = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Walks the data types in enum order, skips types with no array and returns the first non-null
     * producer it meets. It runs while PRODUCERS below is built, so if no producers are filled in
     * by then the icon is EMPTY.
     */
    private static EmiStack icon() {
        for (ConfluxDataType type : ConfluxDataType.values()) {
            var entries = ConfluxProducerMachines.PRODUCERS.get(type);
            if (entries != null)
                for (var entry : entries)
                    if (entry != null) return EmiStack.of(entry.asStack());
        }
        return EmiStack.EMPTY;
    }

    /** <p>The Conflux Data Producers category, shown with the first registered producer. */
    public static final EmiRecipeCategory PRODUCERS = new EmiRecipeCategory(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "conflux_producers"), icon()) {
        @Override
        public Component getName() {
            return Component.literal("Conflux Data Producers");
        }
    };

    /** <p>Registers the category and its pages, and claims every producer machine for it. */
    public static void register(EmiRegistry registry) {
        registry.addCategory(PRODUCERS);
        // Types whose array is null get neither workstations nor a page; TypePage's constructor
        // reads the array without a null check, so this skip has to stay ahead of it.
        for (ConfluxDataType type : ConfluxDataType.values()) {
            var entries = ConfluxProducerMachines.PRODUCERS.get(type);
            if (entries == null) continue;
            for (var entry : entries) {
                if (entry != null) registry.addWorkstation(PRODUCERS, EmiStack.of(entry.asStack()));
            }
            registry.addRecipe(new TypePage(type));
        }
    }

    /**
     * <p>Example inputs for a producer, for each data type. Types without examples get an empty list.
     */
    private static List<EmiIngredient> examples(ConfluxDataType type) {
        List<EmiIngredient> out = new ArrayList<>();
        switch (type) {
            case MATERIAL -> {
                // For each of the three materials, takes the first of ingot, gem and dust that
                // yields a non-empty stack and stops there, so each material adds at most one
                // stack and the list holds at most three.
                for (var material : List.of(GTMaterials.Iron.get(), GTMaterials.Copper.get(),
                        GTMaterials.Diamond.get())) {
                    for (var prefix : List.of(TagPrefix.ingot.get(), TagPrefix.gem.get(), TagPrefix.dust.get())) {
                        var stack = ChemicalHelper.get(prefix, material, 1);
                        if (!stack.isEmpty()) {
                            out.add(EmiStack.of(stack));
                            break;
                        }
                    }
                }
            }
            case BIOLOGICAL -> out.add(EmiIngredient.of(ConfluxProducerMachine.BIOMATERIAL));
            case COMPUTATIONAL -> out.add(EmiIngredient.of(CustomTags.CIRCUITS));
        }
        // Types not named in the switch return an empty list, which gives the need text the full
        // page width.
        return out;
    }

    /** <p>One page per data type: what it needs, and which pipe carries it. */
    private static final class TypePage extends BasicEmiRecipe {

        private final ConfluxDataType type;
        private final int accent;
        private final List<EmiIngredient> examples;

        TypePage(ConfluxDataType type) {
            super(PRODUCERS,
                    ResourceLocation.fromNamespaceAndPath("phoenixcore", "/conflux_producers/" + type.id()),
                    W, 132);
            this.type = type;
            this.accent = ConfluxTheme.typeColor(type);
            // Must come before the height line, because textWidth and needHeight both read
            // examples.
            this.examples = examples(type);
            this.inputs = new ArrayList<>(examples);
            List<EmiStack> cat = new ArrayList<>();
            for (var m : ConfluxProducerMachines.PRODUCERS.get(type)) {
                if (m != null) cat.add(EmiStack.of(m.asStack()));
            }
            this.catalysts = new ArrayList<>(cat);
            this.outputs = List.of(EmiStack.of(
                    ConfluxRegistry.PIPES.get(type).get()));
            // Replaces the height passed to super. needHeight is the Needs block and 3 is the gap
            // before the Carry it section, matching addWidgets, while the other constants cover
            // the fixed rows; change the two together.
            this.height = 82 + needHeight() + 3 + 12 + 20;
        }

        /** <p>The width the detail text can use, beside the example inputs. */
        private int textWidth() {
            // With three examples: 220 - 3*18 - 4 = 162, the same offset addWidgets gives textX,
            // at 18 per slot plus a 4-pixel gap.
            return examples.isEmpty() ? W : W - examples.size() * 18 - 4;
        }

        private String needDetail() {
            return switch (type) {
                // ARCANE and ENERGETIC use fixed text; every other type asks
                // ConfluxProducerMachine for its tier 1 detail.
                case ARCANE -> "Source: 2 per tick for each tier. Feed it with a Source pipe or a wireless relay.";
                case ENERGETIC -> "Electricity: 8 EU/t at LV, doubling each tier. The only producer that uses EU.";
                default -> ConfluxProducerMachine.needDetail(type, 1);
            };
        }

        private int needHeight() {
            // The 11 is the need title row above the wrapped detail; with examples the block is at
            // least one 18-pixel slot tall, even when the text is shorter.
            return Math.max(examples.isEmpty() ? 0 : 18,
                    11 + EmiPage.wrapHeight(needDetail(), textWidth()));
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, accent);

            EmiPage.title(widgets, type.displayName + " Data Producer", 0, 1, W, 0xFFFFFFFF);
            EmiPage.row(widgets, "Makes " + type.displayName.toLowerCase(Locale.ROOT) + " data from "
                    + ConfluxProducerMachine.needTitle(type).toLowerCase(Locale.ROOT),
                    0, 12, W, EmiPage.DIM, null);

            int y = EmiPage.section(widgets, "Machines", 0, 24, W, accent);
            int x = 0;
            // Null tiers are skipped without leaving a gap, so the slots pack to the left in
            // 18-pixel steps.
            for (int tier : TIERS) {
                var entry = ConfluxProducerMachines.PRODUCERS.get(type)[tier];
                if (entry == null) continue;
                widgets.addSlot(EmiStack.of(entry.asStack()), x, y).drawBack(false);
                x += 18;
            }
            EmiPage.row(widgets, "Makes 4 u/t for each tier: LV 4, up to UV 32", 0, y + 20, W,
                    EmiPage.TEXT, List.of(Component.literal(
                            "Output is 4 x the tier, every tick it is running. The buffer and push rate grow with the tier too.")));

            // What it needs: the example inputs, then the need's title and detail beside them.
            y = EmiPage.section(widgets, "Needs", 0, y + 34, W, accent);
            int row = y;
            int textX = 0;
            for (EmiIngredient e : examples) {
                widgets.addSlot(e, textX, row).drawBack(false);
                textX += 18;
            }
            // 4-pixel gap between the last slot and the text, the same gap textWidth subtracts.
            if (!examples.isEmpty()) textX += 4;
            EmiPage.row(widgets, ConfluxProducerMachine.needTitle(type), textX, row + 1, W - textX,
                    EmiPage.TEXT, null);
            EmiPage.wrap(widgets, needDetail(), textX, row + 1 + 11, textWidth(), EmiPage.DIM);
            // Advances by the same needHeight the constructor used, so the Carry it section lands
            // inside the computed height.
            row += needHeight();

            // Carrying it: the type's pipe and the Research Terminal.
            row = EmiPage.section(widgets, "Carry it", 0, row + 3, W, accent);
            // Pipe at x 0 and terminal at x 20; the label starts at 42 to clear both slots.
            widgets.addSlot(EmiStack.of(ConfluxRegistry.PIPES.get(type).get()), 0, row).drawBack(false);
            widgets.addSlot(EmiStack.of(ConfluxTerminalRegistry.TERMINAL_ITEM.get()), 20, row).drawBack(false);
            EmiPage.row(widgets, "The " + type.displayName.toLowerCase(Locale.ROOT) + " pipe, into a Research Terminal",
                    42, row + 5, W - 42, EmiPage.TEXT, null);
        }
    }
}

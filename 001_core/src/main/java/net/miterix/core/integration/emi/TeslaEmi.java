/*
 * Builds EMI information pages for the Tesla Network, and only when that mod is loaded. register
 * creates one shared category. It then adds a page for each registered tower type, one for the
 * range extender if it exists, and hatch pages grouped into families. Each tower and the relay are
 * also added as workstations of the category. A hatch family holds an array of machine entries,
 * where the array index is the voltage tier and tiers that were not registered are null. first and
 * last find the lowest and highest filled tier, and addHatchPage drops families with none, so the
 * page constructors can index the arrays without checks. Pages read tower profiles and config
 * values when their widgets are built.
 */
package net.miterix.core.integration.emi;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;

import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.miterix_tesla_network.tesla.common.machine.PhoenixTeslaMachines;
import net.miterix_tesla_network.tesla.common.machine.multiblock.electric.TeslaTowerType;
import net.miterix_tesla_network.tesla.configs.PhoenixTeslaConfigs;

/**
 * EMI pages for the Tesla Network.
 *
 * <ul>
 *   <li>{@link TowerPage} — the reach of a tower, the hatches it accepts and the
 *       power loss.</li>
 *   <li>{@link HatchPage} — one per hatch group (energy, lasers, wireless
 *       charger).</li>
 *   <li>{@link RelayPage} — the range extender.</li>
 * </ul>
 */
public final class TeslaEmi {

    private TeslaEmi() {
    }

    /**
     * Every page passes this category to its super constructor. It stays null until register
     * assigns it, so pages can only be built after that assignment.
     */
    public static EmiRecipeCategory TESLA;

    /** Accent colour of every page frame and section. */
    private static final int ACCENT = 0xFF58C8FF;

    /** Width of every page. */
    private static final int W = 220;

    /** Registers everything when, and only when, Tesla is present. */
    public static void register(EmiRegistry registry) {
        // Returning here first means none of the Tesla machine entries or configs below are read
        // when the mod is absent.
        if (!ModList.get().isLoaded("phoenix_tesla_network")) return;
        // The icon comes from tower(), which picks the highest tower that is registered. getName
        // is overridden to give a fixed literal label.
        TESLA = new EmiRecipeCategory(
                ResourceLocation.fromNamespaceAndPath("phoenixcore",
                        "tesla_network"),
                tower()) {
            @Override
            public Component getName() {
                return Component.literal("Tesla Network");
            }
        };
        registry.addCategory(TESLA);

        // Only towers that actually exist.
        for (TeslaTowerType type : TeslaTowerType.values()) {
            // The switch has no default, so it must map every TeslaTowerType constant, and a new
            // constant will not compile until it is added here. ULTIMATE maps to the plain
            // TESLA_TOWER entry.
            MachineEntry<MultiblockMachineDefinition> machine = switch (type) {
                case BASIC -> PhoenixTeslaMachines.TESLA_TOWER_BASIC;
                case ADVANCED -> PhoenixTeslaMachines.TESLA_TOWER_ADVANCED;
                case ULTIMATE -> PhoenixTeslaMachines.TESLA_TOWER;
            };
            // A null entry means that tower was not registered, so it gets neither a workstation
            // nor a page.
            if (machine == null) continue;
            // The same tower stack is a workstation for the whole category and also the output and
            // catalyst of its own page.
            registry.addWorkstation(TESLA, EmiStack.of(machine.asStack()));
            registry.addRecipe(new TowerPage(type, EmiStack.of(machine.asStack())));
        }

        // The relay follows the same rule as the towers: only a registered relay gets a
        // workstation and a page.
        if (PhoenixTeslaMachines.TESLA_RELAY != null) {
            registry.addWorkstation(TESLA, EmiStack.of(PhoenixTeslaMachines.TESLA_RELAY.asStack()));
            registry.addRecipe(new RelayPage(EmiStack.of(PhoenixTeslaMachines.TESLA_RELAY.asStack())));
        }

        // All eight families go in unfiltered. addHatchPage drops any family whose array is null
        // or has no registered tier, and it adds no page at all if none remain.
        addHatchPage(registry, "Energy hatches", "energy_hatches", List.of(
                new Family("Input 2A", PhoenixTeslaMachines.TESLA_INPUT_2A),
                new Family("Input 4A", PhoenixTeslaMachines.TESLA_INPUT_4A),
                new Family("Input 16A", PhoenixTeslaMachines.TESLA_INPUT_16A),
                new Family("Input 64A", PhoenixTeslaMachines.TESLA_INPUT_64A),
                new Family("Output 2A", PhoenixTeslaMachines.TESLA_OUTPUT_2A),
                new Family("Output 4A", PhoenixTeslaMachines.TESLA_OUTPUT_4A),
                new Family("Output 16A", PhoenixTeslaMachines.TESLA_OUTPUT_16A),
                new Family("Output 64A", PhoenixTeslaMachines.TESLA_OUTPUT_64A)));

        // Laser families are filtered as the list is built, with one input family and one output
        // family per amperage. A side that is missing is left out, so each amperage adds two, one
        // or no rows.
        List<Family> lasers = new ArrayList<>();
        addLaser(lasers, "256A", PhoenixTeslaMachines.TESLA_LASER_INPUT_256A, PhoenixTeslaMachines.TESLA_LASER_OUTPUT_256A);
        addLaser(lasers, "1024A", PhoenixTeslaMachines.TESLA_LASER_INPUT_1024A, PhoenixTeslaMachines.TESLA_LASER_OUTPUT_1024A);
        addLaser(lasers, "4096A", PhoenixTeslaMachines.TESLA_LASER_INPUT_4096A, PhoenixTeslaMachines.TESLA_LASER_OUTPUT_4096A);
        addLaser(lasers, "16384A", PhoenixTeslaMachines.TESLA_LASER_INPUT_16384A, PhoenixTeslaMachines.TESLA_LASER_OUTPUT_16384A);
        addLaser(lasers, "65536A", PhoenixTeslaMachines.TESLA_LASER_INPUT_65536A, PhoenixTeslaMachines.TESLA_LASER_OUTPUT_65536A);
        addLaser(lasers, "262144A", PhoenixTeslaMachines.TESLA_LASER_INPUT_262144A, PhoenixTeslaMachines.TESLA_LASER_OUTPUT_262144A);
        addLaser(lasers, "1048576A", PhoenixTeslaMachines.TESLA_LASER_INPUT_1048576A, PhoenixTeslaMachines.TESLA_LASER_OUTPUT_1048576A);
        addHatchPage(registry, "Laser hatches", "laser_hatches", lasers);

        // The charger entry is a tier array like the others. A null array skips the page here, and
        // an array with no filled tier is dropped by addHatchPage.
        if (PhoenixTeslaMachines.TESLA_WIRELESS_CHARGER != null)
            addHatchPage(registry, "Wireless charger", "wireless_charger", List.of(
                    new Family("Charger", PhoenixTeslaMachines.TESLA_WIRELESS_CHARGER)));
    }

    private static void addLaser(List<Family> out, String amps,
                                 MachineEntry<MachineDefinition>[] in,
                                 MachineEntry<MachineDefinition>[] output) {
        // The check first >= 0 guarantees at least one non-null tier, and HatchPage relies on that
        // when it indexes the lowest tier.
        if (in != null && first(in) >= 0) out.add(new Family("Input " + amps, in));
        if (output != null && first(output) >= 0) out.add(new Family("Output " + amps, output));
    }

    /** Skips any family without a registered hatch. */
    private static void addHatchPage(EmiRegistry registry, String title, String id,
                                     List<Family> families) {
        // toList gives an unmodifiable list, and HatchPage keeps that list as its families.
        List<Family> real = families.stream()
                .filter(f -> f.machines() != null && first(f.machines()) >= 0).toList();
        if (real.isEmpty()) return;
        registry.addRecipe(new HatchPage(title, id, real));
    }

    /** One family of equivalent hatches, walked lowest tier to highest. */
    private record Family(String name, MachineEntry<MachineDefinition>[] machines) {
    }

    /** Index of the first and last hatch that were actually registered, or -1. */
    private static int first(MachineEntry<?>[] machines) {
        // Scans upward and returns the index of the first non-null entry. For example, {null,
        // null, X, Y} gives 2, and an empty or all-null array gives -1.
        for (int i = 0; i < machines.length; i++) if (machines[i] != null) return i;
        return -1;
    }

    private static int last(MachineEntry<?>[] machines) {
        // Works like first but scans downward, so {null, X, Y, null} gives 2. first and last
        // differ only when two or more tiers are registered.
        for (int i = machines.length - 1; i >= 0; i--) if (machines[i] != null) return i;
        return -1;
    }

    /**
     * Tries the ultimate tower, then the advanced, then the basic one, and returns the first
     * registered one as the category icon. If none is registered, the icon is EMPTY.
     */
    private static EmiStack tower() {
        for (MachineEntry<MultiblockMachineDefinition> entry : List.of(
                PhoenixTeslaMachines.TESLA_TOWER, PhoenixTeslaMachines.TESLA_TOWER_ADVANCED,
                PhoenixTeslaMachines.TESLA_TOWER_BASIC)) {
            if (entry != null) return EmiStack.of(entry.asStack());
        }
        return EmiStack.EMPTY;
    }

    /** Display name of a voltage tier. */
    private static String tier(int t) {
        return TeslaTowerType.tierName(t);
    }

    /** A percentage without a trailing ".0" on the whole numbers. */
    private static String pct(double v) {
        // Math.rint equals v only for whole numbers, and those print through a long cast, so 5.0
        // gives "5%". A value such as 2.5 gives "2.5%", formatted to one decimal in Locale.ROOT so
        // the separator is always a dot.
        return (v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.1f", v)) + "%";
    }

    /** The tower types and what they offer. */
    private static final class TowerPage extends BasicEmiRecipe {

        private final TeslaTowerType type;
        private final EmiStack stack;

        /**
         * The height is fixed at 122 to fit the three sections. The tower stack is both output and
         * catalyst, so looking up the tower finds this page.
         */
        TowerPage(TeslaTowerType type, EmiStack stack) {
            super(TESLA, ResourceLocation.fromNamespaceAndPath("phoenixcore",
                    "/tesla_network/" + type.registryName()), W, 122);
            this.type = type;
            this.stack = stack;
            outputs = List.of(stack);
            catalysts = List.of(stack);
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            // The profile is fetched each time the widgets are built, so the page shows the config
            // values current at that moment.
            PhoenixTeslaConfigs.TowerProfile p = type.profile();
            // The tower slot sits at 0,0, and the title and subtitle start at x 22 to clear it.
            EmiPage.frame(widgets, W, height, ACCENT);
            widgets.addSlot(stack, 0, 0).drawBack(false);
            EmiPage.title(widgets, type.displayName(), 22, 2, W - 22, 0xFFFFFFFF);
            EmiPage.row(widgets, "A tower of the Tesla Network", 22, 12, W - 22, EmiPage.DIM, null);

            // Reach.
            int y = EmiPage.section(widgets, "Reach", 0, 22, W, ACCENT);
            // For example, a tower with 256 blocks of range in one dimension reads "256 blocks ·
            // same dimension only". Infinite range also switches the row colour to GOOD.
            String range = (p.infiniteRange ? "Infinite range" : p.rangeBlocks + " blocks")
                    + "  \u00b7  "
                    + (p.crossDimension ? "reaches other dimensions" : "same dimension only");
            EmiPage.row(widgets, range, 0, y, W, p.infiniteRange ? EmiPage.GOOD : EmiPage.TEXT,
                    List.of(Component.literal(p.infiniteRange
                            ? "No distance limit" : "Extend it with Tesla Range Extenders"),
                            Component.literal(p.crossDimension
                                    ? "Other dimensions are covered" : "Only its own dimension is covered")));
            // The code adds a fixed 14 before the next section, while rows inside a section step
            // by ROW_H.
            y += 14;

            // What it accepts, on two rows: the hatch tiers, then the hatch types.
            y = EmiPage.section(widgets, "Accepts", 0, y, W, ACCENT);
            EmiPage.row(widgets, "Hatches " + tier(p.minHatchTier) + "-" + tier(p.maxHatchTier)
                            + "   Batteries " + tier(p.minBatteryTier) + "-" + tier(p.maxBatteryTier),
                    0, y, W, EmiPage.TEXT, null);
            y += EmiPage.ROW_H;
            // allowed and types are parallel arrays matched by index, so their order must stay
            // aligned.
            boolean[] allowed = {p.allowEnergyInput, p.allowEnergyOutput,
                    p.allowSubstationInput, p.allowSubstationOutput};
            String[] types = {"energy in", "energy out", "substation in", "substation out"};
            List<String> ok = new ArrayList<>();
            List<String> no = new ArrayList<>();
            // Each hatch type lands in ok or no. If only the energy types are allowed, the row
            // reads "✔ energy in, energy out   ◦ substation in, substation out" in TEXT colour. If
            // all four are allowed, the ◦ part disappears and the row turns GOOD.
            for (int i = 0; i < types.length; i++) (allowed[i] ? ok : no).add(types[i]);
            EmiPage.row(widgets, "✔ " + String.join(", ", ok)
                            + (no.isEmpty() ? "" : "   ◦ " + String.join(", ", no)), 0, y, W,
                    no.isEmpty() ? EmiPage.GOOD : EmiPage.TEXT,
                    List.of(Component.literal("Hatch types it accepts"),
                            Component.literal("✔ " + String.join(", ", ok))));
            y += 14;

            // Power lost on the way.
            y = EmiPage.section(widgets, "Power lost on the way", 0, y, W, ACCENT);
            PhoenixTeslaConfigs.LossConfigs loss = p.loss;
            // A null or disabled loss config shows "✔ None" instead of the two loss rows.
            if (loss != null && loss.enabled) {
                // The distance unit is cast to long, so 100.0 prints as "100". The exponent
                // appears only in the tooltip.
                EmiPage.row(widgets, pct(loss.baseLossPercent) + " flat, plus "
                                + pct(loss.lossPercentPerUnit) + " per "
                                + (long) loss.distanceUnitBlocks + " blocks",
                        0, y, W, EmiPage.TEXT,
                        List.of(Component.literal("The distance term is raised to the power "
                                + loss.exponent)));
                y += EmiPage.ROW_H;
                EmiPage.row(widgets, "At most " + pct(loss.maxLossPercent) + "  \u00b7  "
                                + pct(loss.crossDimensionLossPercent) + " across dimensions",
                        0, y, W, EmiPage.DIM, null);
            } else {
                EmiPage.row(widgets, "✔ None", 0, y, W, EmiPage.GOOD, null);
            }
        }
    }

    /** What the range extender relays, and that it needs a tower behind it. */
    private static final class RelayPage extends BasicEmiRecipe {

        private final EmiStack stack;

        RelayPage(EmiStack stack) {
            // A height of 90 fits the header and the three rows below it.
            super(TESLA, ResourceLocation.fromNamespaceAndPath("phoenixcore",
                    "/tesla_network/range_extender"), W, 90);
            this.stack = stack;
            outputs = List.of(stack);
            catalysts = List.of(stack);
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, ACCENT);
            widgets.addSlot(stack, 0, 0).drawBack(false);
            EmiPage.title(widgets, "Tesla Range Extender", 22, 2, W - 22, 0xFFFFFFFF);
            EmiPage.row(widgets, "Widens the reach of a tower's network", 22, 13, W - 22, EmiPage.DIM, null);

            int y = EmiPage.section(widgets, "While it works", 0, 24, W, ACCENT);
            // The relay range is read from the global config each time the page is drawn, not from
            // any tower profile.
            EmiPage.row(widgets, "Adds " + PhoenixTeslaConfigs.get().towers.relay.rangeBlocks
                    + " blocks around itself", 0, y, W, EmiPage.GOOD, null);
            y += EmiPage.ROW_H;
            EmiPage.row(widgets, "Uses the power loss of the tower that feeds it", 0, y,
                    W, EmiPage.TEXT, List.of(Component.literal("Where several towers cover a spot,"),
                            Component.literal("the one with the lowest loss is used.")));
            y += EmiPage.ROW_H;
            EmiPage.row(widgets, "Does nothing without a tower powering it", 0, y,
                    W, EmiPage.DIM, null);
        }
    }

    /** A row of hatches, lowest tier first. */
    private static final class HatchPage extends BasicEmiRecipe {

        private final String title;
        private final List<Family> families;

        /**
         * The height passed here is overwritten below, once the family count is known.
         */
        HatchPage(String title, String id, List<Family> families) {
            super(TESLA, ResourceLocation.fromNamespaceAndPath("phoenixcore",
                    "/tesla_network/" + id), W, 40);
            this.title = title;
            this.families = families;
            // The lowest and highest hatch of each family are the page's outputs.
            List<EmiStack> all = new ArrayList<>();
            for (Family f : families) {
                // lo is never -1 here, because addHatchPage keeps only families with a registered
                // tier. A family with a single tier adds one output stack.
                int lo = first(f.machines());
                int hi = last(f.machines());
                all.add(EmiStack.of(f.machines()[lo].asStack()));
                if (hi != lo) all.add(EmiStack.of(f.machines()[hi].asStack()));
            }
            outputs = all;
            // 20px a family, plus room for the page title above them.
            height = 24 + families.size() * 20 + 4;
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            EmiPage.frame(widgets, W, height, ACCENT);
            EmiPage.title(widgets, title, 0, 1, W, 0xFFFFFFFF);
            // Rows start at the y returned by section and step 20px per family, which matches the
            // height set in the constructor.
            int y = EmiPage.section(widgets, "From the lowest tier to the highest", 0, 13, W, ACCENT);
            for (Family f : families) {
                int lo = first(f.machines());
                int hi = last(f.machines());
                // Each family row places the lowest tier at x 0 and the highest at x 20 when it
                // differs. The name starts at x 44, and the tier range fills the right half from
                // W/2+24, which is 134 for W 220.
                ItemStack lowest = f.machines()[lo].asStack();
                widgets.addSlot(EmiStack.of(lowest), 0, y).recipeContext(this);
                if (hi != lo)
                    widgets.addSlot(EmiStack.of(f.machines()[hi].asStack()), 20, y).recipeContext(this);
                EmiPage.row(widgets, f.name(), 44, y + 5, W / 2 - 24, EmiPage.TEXT, null);
                // The array index is shown as the tier, so lo 1 and hi 4 give tier(1) + " to " +
                // tier(4), and the tooltip shows the GTValues.VN names of both ends. A single tier
                // prints once.
                EmiPage.row(widgets,
                        lo == hi ? tier(lo) : tier(lo) + " to " + tier(hi),
                        W / 2 + 24, y + 5, W / 2 - 24, EmiPage.DIM,
                        List.of(Component.literal(f.name()),
                                Component.literal(GTValues.VN[lo] + " - " + GTValues.VN[hi])));
                // This step must match the 20px per family in the height formula, or the rows
                // overrun the frame.
                y += 20;
            }
        }
    }
}

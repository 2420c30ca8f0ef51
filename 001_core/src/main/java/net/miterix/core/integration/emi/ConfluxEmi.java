/*
 * Registers a research category with EMI and turns each research node the client may see into one
 * recipe page. register filters trees by the player's discipline and milestones, skips hidden
 * nodes not yet unlocked, and wraps each remaining node in a NodeRecipe. The NodeRecipe
 * constructor resolves every unlock into a kind, colour, optional item stack and label, fills the
 * outputs from the deduplicated stacks, and precomputes the page height. addWidgets then lays out
 * the header, costs, prerequisites and unlocks with EmiPage helpers, reading live state from
 * ClientResearchCache. heightOf repeats addWidgets' vertical arithmetic, so the two must be
 * changed together.
 */
package net.miterix.core.integration.emi;

import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.miterix.conflux.ConfluxDataType;
import net.miterix.conflux.client.ClientResearchCache;
import net.miterix.conflux.client.ConfluxIcons;
import net.miterix.conflux.client.ConfluxTheme;
import net.miterix.conflux.common.research.ResearchNode;
import net.miterix.conflux.common.research.ResearchTree;
import net.miterix.conflux.common.research.ResearchTreeRegistry;
import net.miterix.conflux.common.research.ResearchUnlock;
import net.miterix.conflux.common.terminal.ConfluxTerminalRegistry;

/**
 * Shows every visible research node as an EMI recipe in its own category, with the terminal as
 * workstation and catalyst.
 */
public final class ConfluxEmi {

    private ConfluxEmi() {}

    /** The terminal item as an EMI stack. */
    private static EmiStack terminal() {
        // Builds a new stack on each call, so the category icon, the workstation and each recipe's
        // catalyst list each get their own instance.
        return EmiStack.of(new ItemStack(ConfluxTerminalRegistry.TERMINAL_ITEM.get()));
    }

    /**
     * The category id is phoenixcore:conflux_research and its icon is the terminal; getName
     * returns a fixed literal.
     */
    public static final EmiRecipeCategory RESEARCH = new EmiRecipeCategory(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "conflux_research"), terminal()) {

        @Override
        public Component getName() {
            return Component.literal("Conflux Research");
        }
    };

    /**
     * Fixed page width in pixels, used both as the recipe's display width and as the right edge
     * for every column in addWidgets.
     */
    private static final int W = 200;

    public static void register(EmiRegistry registry) {
        registry.addCategory(RESEARCH);
        registry.addWorkstation(RESEARCH, terminal());

        // Filtering happens only while register runs, so the listed nodes reflect the discipline,
        // milestones and unlocks the client cache holds at that moment.
        String mine = ClientResearchCache.getDisciplineInfo().disciplineId();
        for (ResearchTree tree : ResearchTreeRegistry.INSTANCE.getAllTrees()) {
            if (!tree.isVisibleTo(mine)) continue;
            // A visible tree is still skipped unless it is open under the milestones the client
            // cache reports.
            if (!tree.isOpenTo(ClientResearchCache::hasMilestone)) continue;
            for (ResearchNode node : tree.getNodes()) {
                // An undiscovered hidden node is not listed.
                if (node.hidden && !ClientResearchCache.isUnlocked(node.id)) continue;
                registry.addRecipe(new NodeRecipe(tree, node));
            }
        }
    }

    /** Result item of a recipe by id; for GT recipes, the first item output. */
    private static ItemStack resultOfRecipe(ResourceLocation id) {
        // With no client level there is no recipe manager, so the result is empty.
        net.minecraft.client.multiplayer.ClientLevel level = net.minecraft.client.Minecraft.getInstance().level;
        if (level == null) return ItemStack.EMPTY;

        // An id the recipe manager does not know also yields an empty stack.
        var holder = level.getRecipeManager().byKey(id).orElse(null);
        if (holder == null) return ItemStack.EMPTY;

        // For GT recipes the item outputs are walked in order and the first non-empty stack wins;
        // a GT recipe with no item output returns empty without falling back to getResultItem.
        if (holder.value() instanceof com.gregtechceu.gtceu.api.recipe.GTRecipe gtRecipe) {
            for (var content : gtRecipe.getOutputContents(ItemRecipeCapability.CAP)) {
                for (ItemStack stack : ItemRecipeCapability.CAP.of(content.content()).getItems()) {
                    if (!stack.isEmpty()) return stack;
                }
            }
            return ItemStack.EMPTY;
        }
        // Any other recipe type uses its vanilla result item.
        return holder.value().getResultItem(level.registryAccess());
    }

    /**
     * One line of the Unlocks section: kind is the display name of the unlock type, label is the
     * item's name or else the raw value, stack is null when no item was resolved, and detail is
     * the raw value shown in the tooltip.
     */
    private record UnlockRow(String kind, String label, int color, EmiStack stack, String detail) {}

    // ── the node, as a recipe ──────────────────────────────────────────────────────────────────

    private static final class NodeRecipe extends BasicEmiRecipe {

        private final ResearchTree tree;
        private final ResearchNode node;
        /**
         * Deduplicated resolved stacks that become the recipe's outputs.
         */
        private final java.util.List<EmiStack> unlockedStacks = new java.util.ArrayList<>();
        /**
         * One row per recognised unlock in declaration order; duplicates still get their own row.
         */
        private final java.util.List<UnlockRow> unlockRows = new java.util.ArrayList<>();

        NodeRecipe(ResearchTree tree, ResearchNode node) {
            // The id nests the node's namespace and path under phoenixcore; a node mymod:alpha
            // gives phoenixcore:/conflux_research/mymod/alpha. The height 40 is replaced at the
            // end of the constructor.
            super(RESEARCH, ResourceLocation.fromNamespaceAndPath("phoenixcore",
                    "/conflux_research/" + node.id.getNamespace() + "/" + node.id.getPath()), W, 40);
            this.tree = tree;
            this.node = node;

            // Duplicates are detected by the stream check below, which compares item and
            // components, not by the set's own membership.
            Set<ItemStack> seen = new LinkedHashSet<>();
            for (ResearchUnlock unlock : node.unlocks) {
                ItemStack stack = ItemStack.EMPTY;
                String value = unlock.value();
                // tryParse gives null for a malformed value; no stack is then resolved, but the
                // row still appears showing the raw value.
                ResourceLocation id = ResourceLocation.tryParse(value);
                String kind;
                int color;
                switch (unlock.type()) {
                    case "item" -> {
                        kind = "Item";
                        color = 0xFFFFE0A0;
                        // An unknown item id resolves to the registry's default air, so the stack
                        // is empty and the row is text-only.
                        if (id != null) stack = new ItemStack(BuiltInRegistries.ITEM.get(id));
                    }
                    case "archive" -> {
                        kind = "Archive entry";
                        color = 0xFFE0C8FF;
                    }
                    case "multiblock" -> {
                        kind = "Multiblock";
                        color = 0xFFB0D0FF;
                        if (id != null) {
                            var machine = GTRegistries.MACHINES.get(id);
                            // An id with no registered machine leaves the stack empty.
                            if (machine != null) stack = new ItemStack(machine.getBlock().asItem());
                        }
                    }
                    case "world_stage" -> {
                        kind = "World stage";
                        color = 0xFFFFB0B0;
                    }
                    case "recipe" -> {
                        kind = "Recipe";
                        color = 0xFFB0FFC8;
                        if (id != null) stack = resultOfRecipe(id);
                    }
                    case "recipe_tag" -> {
                        kind = "Recipes";
                        color = 0xFFB0FFC8;
                    }
                    // Unrecognised unlock types are skipped entirely: no row, no output, and
                    // heightOf does not count them.
                    default -> { continue; }
                }
                // Effectively final copy so the lambda below can use it.
                ItemStack found = stack;
                EmiStack emi = null;
                if (!found.isEmpty()) {
                    emi = EmiStack.of(found);
                    // Two unlocks that resolve to the same item give two rows, each with a slot,
                    // but only one output.
                    if (seen.stream().noneMatch(s -> ItemStack.isSameItemSameComponents(s, found))) {
                        seen.add(found);
                        unlockedStacks.add(emi);
                    }
                }
                // Say it in words too, not only through the slot.
                String label = found.isEmpty() ? value : found.getHoverName().getString();
                // emi stays null without a stack; that decides between a slot row of 19 px and a
                // text row of ROW_H, both here and in heightOf.
                unlockRows.add(new UnlockRow(kind, label, color, emi, value));
            }
            this.outputs = java.util.List.copyOf(unlockedStacks);
            // The terminal is the single catalyst of this category.
            this.catalysts = java.util.List.of(terminal());
            // Computed last because it depends on unlockRows, filled above.
            this.height = heightOf();
        }

        private int heightOf() {
            // 39 is the header, matching the starting y in addWidgets; each section adds 12 for
            // its heading, its rows and a 3 px gap. Example: two costs, one prerequisite and one
            // slot unlock give 39 + 37 + 26 + 31 + 2 = 135.
            int h = 39;
            if (!node.cost.isEmpty()) h += 12 + node.cost.size() * EmiPage.ROW_H + 3;
            // prerequisitesAny counts one extra row for its "any one of:" line.
            int needs = node.prerequisites.size()
                    + node.requiresFlags.size()
                    + (node.prerequisitesAny.isEmpty() ? 0 : 1 + node.prerequisitesAny.size());
            if (needs > 0) h += 12 + needs * EmiPage.ROW_H + 3;
            if (!unlockRows.isEmpty()) {
                h += 12;
                for (UnlockRow row : unlockRows) h += row.stack() != null ? 19 : EmiPage.ROW_H;
            }
            // Two pixels of bottom padding.
            return h + 2;
        }

        private static String nameOf(ResourceLocation id) {
            // Unknown node ids fall back to the id's path.
            return ResearchTreeRegistry.INSTANCE.getNode(id).map(n -> n.title).orElse(id.getPath());
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            // Forces full opacity on the discipline accent whatever alpha it came with.
            int accent = 0xFF000000 | (ConfluxTheme.disciplineAccent(tree.discipline) & 0x00FFFFFF);
            EmiPage.frame(widgets, W, height, accent);

            // Header: discipline-coloured frame, icon, title.
            ItemStack icon = ConfluxIcons.asItem(node.icon);
            // A book stands in when the node's icon resolves to an empty stack.
            widgets.addSlot(EmiStack.of(icon.isEmpty() ? new ItemStack(net.minecraft.world.item.Items.BOOK) : icon), 0, 0)
                    .drawBack(false);
            EmiPage.title(widgets, node.title, 22, 2, W - 22, 0xFFFFFFFF);

            EmiPage.row(widgets, tree.title + (tree.discipline != null ? "  ·  " + tree.discipline : ""),
                    22, 13, W - 22, EmiPage.DIM, null);
            boolean done = ClientResearchCache.isUnlocked(node.id);
            boolean lockedOut = ClientResearchCache.isLockedOut(node.id);
            // ready is only evaluated when the node is neither researched nor locked out; the pill
            // checks Researched, then Locked out, then Ready, then Not yet available.
            boolean ready = !done && !lockedOut && node.canUnlock(
                    ClientResearchCache.unlocked, ClientResearchCache.lockedOut,
                    ClientResearchCache::hasFlag);
            EmiPage.pill(widgets, done ? "Researched" : lockedOut ? "Locked out" : ready ? "Ready to research" : "Not yet available",
                    0, 24, done ? EmiPage.GOOD : lockedOut ? EmiPage.BAD : ready ? EmiPage.WARM : EmiPage.DIM);

            // Must equal the header height that heightOf starts from.
            int y = 39;

            if (!node.cost.isEmpty()) {
                y = EmiPage.section(widgets, "Costs", 0, y, W, accent);
                for (Map.Entry<ConfluxDataType, Long> e : node.cost.entrySet()) {
                    long need = e.getValue();
                    long have = ClientResearchCache.dataStored(e.getKey());
                    boolean enough = have >= need;
                    EmiPage.row(widgets, e.getKey().displayComponent().getString(), 0, y, 62,
                            ConfluxTheme.typeColor(e.getKey()), null);

                    // A zero cost shows a full bar; otherwise the share is have/need, clamped by
                    // bar. Example: 50 of 200 gives 0.25, so 18 of 70 pixels are filled.
                    EmiPage.bar(widgets, 66, y + 3, 70, 4,
                            need == 0 ? 1 : (double) have / need,
                            enough ? EmiPage.GOOD : EmiPage.BAD);

                    EmiPage.row(widgets, String.format("%,d", need), 140, y, 60, EmiPage.TEXT, null);
                    // The tooltip covers the whole row, not only the name.
                    widgets.addTooltipText(java.util.List.of(
                            e.getKey().displayComponent(),
                            Component.literal(String.format("You have %,d of %,d", have, need))), 0, y - 1, W, EmiPage.ROW_H);
                    y += EmiPage.ROW_H;
                }
                y += 3;
            }

            // Same count as heightOf, including the extra "any one of:" row.
            int needs = node.prerequisites.size()
                    + node.requiresFlags.size()
                    + (node.prerequisitesAny.isEmpty() ? 0 : 1 + node.prerequisitesAny.size());
            if (needs > 0) {
                y = EmiPage.section(widgets, "Needs first", 0, y, W, accent);
                for (ResourceLocation p : node.prerequisites) y = prereq(widgets, p, 0, y);
                if (!node.prerequisitesAny.isEmpty()) {
                    EmiPage.row(widgets, "any one of:", 0, y, W, EmiPage.DIM, null);
                    y += EmiPage.ROW_H;
                    // Alternatives are indented 8 px and narrowed to match.
                    for (ResourceLocation p : node.prerequisitesAny) y = prereq(widgets, p, 8, y);
                }
                for (String flag : node.requiresFlags) {
                    boolean met = ClientResearchCache.hasFlag(flag);
                    EmiPage.row(widgets, (met ? "✔ " : "◦ ") + ClientResearchCache.flagLabel(flag),
                            0, y, W, met ? EmiPage.GOOD : EmiPage.TEXT, java.util.List.of(Component.literal(flag)));
                    y += EmiPage.ROW_H;
                }
                y += 3;
            }

            // Unlocks, named in words as well as shown in their slots.
            if (!unlockRows.isEmpty()) {
                y = EmiPage.section(widgets, "Unlocks", 0, y, W, accent);
                for (UnlockRow row : unlockRows) {
                    if (row.stack() != null) {
                        // Tying the slot to this recipe gives EMI the recipe as context when the
                        // stack is used from the page.
                        widgets.addSlot(row.stack(), 0, y).recipeContext(this);
                        EmiPage.row(widgets, row.kind() + ": " + row.label(), 22, y + 5, W - 22,
                                row.color(), java.util.List.of(Component.literal(row.kind()), Component.literal(row.detail())));
                        y += 19;
                    } else {
                        EmiPage.row(widgets, row.kind() + ": " + row.label(), 0, y, W, row.color(),
                                java.util.List.of(Component.literal(row.kind()), Component.literal(row.detail())));
                        y += EmiPage.ROW_H;
                    }
                }
            }
        }

        /**
         * Draws one checked or open row for a prerequisite, narrowed by its indent, and returns
         * the y below it.
         */
        private int prereq(WidgetHolder widgets, ResourceLocation id, int x, int y) {
            boolean met = ClientResearchCache.isUnlocked(id);
            EmiPage.row(widgets, (met ? "✔ " : "◦ ") + nameOf(id), x, y, W - x, met ? EmiPage.GOOD : EmiPage.TEXT,
                    java.util.List.of(Component.literal(nameOf(id)),
                            Component.literal(met ? "Researched" : "Not researched yet")));
            return y + EmiPage.ROW_H;
        }
    }
}

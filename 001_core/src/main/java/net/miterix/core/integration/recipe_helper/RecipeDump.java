package net.miterix.core.integration.recipe_helper;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.capability.recipe.FluidRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.utils.GTUtil;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.miterix.conflux.common.research.ConfluxResearchCondition;
import net.miterix.conflux.common.research.GatedRecipeRegistry;
import net.miterix.conflux.common.research.GatedRecipeRule;
import net.miterix.conflux.common.research.ResearchNode;
import net.miterix.conflux.common.research.ResearchTree;
import net.miterix.conflux.common.research.ResearchTreeRegistry;
import net.miterix.conflux.common.research.ResearchUnlock;
import net.miterix.core.PhoenixCore;

/**
 * One CSV of every registered recipe: the tier it becomes possible at, the tier it is first needed at, its
 * research flag gate, and which research node or quest hands that flag out.
 *
 * <p>Machine recipes take their tier from their voltage. Other recipes have no EUt, so their tier is derived:
 * an item is possible at the tier of its cheapest recipe, and a recipe lands on the dearest of its ingredient
 * tiers. The sweep is capped at twenty-four passes.
 *
 * <p>The file is written to {@code <GameFolder>/phoenix_dumps/}, only on explicit request.
 *
 * <p>Run in game:
 *
 * <pre>/phoenixrecipes dump</pre>
 */
@EventBusSubscriber(modid = "phoenixcore")
public final class RecipeDump {

    private RecipeDump() {}

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

    /** Tier marker for "not reachable" / "not needed". */
    private static final int INF = 99;

    /**
     * Cap on how many alternate stacks one ingredient records for the reachability sweep. The CSV only shows
     * the first stack and a count of the rest.
     */
    private static final int MAX_OPTIONS = 40;

    @SubscribeEvent
    public static void onRegisterCommands(final RegisterCommandsEvent event) {
        // Permission level 2 is required to run the dump.
        event.getDispatcher().register(Commands.literal("phoenixrecipes")
                .requires(s -> s.hasPermission(2))
                .then(Commands.literal("dump").executes(c -> dump(c.getSource()))));
    }

    /** One recipe. */
    static final class Node {
        final String id;
        final String type;
        /** machine, crafting or other. */
        final String kind;
        final long eut;
        final int duration;
        final String inputs;
        final String outputs;
        final String gate;
        final String gateSource;
        final String questSource;
        final String machineGate;
        /**
         * Every ingredient as its alternate interned ids. A single-item ingredient is a one-element list, a tag
         * is many, a fluid is a synthetic {@code fluid:<id>} entry.
         */
        final List<List<Integer>> ins = new ArrayList<>();
        /** Interned ids this recipe produces, fluids as {@code fluid:<id>} entries. */
        final List<Integer> outs = new ArrayList<>();
        final boolean machine;
        /** Lowest tier index the recipe becomes possible at; {@link #INF} if the pack can't reach it. */
        int tier;

        /** Earliest tier index the recipe's outputs are needed at; {@link #INF} if never. Set by {@link #analyse}. */
        int need = INF;

        /** Id of the consuming recipe that sets {@link #need}. */
        String needBy = "";

        static Node of(String id, boolean machine, int tier, List<List<Integer>> ins, List<Integer> outs) {
            // This builds a bare node with blank text columns and zero EUt and duration, for
            // feeding analyse directly.
            Node n = new Node(id, "test", machine ? "machine" : "crafting", machine, tier, 0, 0, "", "", "", "", "", "");
            n.ins.addAll(ins);
            n.outs.addAll(outs);
            return n;
        }

        Node(String id, String type, String kind, boolean machine, int tier, long eut, int duration,
                String inputs, String outputs, String gate, String gateSource, String questSource,
                String machineGate) {
            this.id = id;
            this.type = type;
            this.kind = kind;
            this.machine = machine;
            this.tier = tier;
            this.eut = eut;
            this.duration = duration;
            this.inputs = inputs;
            this.outputs = outputs;
            this.gate = gate;
            this.gateSource = gateSource;
            this.questSource = questSource;
            this.machineGate = machineGate;
        }
    }

    /** Stable item-id interning shared by every node, so the propagation indexes by id. */
    static final class Items {
        final Map<String, Integer> index = new HashMap<>();

        int of(String id) {
            // The new id is the map size before insertion, so ids are dense from 0. Example: "a"
            // gets 0, "b" gets 1, and "a" again returns 0.
            return index.computeIfAbsent(id, k -> index.size());
        }
    }

    private static int dump(CommandSourceStack source) {
        MinecraftServer server = source.getServer();
        List<Node> nodes = new ArrayList<>();
        Items items = new Items();
        Map<String, String> flagSources = flagSources();
        Map<String, String> questSources = questSources();
        Map<ResourceLocation, List<String>> machineGates = machineGates();
        RegistryAccess.Frozen registry = server.registryAccess();

        for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
            try {
                Recipe<?> recipe = holder.value();
                nodes.add(recipe instanceof GTRecipe gt
                        ? machineNode(holder.id(), gt, items, flagSources, questSources, machineGates)
                        : otherNode(holder, registry, items, flagSources, questSources));
            } catch (Throwable t) {
                PhoenixCore.LOGGER.warn("[recipe dump] skipped {}: {}", holder.id(), t.toString());
            }
        }

        // The item count is read after every node is built, so it covers every id interned by
        // machineNode, otherNode and contents.
        analyse(nodes, items.index.size());
        // The sort runs after analyse so it uses the final tiers; the type and id keys make the
        // order stable between runs.
        nodes.sort(Comparator
                // Unknown tiers sort last.
                .comparingInt((Node n) -> n.tier >= 0 && n.tier < INF ? n.tier : INF)
                .thenComparing(n -> n.type)
                .thenComparing(n -> n.id));

        Path dir = FMLPaths.GAMEDIR.get().resolve("phoenix_dumps");
        // The name has second resolution; a second dump in the same second writes to the same file
        // and replaces it.
        Path file = dir.resolve("recipes-" + LocalDateTime.now().format(STAMP) + ".csv");

        try {
            Files.createDirectories(dir);
            try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                out.write("id,type,kind,possible_tier,needed_tier,slack_tiers,needed_by,eut,duration_ticks,"
                        + "inputs,outputs,gate_flag,gate_unlocked_by,gate_quest,machine_gated_by\n");
                for (Node n : nodes) {
                    boolean known = n.tier >= 0 && n.tier < INF;
                    boolean needed = n.need >= 0 && n.need < INF;
                    out.write(String.join(",",
                            csv(n.id), csv(n.type), csv(n.kind),
                            csv(known ? GTValues.VN[n.tier] : ""),                       // earliest it can exist
                            csv(needed ? GTValues.VN[n.need] : ""),                      // earliest a consumer needs it
                            known && needed ? Integer.toString(n.need - n.tier) : "",    // can be had earlier than needed
                            csv(n.needBy),                                               // which recipe sets that
                            Long.toString(n.eut), Integer.toString(n.duration),
                            csv(n.inputs), csv(n.outputs),
                            csv(n.gate), csv(n.gateSource), csv(n.questSource), csv(n.machineGate)));
                    out.write('\n');
                }
            }
        } catch (IOException e) {
            source.sendFailure(Component.literal("Could not write the dump: " + e.getMessage()));
            return 0;
        }

        Map<String, Integer> perTier = new TreeMap<>();
        int gated = 0;
        int machine = 0;
        int slack = 0;
        for (Node n : nodes) {
            if (n.machine) {
                machine++;
            }
            boolean known = n.tier >= 0 && n.tier < INF;
            // The tier index is zero-padded so the TreeMap lists tiers in numeric order; "no tier"
            // sorts after every digit.
            perTier.merge(known ? String.format("%02d %s", n.tier, GTValues.VN[n.tier]) : "no tier", 1, Integer::sum);
            if (!n.gate.isEmpty()) {
                gated++;
            }
            // Only a strictly later need counts as slack, so a recipe needed at its own tier is
            // not counted.
            if (known && n.need < INF && n.need > n.tier) {
                slack++;
            }
        }

        // Summary and per-tier counts in chat; the full table is in the file.
        int fMachine = machine;
        // These final copies exist because the message supplier lambda can only capture
        // effectively final locals.
        int fGated = gated;
        int fSlack = slack;
        // Passing false keeps the message from being broadcast to other operators.
        source.sendSuccess(() -> Component.literal("Wrote " + nodes.size() + " recipes (" + fMachine
                + " machine) to " + file + ". " + fGated + " are research-gated, "
                + fSlack + " are possible earlier than they are needed."), false);

        PhoenixCore.LOGGER.info("[recipe dump] {} recipes, per tier: {}", nodes.size(), perTier);
        perTier.forEach((tier, n) -> source.sendSuccess(
                () -> Component.literal("  " + tier + ": " + n), false));
        // The command result is the number of recipes written.
        return nodes.size();
    }

    /**
     * Fills in the possible tier of every non-machine recipe from its ingredients, then the tier each recipe's
     * outputs are first needed at.
     */
    static void analyse(List<Node> nodes, int itemCount) {
        // 1) How early each item becomes possible: items no recipe produces are available from the start, a
        //    recipe sits at the dearest of its ingredients (cheapest alternate each), and its outputs take the
        //    lowest tier of any recipe making them. Capped at twenty-four passes.
        int[] possible = new int[itemCount];
        java.util.Arrays.fill(possible, INF);
        boolean[] produced = new boolean[itemCount];
        for (Node n : nodes) {
            for (int o : n.outs) {
                // Ids index these arrays directly, so itemCount must exceed every interned id used
                // by the nodes.
                produced[o] = true;
            }
        }
        for (int i = 0; i < itemCount; i++) {
            // An item no recipe produces counts as available from the start; an item produced only
            // by unreachable recipes stays at INF.
            if (!produced[i]) {
                possible[i] = 0;
            }
        }
        // Only non-machine tiers are reset; machine tiers come from voltage and are never raised
        // by their ingredients.
        for (Node n : nodes) {
            if (!n.machine) {
                n.tier = INF;
            }
        }

        // If the cap is hit before a pass changes nothing, tiers stay as the last pass left them.
        for (int round = 0; round < 24; round++) {
            boolean changed = false;
            for (Node n : nodes) {
                if (!n.machine) {
                    // A recipe with no ingredients starts and stays at tier 0.
                    int tier = 0;
                    for (List<Integer> options : n.ins) {
                        int best = INF;
                        for (int opt : options) {
                            best = Math.min(best, possible[opt]);
                        }
                        // An unreachable ingredient (best stays INF) makes the whole recipe INF.
                        // Example: ingredients at best tiers 1, 4 and 2 give tier 4.
                        tier = Math.max(tier, options.isEmpty() ? 0 : best);
                    }
                    if (tier != n.tier) {
                        n.tier = tier;
                        changed = true;
                    }
                }
                // Machine recipes always pass their fixed voltage tier on to their outputs; other
                // recipes only do so once reachable.
                if (n.tier >= INF) {
                    continue;
                }
                for (int o : n.outs) {
                    if (n.tier < possible[o]) {
                        possible[o] = n.tier;
                        changed = true;
                    }
                }
            }
            if (!changed) {
                break;
            }
        }

        // 2) Items that some recipe consumes.
        boolean[] consumed = new boolean[itemCount];
        for (Node n : nodes) {
            for (List<Integer> options : n.ins) {
                for (int opt : options) {
                    consumed[opt] = true;
                }
            }
        }
        int[] itemNeed = new int[itemCount];
        int[] itemBy = new int[itemCount];

        // 3) The earliest tier each recipe's outputs are needed at, iterated to a fixpoint (at most forty
        //    passes). Item needs are recomputed from scratch each pass.
        for (Node n : nodes) {
            n.need = INF;
        }
        for (int round = 0; round < 40; round++) {
            java.util.Arrays.fill(itemNeed, INF);
            java.util.Arrays.fill(itemBy, -1);
            for (int c = 0; c < nodes.size(); c++) {
                Node consumer = nodes.get(c);
                if (consumer.tier >= INF) {
                    continue;
                }
                // A recipe's inputs are needed by the later of its own tier and its need; the need is capped
                // at INF - 1 so the value stays a real tier.
                int value = Math.max(consumer.tier, Math.min(consumer.need, INF - 1));
                // A consumer whose own need is still unresolved contributes nothing this pass; it
                // can contribute once a later pass lowers its need below INF.
                if (consumer.need >= INF) {
                    continue;
                }
                for (List<Integer> options : consumer.ins) {
                    for (int opt : options) {
                        // On a tie, the consumer seen first in list order stays recorded as the
                        // one that sets the need; the itemBy check only lets a consumer take over
                        // an entry that no consumer has claimed yet.
                        if (value < itemNeed[opt] || (value == itemNeed[opt] && itemBy[opt] < 0)) {
                            itemNeed[opt] = value;
                            itemBy[opt] = c;
                        }
                    }
                }
            }
            boolean changed = false;
            for (Node n : nodes) {
                if (n.tier >= INF) {
                    continue;
                }
                int best = INF;
                String by = "";
                for (int o : n.outs) {
                    int v;
                    String who = "";
                    if (!consumed[o]) {
                        // An output no recipe consumes counts as needed at the producer's own
                        // tier, so end products show zero slack.
                        v = n.tier;                                         // nothing consumes it: needed at its own tier
                    } else {
                        v = itemNeed[o];
                        if (itemBy[o] >= 0) {
                            who = nodes.get(itemBy[o]).id;
                        }
                    }
                    if (v < best) {
                        best = v;
                        by = who;
                    }
                }
                // A recipe's need only ever goes down, so this loop settles; item needs are
                // rebuilt each pass, but a recorded need is never raised again.
                if (best < n.need) {
                    n.need = best;
                    n.needBy = by;
                    changed = true;
                }
            }
            if (!changed) {
                break;
            }
        }
    }

    /**
     * A GregTech machine recipe: its tier comes from the higher of its input and output voltage.
     */
    private static Node machineNode(ResourceLocation id, GTRecipe recipe, Items items,
                                    Map<String, String> flagSources, Map<String, String> questSources,
                                    Map<ResourceLocation, List<String>> machineGates) {
        long voltage = Math.max(recipe.getInputEUt().voltage(), recipe.getOutputEUt().voltage());
        long eut = Math.max(recipe.getInputEUt().getTotalEU(), recipe.getOutputEUt().getTotalEU());
        // A voltage of zero or less maps straight to tier 0 without calling getTierByVoltage.
        int tier = voltage <= 0 ? 0 : (int) GTUtil.getTierByVoltage(voltage);
        ResourceLocation type = recipe.recipeType.id;

        List<String> flags = new ArrayList<>();
        for (RecipeCondition<?> condition : recipe.conditions) {
            if (condition instanceof ConfluxResearchCondition c && !c.getFlag().isEmpty()) {
                // When both only and except are set, only the only scope is shown.
                String scope = !c.getOnly().isEmpty() ? " (only " + c.getOnly() + ")"
                        : !c.getExcept().isEmpty() ? " (not " + c.getExcept() + ")" : "";
                flags.add(c.getFlag() + scope);
            }
        }

        // Summaries first, then the id lists for the analysis.
        Node node = new Node(id.toString(), type.toString(), "machine", true, tier, eut, recipe.duration,
                contents(recipe, true, null, items), contents(recipe, false, null, items),
                String.join("; ", flags), sources(flags, flagSources), sources(flags, questSources),
                String.join("; ", machineGates.getOrDefault(type, List.of())));
        // The summaries were built with ids set to null, which interns nothing; this second call
        // fills the id lists.
        contents(recipe, true, node.ins, items);
        List<List<Integer>> outs = new ArrayList<>();
        contents(recipe, false, outs, items);
        // Every alternate of every output entry counts as produced by this recipe.
        for (List<Integer> o : outs) {
            node.outs.addAll(o);
        }
        return node;
    }

    private static Node otherNode(RecipeHolder<?> holder, HolderLookup.Provider registry, Items items,
                                  Map<String, String> flagSources, Map<String, String> questSources) {
        Recipe<?> recipe = holder.value();
        ItemStack result = recipe.getResultItem(registry);
        String type = BuiltInRegistries.RECIPE_TYPE.getKey(recipe.getType()).toString();

        // Inputs as a human-readable summary plus every alternate stack of every ingredient (a tag is many
        // stacks) as interned ids for the reachability pass. Capped per ingredient for the analysis; the CSV
        // summary keeps only the first item.
        StringBuilder in = new StringBuilder();
        List<List<Integer>> ins = new ArrayList<>();
        for (Ingredient ingredient : recipe.getIngredients()) {
            ItemStack[] options = ingredient.getItems();
            // An ingredient with no stacks is left out entirely, so it never constrains the tier
            // and never yields an empty option list.
            if (options.length == 0) {
                continue;
            }
            if (in.length() > 0) {
                in.append(" | ");
            }
            in.append(name(options[0]));
            if (options.length > 1) {
                in.append(" (+").append(options.length - 1).append(" more)");
            }
            List<Integer> ids = new ArrayList<>();
            // Only the first MAX_OPTIONS alternates are interned, so an item reachable only
            // through a later alternate does not count toward this ingredient.
            for (int i = 0; i < Math.min(options.length, MAX_OPTIONS); i++) {
                ids.add(items.of(BuiltInRegistries.ITEM.getKey(options[i].getItem()).toString()));
            }
            ins.add(ids);
        }

        List<String> flags = new ArrayList<>();
        // A research node's direct recipe gate comes first, then any matching crafting rules, in
        // rule order.
        String node = ResearchTreeRegistry.INSTANCE.getGatedRecipes().get(holder.id());
        if (node != null) {
            flags.add(node);
        }
        for (GatedRecipeRule rule : GatedRecipeRegistry.INSTANCE.getRules()) {
            if (rule.crafting() && rule.namesCraftingRecipe(holder.id(), result) && !rule.flag().isEmpty()) {
                String scope = !rule.onlyDisciplines().isEmpty()
                        ? " (only " + String.join(",", rule.onlyDisciplines()) + ")"
                        : !rule.exceptDisciplines().isEmpty()
                                ? " (not " + String.join(",", rule.exceptDisciplines()) + ")" : "";
                flags.add(rule.flag() + scope);
            }
        }

        String kind = type.equals("minecraft:crafting") ? "crafting" : "other";
        // INF is a placeholder; analyse fills in the real tier.
        Node out = new Node(holder.id().toString(), type, kind, false, INF, 0, 0,
                in.toString(), name(result), String.join("; ", flags),
                sources(flags, flagSources), sources(flags, questSources), "");
        out.ins.addAll(ins);
        // An empty result produces no output id, so the recipe makes nothing for the reachability
        // sweep.
        if (!result.isEmpty()) {
            out.outs.add(items.of(BuiltInRegistries.ITEM.getKey(result.getItem()).toString()));
        }
        return out;
    }

    /**
     * Item and fluid contents as a summary string. If {@code ids} is given, also collects every entry's
     * alternates as interned ids; a fluid becomes a synthetic {@code fluid:<id>} entry.
     */
    private static String contents(GTRecipe recipe, boolean input, List<List<Integer>> ids, Items items) {
        List<String> parts = new ArrayList<>();
        try {
            List<Content> itemContents = input
                    ? recipe.getInputContents(ItemRecipeCapability.CAP)
                    : recipe.getOutputContents(ItemRecipeCapability.CAP);
            for (Content content : itemContents) {
                ItemStack[] stacks = ItemRecipeCapability.CAP.of(content.content()).getItems();
                if (stacks.length == 0) {
                    continue;
                }
                // The chance is shown with integer division. Example: chance 1500 of maxChance
                // 10000 gives "@15%". A full chance shows no suffix.
                parts.add(name(stacks[0]) + (stacks.length > 1 ? " (+" + (stacks.length - 1) + " more)" : "")
                        + (content.chance() < content.maxChance()
                                ? " @" + content.chance() * 100 / content.maxChance() + "%" : ""));
                if (ids != null) {
                    List<Integer> options = new ArrayList<>();
                    for (int i = 0; i < Math.min(stacks.length, MAX_OPTIONS); i++) {
                        options.add(items.of(BuiltInRegistries.ITEM.getKey(stacks[i].getItem()).toString()));
                    }
                    ids.add(options);
                }
            }
            List<Content> fluidContents = input
                    ? recipe.getInputContents(FluidRecipeCapability.CAP)
                    : recipe.getOutputContents(FluidRecipeCapability.CAP);
            for (Content content : fluidContents) {
                FluidStack[] stacks = FluidRecipeCapability.CAP.of(content.content()).getFluids();
                if (stacks.length == 0) {
                    continue;
                }
                // A fluid is modelled as a one-element `fluid:<id>` entry.
                String fluid = BuiltInRegistries.FLUID.getKey(stacks[0].getFluid()).toString();
                // Only the first fluid stack's amount and id are shown and interned.
                parts.add(stacks[0].getAmount() + "mB " + fluid);
                if (ids != null) {
                    // The fluid: prefix keeps fluid keys apart from item keys, which are
                    // namespace:path ids without a further colon.
                    ids.add(new ArrayList<>(java.util.List.of(items.of("fluid:" + fluid))));
                }
            }
        } catch (Throwable t) {
            parts.add("?");
        }
        return String.join(" | ", parts);
    }

    private static String name(ItemStack stack) {
        if (stack.isEmpty()) {
            return "";
        }
        return stack.getCount() + "x " + BuiltInRegistries.ITEM.getKey(stack.getItem());
    }

    /** Flag -> "tree > node(s)" for every research node that unlocks it by a flag or recipe unlock. */
    private static Map<String, String> flagSources() {
        Map<String, String> out = new LinkedHashMap<>();
        for (ResearchTree tree : ResearchTreeRegistry.INSTANCE.getAllTrees()) {
            for (ResearchNode node : tree.getNodes()) {
                for (ResearchUnlock unlock : node.unlocks) {
                    String flag = switch (unlock.type()) {
                        case "flag" -> unlock.value();
                        case "recipe" -> ResearchTreeRegistry.recipeFlag(unlock.value());
                        default -> null;
                    };
                    if (flag != null) {
                        // A flag unlocked by several nodes lists them all, joined by "; ".
                        out.merge(flag, tree.title + " > " + node.title, (a, b) -> a + "; " + b);
                    }
                }
            }
        }
        return out;
    }

    /** Flag -> quest files whose conflux_unlock names it, read from the SNBT quest files. */
    private static Map<String, String> questSources() {
        Map<String, String> out = new LinkedHashMap<>();
        Path root = FMLPaths.CONFIGDIR.get().resolve("phoenix_chronicles").resolve("quests");
        if (!Files.isDirectory(root)) {
            return out;
        }
        Pattern flag = Pattern.compile("\"flag\"\\s*:\\s*\"([^\"]+)\"");
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path p : (Iterable<Path>) walk.filter(f -> f.toString().endsWith(".snbt"))::iterator) {
                String text = Files.readString(p, StandardCharsets.UTF_8);
                // 14 is the length of "conflux_unlock", so each search resumes after the previous
                // match; only the first "flag" key within the 400 characters after it is taken.
                for (int at = 0; (at = text.indexOf("conflux_unlock", at)) >= 0; at += 14) {
                    Matcher m = flag.matcher(text.substring(at, Math.min(text.length(), at + 400)));
                    if (m.find()) {
                        String quest = p.getFileName().toString().replace(".snbt", "");
                        // A quest already listed for this flag is not appended again.
                        out.merge(m.group(1), quest, (a, b) -> a.contains(b) ? a : a + "; " + b);
                    }
                }
            }
        } catch (IOException e) {
            // Quest files read before the failure keep their entries.
            PhoenixCore.LOGGER.warn("[recipe dump] could not read the quest files: {}", e.toString());
        }
        return out;
    }

    /** Recipe type -> ids of the research-gated multiblocks that run it. */
    private static Map<ResourceLocation, List<String>> machineGates() {
        Map<ResourceLocation, List<String>> out = new LinkedHashMap<>();
        for (ResourceLocation id : ResearchTreeRegistry.INSTANCE.getGatedMultiblocks()) {
            MachineDefinition definition = GTRegistries.MACHINES.get(id);
            // Gated ids with no machine definition or no recipe types contribute nothing.
            if (definition == null || definition.getRecipeTypes() == null) {
                continue;
            }
            for (GTRecipeType type : definition.getRecipeTypes()) {
                if (type != null) {
                    out.computeIfAbsent(type.id, k -> new ArrayList<>()).add(id.toString());
                }
            }
        }
        return out;
    }

    /** The unlocking source of each of the recipe's flags, "flag: source" lines joined. */
    private static String sources(List<String> flags, Map<String, String> map) {
        List<String> found = new ArrayList<>();
        for (String f : flags) {
            // The scope suffix is stripped so the lookup uses the bare flag. Example: "x (only a)"
            // becomes "x".
            String bare = f.contains(" (") ? f.substring(0, f.indexOf(" (")) : f;
            String s = map.get(bare);
            if (s != null) {
                found.add(bare + ": " + s);
            }
        }
        return String.join("; ", found);
    }

    private static String csv(String s) {
        if (s == null) {
            return "";
        }
        // Text is quoted only when it holds a comma, a quote or a newline, and inner quotes are
        // doubled. Example: a"b,c becomes "a""b,c".
        if (!s.contains(",") && !s.contains("\"") && !s.contains("\n")) {
            return s;
        }
        return '"' + s.replace("\"", "\"\"") + '"';
    }
}

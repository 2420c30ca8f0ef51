/*
 * Loads use-gate rules from JSON on each data reload, then cancels a player's item use, block
 * interaction or block breaking that a rule covers while that rule's gate is closed for that
 * player. The reload listener turns every file into an immutable Rule list kept in the shared
 * rules field. The three static event handlers read that field through the single INSTANCE. Each
 * handler picks the held stack and the block state that matter, asks deniedBy for the first
 * matching closed rule, then shows its message on the action bar and cancels the event. Until the
 * listener has been added through the reload event and has run, the list is empty and nothing is
 * denied.
 */
package net.miterix.core.common.gate;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.miterix.core.PhoenixCore;
import net.talmetro.wiki.api.gate.SuiteGates;

/**
 * Gates on using / interacting with blocks and items — data-driven so new gates need
 * zero Java. Each {@code data/<namespace>/phoenix/use_gates/*.json} file maps a
 * {@link SuiteGates gate} to the items/blocks (ids or tags) its use-denial covers:
 *
 * <pre>{@code
 * { "gate": "talmetro.ignition",
 *   "items": ["minecraft:flint_and_steel"],
 *   "blocks": [],
 *   "actions": ["use", "interact", "break"],
 *   "message": "Optional override message" }
 * }</pre>
 *
 * Entries are exact ids or {@code #tag}. {@code items} matches the held stack on
 * use / break; {@code blocks} matches the clicked / broken block on
 * interact / break. {@code actions} defaults to all three; {@code message} defaults to the
 * {@link SuiteGates#denialFor registry's} denial. Rules only apply while their gate is closed.
 * Denials are a quiet action-bar notice and cancel the event.
 */
@EventBusSubscriber(modid = "phoenixcore")
public final class UseGates extends SimpleJsonResourceReloadListener {

    /**
     * One instance serves both the reload registration and the static handlers, so the handlers
     * read the rules the listener last applied.
     */
    public static final UseGates INSTANCE = new UseGates();

    private enum Action { USE, INTERACT, BREAK }

    /**
     * When tag is true, id names an item or block tag with the leading # already removed;
     * otherwise id must equal the registry key exactly.
     */
    private record Matcher(ResourceLocation id, boolean tag) {}

    /**
     * The three flags say which events the rule takes part in; a null message falls back to the
     * gate's registry denial.
     */
    private record Rule(String gate, List<Matcher> items, List<Matcher> blocks,
                        boolean use, boolean interact, boolean breaking, String message) {}

    /**
     * The list is replaced whole on each reload and never changed in place, so a handler looping
     * over it never sees a half-built list.
     */
    private List<Rule> rules = List.of();

    private UseGates() {
        // Files under data/<namespace>/phoenix/use_gates reach apply keyed by their resource id.
        super(new Gson(), "phoenix/use_gates");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> data, ResourceManager resourceManager, ProfilerFiller profiler) {
        List<Rule> loaded = new ArrayList<>();
        // Each file is parsed on its own, so a malformed one (no gate, a root that is not an
        // object, a bad id) only logs an error and the rest still load.
        data.forEach((id, json) -> {
            try {
                loaded.add(parse(json.getAsJsonObject()));
            } catch (RuntimeException e) {
                PhoenixCore.LOGGER.error("Failed to load use gate {}: {}", id, e.toString());
            }
        });
        this.rules = List.copyOf(loaded);
        PhoenixCore.LOGGER.info("Loaded {} use gate(s)", this.rules.size());
    }

    private static Rule parse(JsonObject json) {
        String gate = json.get("gate").getAsString();
        // All three actions are on by default, but once an actions array is present only the names
        // it lists stay on. For example, ["break"] gives use=false, interact=false, breaking=true,
        // and an empty array turns the rule off entirely.
        boolean use = true, interact = true, breaking = true;
        if (json.has("actions")) {
            List<String> actions = strings(json.getAsJsonArray("actions"));
            use = actions.contains("use");
            interact = actions.contains("interact");
            breaking = actions.contains("break");
        }
        // A null message makes deniedBy fall back to SuiteGates.denialFor at denial time.
        String message = json.has("message") ? json.get("message").getAsString() : null;
        return new Rule(gate, matchers(json, "items"), matchers(json, "blocks"),
                use, interact, breaking, message);
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        // An element that is not a JSON primitive makes getAsString throw, which fails the whole
        // file in apply.
        array.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static List<Matcher> matchers(JsonObject json, String key) {
        List<Matcher> out = new ArrayList<>();
        // A missing key yields an empty list, which never matches anything.
        if (!json.has(key)) {
            return out;
        }
        for (String entry : strings(json.getAsJsonArray(key))) {
            // "#minecraft:logs" becomes id minecraft:logs with tag true, while "minecraft:stone"
            // stays as is with tag false; an invalid id makes ResourceLocation.parse throw and
            // fails the file.
            boolean tag = entry.startsWith("#");
            out.add(new Matcher(ResourceLocation.parse(tag ? entry.substring(1) : entry), tag));
        }
        return out;
    }

    private static boolean matchesItem(List<Matcher> matchers, ItemStack stack) {
        // An empty stack matches nothing, so the ItemStack.EMPTY passed for INTERACT and a
        // bare-handed break can never trip item lists.
        if (stack.isEmpty()) {
            return false;
        }
        for (Matcher m : matchers) {
            // Tag entries test membership and plain entries compare the item's registry key; one
            // matching entry is enough.
            boolean match = m.tag()
                    ? stack.is(TagKey.create(Registries.ITEM, m.id()))
                    : BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(m.id());
            if (match) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesBlock(List<Matcher> matchers, BlockState state) {
        // USE checks pass a null state, so block lists never match for them.
        if (state == null) {
            return false;
        }
        for (Matcher m : matchers) {
            boolean match = m.tag()
                    ? state.is(TagKey.create(Registries.BLOCK, m.id()))
                    : BuiltInRegistries.BLOCK.getKey(state.getBlock()).equals(m.id());
            if (match) {
                return true;
            }
        }
        return false;
    }

    /** @param state the clicked / broken block for INTERACT / BREAK, null for USE. */
    private Component deniedBy(ServerPlayer player, ItemStack stack, BlockState state, Action action) {
        // Rules are checked in list order, and the first rule that both covers the action and has
        // its gate closed supplies the message; null means the action is allowed.
        for (Rule rule : this.rules) {
            boolean applies = switch (action) {
                case USE -> rule.use() && matchesItem(rule.items(), stack);
                case INTERACT -> rule.interact() && matchesBlock(rule.blocks(), state);
                // BREAK applies when either the main-hand item or the broken block matches.
                case BREAK -> rule.breaking() && (matchesItem(rule.items(), stack)
                        || matchesBlock(rule.blocks(), state));
            };
            if (applies && !SuiteGates.isOpen(player, rule.gate())) {
                return rule.message() != null ? Component.literal(rule.message())
                        : SuiteGates.denialFor(rule.gate());
            }
        }
        return null;
    }

    private static void deny(ServerPlayer player, Component message) {
        // Passing true sends the message to the action bar rather than to chat.
        player.displayClientMessage(message, true);
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // Registering the listener here is what makes apply run on every data pack load and
        // reload.
        event.addListener(INSTANCE);
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Only server players are checked, and an empty rule list skips all matching.
        if (!(event.getEntity() instanceof ServerPlayer player) || INSTANCE.rules.isEmpty()) {
            return;
        }
        Component denied = INSTANCE.deniedBy(player, event.getItemStack(), null, Action.USE);
        if (denied != null) {
            deny(player, denied);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || INSTANCE.rules.isEmpty()) {
            return;
        }
        BlockState state = event.getLevel().getBlockState(event.getPos());
        // Held-item USE rules are checked first. Only if none denies is the clicked block checked
        // as INTERACT, with an empty stack so item lists cannot match there.
        Component denied = INSTANCE.deniedBy(player, event.getItemStack(), null, Action.USE);
        if (denied == null) {
            denied = INSTANCE.deniedBy(player, ItemStack.EMPTY, state, Action.INTERACT);
        }
        if (denied != null) {
            deny(player, denied);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player) || INSTANCE.rules.isEmpty()) {
            return;
        }
        // The event carries no stack, so the main-hand item stands in for the tool while the
        // broken state comes from the event.
        Component denied = INSTANCE.deniedBy(player, player.getMainHandItem(), event.getState(), Action.BREAK);
        if (denied != null) {
            deny(player, denied);
            event.setCanceled(true);
        }
    }
}

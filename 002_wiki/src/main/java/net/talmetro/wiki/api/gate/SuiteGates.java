package net.talmetro.wiki.api.gate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.wiki.PhoenixWiki;
import net.talmetro.wiki.api.WikiLang;

/**
 * Shared progression-gate engine: suites <b>register gates</b> once, and every feature is
 * then just a gate expression.
 *
 * <h3>Gate expressions</h3>
 *
 * A gate is identified by a <b>flat</b> id, and an expression composes flat ids with two
 * operators:
 * <ul>
 *   <li><b>OR</b> — alternatives separated by {@code |}; the expression passes when ANY
 *       alternative passes.</li>
 *   <li><b>AND</b> — terms joined by {@code &}; every one is required.</li>
 * </ul>
 *
 * A leading {@code !} negates a gate. The grammar is
 * <code>conjunction ("|" conjunction)*</code> with <code>term ("&amp;" term)*</code> and
 * <code>term ::= "!"? id</code>. There are no parentheses. A blank expression always passes.
 *
 * <h3>Id space</h3>
 *
 * An exact id installed with {@link #registerGate} wins. Otherwise the token before the
 * first {@code :} selects a namespace evaluator installed with
 * {@link #registerResolver(String, java.util.function.BiPredicate)}, which receives the
 * rest of the id.
 *
 * A flat id with no {@code :}, or one whose namespace has no resolver and was never
 * registered, stays CLOSED and logs one warning per id.
 *
 * <h3>Display</h3>
 *
 * Each namespace may also register a <b>describer</b> ({@link #registerDescriber}) giving
 * a gate id a human face. {@link #requirement} renders an expression as a styled component
 * using {@code phoenix_wiki.suite_gates.and} / {@code .not}; {@link #denial} builds the
 * player-facing denial message for a feature; {@link #denialFor(String)} builds it for one
 * raw expression.
 *
 * <h3>Bindings</h3>
 *
 * A <b>binding</b> attaches expressions to a feature in a scope: {@link #bind} makes the
 * feature open when ANY of its expressions passes.
 */
public final class SuiteGates
{
    /** Wildcard scope for {@link #bind}: the binding applies to the feature in every scope. */
    public static final String ANY_SCOPE = "*";

    /** One trigger: the feature opens when ANY of {@code anyOf} passes in its {@code scope}. */
    public record Binding(String feature, String scope, List<String> anyOf) {}

    /**
     * Concurrent maps let suites register or replace gates while players are being evaluated on
     * other threads.
     */
    private static final Map<String, Predicate<ServerPlayer>> GATES = new ConcurrentHashMap<>();
    private static final Map<String, BiPredicate<String, ServerPlayer>> RESOLVERS = new ConcurrentHashMap<>();
    private static final Map<String, Function<String, Component>> DESCRIBERS = new ConcurrentHashMap<>();
    /**
     * Copy-on-write means denial and allowed iterate a stable snapshot, so bind or unbind during a
     * check cannot throw ConcurrentModificationException.
     */
    private static final List<Binding> BINDINGS = new CopyOnWriteArrayList<>();
    /** Flat ids already warned about, so an unknown id logs only once. */
    private static final Set<String> WARNED = ConcurrentHashMap.newKeySet();

    private SuiteGates() {}

    // ---- registration ----

    /** Installs (or replaces) an exact gate. */
    public static void registerGate(String id, Predicate<ServerPlayer> gate)
    {
        GATES.put(id, gate);
    }

    /** Removes an exact gate. */
    public static void unregisterGate(String id)
    {
        GATES.remove(id);
    }

    /**
     * Installs a namespace evaluator: {@code prefix:rest} → {@code resolver}{@code (rest, player)}.
     * Re-registering a prefix replaces its resolver.
     */
    public static void registerResolver(String namespace, BiPredicate<String, ServerPlayer> resolver)
    {
        RESOLVERS.put(namespace, resolver);
    }

    // ---- evaluation ----

    /**
     * Whether a single id is a gate this engine currently knows: explicitly registered, or
     * under a registered namespace. Side-effect free: it does not warn, remove, or rewrite
     * anything.
     */
    public static boolean isKnown(String id)
    {
        if (GATES.containsKey(id))
            return true;

        int colon = id.indexOf(':');

        // This must mirror the lookup order in isOpenGate, so that an id reported as known is
        // never treated as unknown there. colon > 0 requires a non-empty namespace, so ":x" is not
        // known.
        return colon > 0 && RESOLVERS.containsKey(id.substring(0, colon));
    }

    /**
     * Evaluates a single flat (term) id. An exact registered {@link #registerGate gate}
     * wins; otherwise the prefix selects a {@link #registerResolver resolver}. Unknown ids
     * stay closed, logging one warning per id.
     */
    public static boolean isOpenGate(ServerPlayer player, String id)
    {
        // The exact id is checked first, so registering "quest:intro" overrides the "quest"
        // resolver for that one id.
        var exact = GATES.get(id);

        if (exact != null)
            return exact.test(player);

        int colon = id.indexOf(':');

        if (colon > 0)
        {
            // Only the first colon splits. For "quest:a:b", the "quest" resolver receives "a:b".
            var resolver = RESOLVERS.get(id.substring(0, colon));

            if (resolver != null)
                return resolver.test(id.substring(colon + 1), player);
        }

        // add returns true only the first time, so each unknown id warns once for the life of the
        // process.
        if (WARNED.add(id))
            PhoenixWiki.LOGGER.warn("[SuiteGates] no gate '{}' is registered; it stays closed", id);

        return false;
    }

    /** Whether the player passes a full expression: an OR of AND-groups of (optionally negated) gates. */
    public static boolean isOpen(ServerPlayer player, String expression)
    {
        if (expression == null || expression.isBlank())
            return true;

        // String.split drops trailing empty pieces, so "a|" is just "a". A middle empty group, as
        // in "a||b", has no terms and is skipped.
        for (String either : expression.split("\\|"))
        {
            boolean all = true;
            // any stops a group made only of blanks, such as " & ", from passing vacuously.
            boolean any = false;

            for (String term : either.split("&"))
            {
                String id = term.trim();

                if (id.isEmpty())
                    continue;

                any = true;

                // Only one leading "!" is stripped, and spaces after it are allowed, as in "! id".
                boolean negate = id.startsWith("!");

                if (negate)
                    id = id.substring(1).trim();

                // A term fails when the gate result equals negate, so an open gate fails under
                // "!". The break stops evaluation of later gates in the group, and so also their
                // warnings.
                if (isOpenGate(player, id) == negate)
                {
                    all = false;
                    break;
                }
            }

            // Reaching the end of all groups without a pass, including an expression like "|" that
            // splits into nothing, means closed.
            if (any && all)
                return true;
        }

        return false;
    }

    // ---- display ----

    /** Gives a namespace a face: the component a gate id of that namespace shows as. */
    public static Component describe(String gateId)
    {
        // The id falls back to a plain literal when it has no namespace or describer, or when the
        // describer throws or returns null.
        int colon = gateId.indexOf(':');

        if (colon > 0)
        {
            var describer = DESCRIBERS.get(gateId.substring(0, colon));

            if (describer != null)
            {
                try
                {
                    Component described = describer.apply(gateId.substring(colon + 1));

                    if (described != null)
                        return described;
                }
                catch (RuntimeException ignored) {}
            }
        }

        return Component.literal(gateId);
    }

    /** Installs (or replaces) the describer for a namespace. */
    public static void registerDescriber(String namespace, Function<String, Component> describer)
    {
        DESCRIBERS.put(namespace, describer);
    }

    /** Renders an expression as its described terms, joined by "and" within a group and ", or " between groups. */
    public static Component requirement(String expression)
    {
        // The expression must be non-null; it is split by the same rules as isOpen so the text
        // matches what is evaluated.
        MutableComponent out = Component.empty();
        boolean firstAlternative = true;

        for (String either : expression.split("\\|"))
        {
            MutableComponent alternative = Component.empty();
            boolean firstTerm = true;

            for (String term : either.split("&"))
            {
                String id = term.trim();

                if (id.isEmpty())
                    continue;

                boolean negate = id.startsWith("!");

                if (negate)
                    id = id.substring(1).trim();

                if (!firstTerm)
                    alternative.append(WikiLang.tr("phoenix_wiki.suite_gates.and").withStyle(ChatFormatting.GRAY));

                if (negate)
                    alternative.append(WikiLang.tr("phoenix_wiki.suite_gates.not").withStyle(ChatFormatting.GRAY));

                // copy() keeps the GOLD style off a component the describer may hand out again.
                alternative.append(describe(id).copy().withStyle(ChatFormatting.GOLD));
                firstTerm = false;
            }

            // Groups with no terms are dropped, so no dangling ", or " appears.
            if (firstTerm)
                continue;

            if (!firstAlternative)
                out.append(Component.literal(", or ").withStyle(ChatFormatting.GRAY));

            out.append(alternative);
            firstAlternative = false;
        }

        return out;
    }

    /**
     * The player-facing denial for a feature: the denial sentence followed by the
     * requirement of every binding covering the scope (or the bare sentence when none does).
     */
    public static Component denial(String feature, String scope)
    {
        MutableComponent needs = Component.empty();
        boolean first = true;

        // Expressions from every covering binding are listed as alternatives, matching allowed,
        // where any one of them opens the feature.
        for (Binding binding : BINDINGS)
        {
            // A binding covers the query when it was bound to ANY_SCOPE or to exactly this scope.
            if (!binding.feature().equals(feature)
                || !(binding.scope().equals(ANY_SCOPE) || binding.scope().equals(scope)))
                continue;

            for (String expression : binding.anyOf())
            {
                if (!first)
                    needs.append(Component.literal(", or ").withStyle(ChatFormatting.GRAY));

                needs.append(requirement(expression));
                first = false;
            }
        }

        // If first is still true, nothing matched, and the sentence is shown without "requires".
        return denialMessage(first ? null : needs);
    }

    /** The player-facing denial for one raw expression; a blank expression gives the bare sentence. */
    public static Component denialFor(String expression)
    {
        // Blank or null is checked first because requirement cannot split null.
        return denialMessage(expression == null || expression.isBlank() ? null : requirement(expression));
    }

    private static Component denialMessage(Component needs)
    {
        MutableComponent message = WikiLang.tr("phoenix_wiki.suite_gates.you_cannot_access_this_yet").withStyle(ChatFormatting.RED);

        if (needs != null)
            message.append(WikiLang.tr("phoenix_wiki.suite_gates.requires").withStyle(ChatFormatting.GRAY)).append(needs);

        return message;
    }

    // ---- bindings ----

    /**
     * Attaches expressions to a feature in a scope: the feature opens when ANY expression
     * passes. Empty {@code anyOf} is an error. A null or blank scope binds in
     * {@link #ANY_SCOPE}.
     */
    public static void bind(String feature, String scope, String... anyOfExpressions)
    {
        // Zero expressions would make a bound feature that can never open.
        if (anyOfExpressions.length == 0)
            throw new IllegalArgumentException("A binding needs at least one gate");

        // List.of copies the varargs array and rejects null expressions. A blank scope is stored
        // as ANY_SCOPE, so it applies everywhere.
        BINDINGS.add(new Binding(feature, scope == null || scope.isBlank() ? ANY_SCOPE : scope, List.of(anyOfExpressions)));
    }

    /** Drops every binding for a feature, in every scope. */
    public static void unbindAll(String feature)
    {
        BINDINGS.removeIf(binding -> binding.feature().equals(feature));
    }

    /** A snapshot of every binding in effect. */
    public static List<Binding> bindings()
    {
        // A copy, so callers cannot alter the live bindings.
        return new ArrayList<>(BINDINGS);
    }

    /**
     * Whether a feature is usable in a scope: true when NO binding covers it (unbound
     * features are open), otherwise when any covering binding's expression passes.
     */
    public static boolean allowed(ServerPlayer player, String feature, String scope)
    {
        boolean bound = false;

        for (Binding binding : BINDINGS)
        {
            if (!binding.feature().equals(feature)
                || !(binding.scope().equals(ANY_SCOPE) || binding.scope().equals(scope)))
                continue;

            bound = true;

            for (String expression : binding.anyOf())
            {
                if (isOpen(player, expression))
                    return true;
            }
        }

        // An unbound feature is open. A bound feature whose expressions all fail is closed, and
        // adding bindings only adds alternatives.
        return !bound;
    }
}

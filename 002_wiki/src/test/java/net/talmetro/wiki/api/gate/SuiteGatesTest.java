/*
 * Exercises SuiteGates. Gates are registered by id, and resolvers and describers are registered
 * for a namespace written before a colon. The tests cover expressions that combine these gates,
 * the denial text built from an expression, and gates bound to a key and a second name. Every
 * registered gate and resolver reads this instance's reached set, so a test opens a gate by adding
 * a word to that set.
 */
package net.talmetro.wiki.api.gate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.wiki.TestHost;

class SuiteGatesTest {
    private final Set<String> reached = new HashSet<>();

    /** Registers what a suite would: two flat gates, a quest namespace and its describer. */
    private ServerPlayer suiteAndPlayer() {
        ServerPlayer player = TestHost.player();
        SuiteGates.registerGate("suite.ignition", p -> reached.contains("ignition"));
        SuiteGates.registerGate("suite.meltdown", p -> reached.contains("meltdown"));
        // A term such as quest:ending reaches the resolver with rest "ending", so it opens once
        // "quest ending" is in the set.
        SuiteGates.registerResolver("quest", (rest, p) -> reached.contains("quest " + rest));
        SuiteGates.registerDescriber("quest", rest -> Component.literal("the quest " + rest));
        return player;
    }

    @Test
    void anExpressionIsAnOrOfAndGroups() {
        ServerPlayer player = suiteAndPlayer();
        // Read as (ignition and not meltdown) or quest:ending. With nothing reached it is closed.
        // With ignition added the and-group holds, so it opens. Adding meltdown breaks that group
        // and closes it again. Adding "quest ending" opens it through the or.
        String expression = "suite.ignition & !suite.meltdown | quest:ending";
        assertFalse(SuiteGates.isOpen(player, expression));
        reached.add("ignition");
        assertTrue(SuiteGates.isOpen(player, expression));
        reached.add("meltdown");
        assertFalse(SuiteGates.isOpen(player, expression));
        reached.add("quest ending");
        assertTrue(SuiteGates.isOpen(player, expression));
    }

    @Test
    void unknownIdsStayClosed() {
        ServerPlayer player = suiteAndPlayer();
        // An id that was never registered and a namespace with no resolver both count as closed.
        assertFalse(SuiteGates.isOpen(player, "suite.never_registered"));
        assertFalse(SuiteGates.isOpen(player, "nobody:home"));
        // A blank expression has no terms and counts as open.
        assertTrue(SuiteGates.isOpen(player, "  "));
    }

    @Test
    void theDenialNamesWhatIsMissing() {
        ServerPlayer player = suiteAndPlayer();
        // In the text, & becomes "and", ! becomes "not", and | becomes ", or"; the namespaced term
        // is worded by its describer.
        assertEquals("You cannot access this yet. Requires: suite.ignition and not suite.meltdown, or the quest ending",
                SuiteGates.denialFor("suite.ignition & !suite.meltdown | quest:ending").getString());

        // Only the second name, nether, is bound under forge, so overworld stays allowed while
        // nether needs the quest.
        SuiteGates.bind("forge", "nether", "quest:forge");
        try {
            assertTrue(SuiteGates.allowed(player, "forge", "overworld"));
            assertFalse(SuiteGates.allowed(player, "forge", "nether"));
            assertEquals("You cannot access this yet. Requires: the quest forge",
                    SuiteGates.denial("forge", "nether").getString());
            reached.add("quest forge");
            assertTrue(SuiteGates.allowed(player, "forge", "nether"));
        } finally {
            // The binding is static, so it is removed in finally to keep it from reaching other
            // tests, even when an assertion fails.
            SuiteGates.unbindAll("forge");
        }
    }
}

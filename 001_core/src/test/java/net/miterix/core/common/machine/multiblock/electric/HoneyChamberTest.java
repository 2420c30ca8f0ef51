/*
 * Plays the Honey Crystallization Chamber's comb puzzle through its client screen and checks that
 * the chamber on the server follows. solution brute-forces the smallest set of cell presses that
 * lights every target cell, using HoneyLattice.press. press turns a cell index into a click point
 * by calling the screen's own cell, cellX and cellY methods, so clicks land where the screen
 * draws. The test presses the lowest cell alone to check state and move count, then the rest, then
 * checks solves, seed charges from HoneyLattice.reward and a fresh pattern, and finally that Clear
 * comb empties state and moves.
 */
package net.miterix.core.common.machine.multiblock.electric;

import static net.miterix.core.client.gui.Stage.call;
import static net.miterix.core.client.gui.Stage.clickStage;
import static net.miterix.core.client.gui.Stage.draw;
import static net.miterix.core.client.gui.Stage.skipIntro;
import static net.miterix.core.rebirth.RebirthWorld.build;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.TestHost;
import net.miterix.core.client.gui.Stage;
import net.miterix.core.client.gui.honey.HoneyLatticeScreen;
import net.miterix.core.common.machine.multiblock.electric.honey.HoneyCrystallizationChamberMachines;
import net.miterix.core.common.machine.multiblock.electric.honey.HoneyLattice;

/** The Honey Crystallization Chamber's comb played on its screen: presses, a solve's seed crystals, Clear. */
class HoneyChamberTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        if (MC.player != null) MC.disconnect();
    }

    /** Presses a cell of the comb where the screen draws it. */
    private static void press(HoneyLatticeScreen s, int cell) {
        // r is what the screen's cell method returns; cellX and cellY get it with half the screen
        // width and half its height, so the point follows the screen's layout.
        float r = (float) call(s, "cell");
        float x = (float) call(s, "cellX", cell, s.width / 2.0F, r);
        float y = (float) call(s, "cellY", cell, s.height * 0.5F, r);
        clickStage(s, x, y);
    }

    /** The fewest presses that light every wanted cell. */
    private static int solution(int target) {
        int best = -1;
        // Tries every subset of cells as a bitmask, 2 to the power CELLS in all, pressing each set
        // bit from the lowest cell up on a dark comb.
        for (int set = 0; set < 1 << HoneyLattice.CELLS; set++) {
            int state = 0;
            for (int c = 0; c < HoneyLattice.CELLS; c++) if ((set >> c & 1) != 0) state = HoneyLattice.press(state, c);
            // A set qualifies if every target bit is lit, extra lit cells allowed, and wins with
            // strictly fewer presses, so ties keep the smaller mask; -1 stays if none qualifies.
            if ((state & target) == target && (best < 0 || Integer.bitCount(set) < Integer.bitCount(best))) best = set;
        }
        return best;
    }

    /**
     * Exact text match, not a contains check.
     */
    private static boolean drew(GuiGraphics g, String text) {
        return g.drawn().stream().anyMatch(d -> d.text().equals(text));
    }

    @Test
    void pressesGoToTheChamberASolvePaysSeedCrystalsAndDealsANewPatternAndClearEmptiesTheComb() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos pos = new BlockPos(1200, 64, 0);
        HoneyCrystallizationChamberMachine chamber = (HoneyCrystallizationChamberMachine) build(player,
                HoneyCrystallizationChamberMachines.HONEY_CRYSTALLIZATION_CHAMBER.getId(), pos);
        use(player, ItemStack.EMPTY, pos, false);
        HoneyLatticeScreen screen = assertInstanceOf(HoneyLatticeScreen.class, MC.screen);
        skipIntro(screen);

        // Target and par are read from the chamber before any press.
        int target = chamber.getLatticeTarget();
        int par = chamber.getLatticePar();
        int presses = solution(target);
        int first = Integer.numberOfTrailingZeros(presses);
        press(screen, first);
        // One press on a dark comb must equal HoneyLattice.press applied to state 0.
        assertEquals(HoneyLattice.press(0, first), chamber.getLatticeState());
        GuiGraphics g = draw(screen, 0.05);
        // The counter line is the move count, two spaces, then par in parentheses; here 1 move.
        assertTrue(drew(g, "1  (par " + par + ")"), "the reply redraws the count");
        // Remaining presses go in ascending cell order, the order solution applied them.
        for (int c = first + 1; c < HoneyLattice.CELLS; c++) if ((presses >> c & 1) != 0) press(screen, c);

        assertEquals(1, chamber.getLatticeSolves());
        // Seed charges come from HoneyLattice.reward given the presses used and par.
        assertEquals(HoneyLattice.reward(Integer.bitCount(presses), par), chamber.getSeedCharges());
        assertTrue(drew(draw(screen, 0.05), chamber.getSeedCharges() + " cycles"));
        // A solve leaves the comb dark and deals a nonzero new target.
        assertEquals(0, chamber.getLatticeState(), "a new pattern on a dark comb");
        assertNotEquals(0, chamber.getLatticeTarget());

        // Lights cell 9 first, so Clear comb has a lit cell and a nonzero move count to reset.
        press(screen, 9);
        Stage.click(screen, draw(screen, 0.05), "Clear comb");
        assertEquals(0, chamber.getLatticeState());
        assertEquals(0, chamber.getLatticeMoves());
    }
}

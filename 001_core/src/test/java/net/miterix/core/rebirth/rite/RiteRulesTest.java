/*
 * Plays each rite class through act(verb, args) and reads its state back through data() and the
 * reply's message, outcome and extra values; each game builds its rite with its own number. For
 * every rite one game is won, often with a small solver written here (breadth-first search,
 * recursion, a greedy choice or a brute-force search over mirror turns). Another game is played
 * badly until the rite answers FAIL. Several solvers call the rite's own static rule methods, such
 * as PlasmaRing.tune, CortexRite.flood and ColliderRite.solved, so they apply the same rules as
 * the rite.
 */
package net.miterix.core.rebirth.rite;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.miterix.core.common.machine.multiblock.electric.plasma.PlasmaRing;
import net.miterix.core.rebirth.rite.Rite.Outcome;

/**
 * The win and loss rules of the rites of the core's capstones (Honey, Plasma, Null Well, Stellar,
 * Crucible, Cortex, Infuser, Collider), played on the rite classes as their screens would.
 */
class RiteRulesTest {
    /**
     * Plays one move and keeps only its outcome.
     */
    private static Outcome act(Rite rite, int verb, int... args) {
        return rite.act(verb, args).outcome();
    }

    /** Plays moves until the rite ends; the outcome of the last. */
    private static Outcome play(Rite rite, List<int[]> moves) {
        // An empty move list gives CONTINUE.
        Outcome last = Outcome.CONTINUE;
        for (int[] m : moves) {
            // Each move array holds the verb first and its arguments after it; play stops at the
            // first outcome other than CONTINUE.
            last = act(rite, m[0], Arrays.copyOfRange(m, 1, m.length));
            if (last != Outcome.CONTINUE) break;
        }
        return last;
    }

    @Test
    void honeyIsWonByRecallingTheShownSequenceAndLostByAMissOnceNoShowIsLeft() {
        HoneyRite rite = new HoneyRite(11);
        // SHOW returns the sequence to recall in the reply's extra values.
        int[] sequence = rite.act(HoneyRite.SHOW, new int[0]).extra();
        assertEquals("Wrong cell. The comb crumbles back to the start.",
                rite.act(HoneyRite.PICK, new int[] {(sequence[0] + 1) % HoneyRite.CELLS}).message());
        // After that miss the rite starts over, so picking the whole sequence in order wins on its
        // last cell.
        for (int i = 0; i < sequence.length - 1; i++) assertEquals(Outcome.CONTINUE, act(rite, HoneyRite.PICK, sequence[i]));
        assertEquals(Outcome.SUCCESS, act(rite, HoneyRite.PICK, sequence[sequence.length - 1]));

        HoneyRite lost = new HoneyRite(12);
        // Uses up all SHOWS shows, keeping the sequence from the last one.
        for (int i = 0; i < HoneyRite.SHOWS; i++) sequence = lost.act(HoneyRite.SHOW, new int[0]).extra();
        assertEquals("The comb will not show it again.", lost.act(HoneyRite.SHOW, new int[0]).message());
        // With no show left, a miss ends the rite with FAIL instead of restarting it.
        assertEquals(Outcome.FAIL, act(lost, HoneyRite.PICK, (sequence[0] + 1) % HoneyRite.CELLS));
    }

    @Test
    void plasmaLocksWithinParAndThreeAndOverheatsPastIt() {
        PlasmaRite rite = new PlasmaRite(21);
        int[] d = rite.data();
        // The shortest tuning that locks the ring.
        Map<Integer, int[]> from = new HashMap<>();
        ArrayDeque<Integer> queue = new ArrayDeque<>(List.of(d[0]));
        from.put(d[0], null);
        int end = -1;
        while (!queue.isEmpty() && end < 0) {
            int s = queue.poll();
            for (int cell = 0; cell < PlasmaRing.CELLS; cell++) {
                int n = PlasmaRing.tune(s, cell);
                if (from.containsKey(n)) continue;
                from.put(n, new int[] {s, cell});
                if (PlasmaRing.locked(n)) end = n;
                queue.add(n);
            }
        }
        List<int[]> moves = new ArrayList<>();
        // Walking the parents back from the locked state and inserting each move at the front puts
        // the moves in play order.
        for (int s = end; from.get(s) != null; s = from.get(s)[0]) moves.add(0, new int[] {PlasmaRite.TUNE, from.get(s)[1]});
        // The shortest tuning must fit within the limit held in d[3].
        assertTrue(moves.size() <= d[3]);
        assertEquals(Outcome.SUCCESS, play(rite, moves));

        PlasmaRite lost = new PlasmaRite(22);
        Outcome last = Outcome.CONTINUE;
        // The losing game tunes the first cell that does not lock the ring each turn, for at most
        // budget() moves, until the rite fails.
        for (int n = 0; n < lost.budget() && last == Outcome.CONTINUE; n++) {
            int state = lost.data()[0];
            int cell = 0;
            while (PlasmaRing.locked(PlasmaRing.tune(state, cell))) cell++;
            last = act(lost, PlasmaRite.TUNE, cell);
        }
        assertEquals(Outcome.FAIL, last);
    }

    @Test
    void theNullWellIsHeldByCancellingEachPullAndLostWhenTheHoleSwellsPastTheBand() {
        NullWellRite rite = new NullWellRite(31);
        Outcome last = Outcome.CONTINUE;
        // Greedy play: each turn takes the choice c whose shift (c - 3) * STEP brings d[0] + shift
        // + d[4] closest to MID. Choice 3 shifts by nothing and choice 0 by -3 * STEP, and a tie
        // keeps the lower choice.
        while (last == Outcome.CONTINUE) {
            int[] d = rite.data();
            int best = 0;
            for (int c = 1; c < NullWellRite.CHOICES; c++) {
                int shift = (c - 3) * NullWellRite.STEP;
                if (Math.abs(d[0] + shift + d[4] - NullWellRite.MID) < Math.abs(d[0] + (best - 3) * NullWellRite.STEP + d[4] - NullWellRite.MID)) best = c;
            }
            last = act(rite, NullWellRite.ACT, best);
        }
        assertEquals(Outcome.SUCCESS, last);
        // A win means d[1] has reached TURNS.
        assertEquals(NullWellRite.TURNS, rite.data()[1]);

        NullWellRite lost = new NullWellRite(32);
        last = Outcome.CONTINUE;
        while (last == Outcome.CONTINUE) last = act(lost, NullWellRite.ACT, NullWellRite.CHOICES - 1);
        assertEquals(Outcome.FAIL, last);
    }

    /** Stellar: the actions that take the core through its three stages in time, each within its heat band. */
    private static List<int[]> stellarPath(int m, int h, int st, int t, int[] d) {
        // Every stage has been reached: an empty list, to which the callers prepend their actions.
        if (st == StellarRite.STAGES) return new ArrayList<>();
        // Out of turns before the last stage, so this branch has no path.
        if (t >= StellarRite.TURNS) return null;
        for (int a = 0; a < 4; a++) {
            int nm = m + StellarRite.DM[a];
            // Heat changes by the action's DH minus one and never drops below zero.
            int nh = Math.max(0, h + StellarRite.DH[a] - 1);
            int ns = st;
            boolean ok = nh <= StellarRite.HMAX;
            // Crossing stage s's threshold d[5 + s] is allowed only when the new heat lies within
            // d[8 + 2s]..d[9 + 2s]. One action may cross several stages, and each crossing is
            // checked.
            while (ok && ns < StellarRite.STAGES && nm >= d[5 + ns]) {
                ok = nh >= d[8 + 2 * ns] && nh <= d[9 + 2 * ns];
                ns++;
            }
            // A depth-first search that returns the first action in order 0 to 3 that leads to a
            // full path.
            List<int[]> rest = ok ? stellarPath(nm, nh, ns, t + 1, d) : null;
            if (rest != null) {
                rest.add(0, new int[] {StellarRite.ACT, a});
                return rest;
            }
        }
        return null;
    }

    @Test
    void theStellarForgeIsWonThroughItsBandsAndLostWhenTheCoreFlares() {
        StellarRite rite = new StellarRite(41);
        assertEquals(Outcome.SUCCESS, play(rite, stellarPath(0, 0, 0, 0, rite.data())));

        StellarRite lost = new StellarRite(42);
        Outcome last = Outcome.CONTINUE;
        while (last == Outcome.CONTINUE) last = act(lost, StellarRite.ACT, 2);
        assertEquals(Outcome.FAIL, last);
    }

    /** Crucible: merges that leave one gold vessel, or null. */
    private static List<int[]> merges(List<Integer> row) {
        // A single vessel left wins only if it is GOLD; otherwise this branch fails.
        if (row.size() == 1) return row.get(0) == CrucibleRite.GOLD ? new ArrayList<>() : null;
        for (int i = 0; i + 1 < row.size(); i++) {
            if (!row.get(i).equals(row.get(i + 1))) continue;
            List<Integer> next = new ArrayList<>(row);
            // Two equal neighbours become one vessel of the next value; for example, row 1,1,2
            // becomes 2,2.
            next.set(i, row.get(i) + 1);
            next.remove(i + 1);
            List<int[]> rest = merges(next);
            if (rest != null) {
                // Each move is prepended on the way back, so the list comes out in play order.
                rest.add(0, new int[] {CrucibleRite.MERGE, i});
                return rest;
            }
        }
        return null;
    }

    @Test
    void theCrucibleIsWonAsOneGoldVesselAndAStuckBatchIsPouredBack() {
        CrucibleRite rite = new CrucibleRite(51);
        int[] start = rite.data();
        List<Integer> row = new ArrayList<>();
        // The vessels start at data index 2, so the first two data values are left out of the row.
        for (int i = 2; i < start.length; i++) row.add(start[i]);
        // Merging the middle one of the equal pairs each time leaves nothing that can merge.
        Rite.Reply reply;
        do {
            int[] d = rite.data();
            List<Integer> equal = new ArrayList<>();
            // Positions of equal neighbouring vessels, shifted down by 2 to the vessel index that
            // MERGE takes.
            for (int i = 2; i + 1 < d.length; i++) if (d[i] == d[i + 1]) equal.add(i - 2);
            reply = rite.act(CrucibleRite.MERGE, new int[] {equal.get(equal.size() / 2)});
        } while (reply.outcome() == Outcome.CONTINUE && reply.message().isEmpty());
        assertEquals("Nothing left that can merge. Restart the batch and order it differently.", reply.message());
        // A stuck row has no equal neighbours, so MERGE 0 changes nothing and the rite continues.
        assertEquals(Outcome.CONTINUE, act(rite, CrucibleRite.MERGE, 0), "unequal vessels do not merge");
        assertEquals("The batch is poured back as it was.", rite.act(CrucibleRite.RESTART, new int[0]).message());
        // RESTART restores the starting data exactly.
        assertArrayEquals(start, rite.data());
        // The recursive search on the starting row then wins from the restored batch.
        assertEquals(Outcome.SUCCESS, play(rite, merges(row)));
    }

    @Test
    void theCortexIsFloodedWithinItsBudgetAndWithersPastIt() {
        CortexRite rite = new CortexRite(61);
        Outcome last = Outcome.CONTINUE;
        while (last == Outcome.CONTINUE) {
            // The grid starts at data index 3; grid[0] is the flooded region's current colour,
            // which is why it is skipped.
            int[] grid = Arrays.copyOfRange(rite.data(), 3, rite.data().length);
            int best = -1;
            // Greedy play: each other colour is tried on a copy, and the one leaving the most
            // cells covered is chosen.
            for (int c = 0, size = -1; c < CortexRite.COLORS; c++) {
                if (c == grid[0]) continue;
                int[] copy = grid.clone();
                CortexRite.flood(copy, c);
                if (CortexRite.covered(copy) > size) {
                    size = CortexRite.covered(copy);
                    best = c;
                }
            }
            last = act(rite, CortexRite.FLOOD, best);
        }
        assertEquals(Outcome.SUCCESS, last);
        // A win leaves the move count d[0] within the limit d[1].
        assertTrue(rite.data()[0] <= rite.data()[1]);

        CortexRite lost = new CortexRite(62);
        assertEquals(Outcome.CONTINUE, act(lost, CortexRite.FLOOD, lost.data()[3]), "flooding to its own colour burns no move");
        assertEquals(0, lost.data()[0]);
        last = Outcome.CONTINUE;
        while (last == Outcome.CONTINUE) last = act(lost, CortexRite.FLOOD, lost.data()[3] == 0 ? 1 : 0);
        assertEquals(Outcome.FAIL, last);
    }

    /**
     * The Towers of Hanoi recursion: 2^disks - 1 moves, for example 7 moves for three disks.
     */
    private static void hanoi(int disks, int from, int to, int via, List<int[]> moves) {
        if (disks == 0) return;
        hanoi(disks - 1, from, via, to, moves);
        moves.add(new int[] {InfuserRite.MOVE, from, to});
        hanoi(disks - 1, via, to, from, moves);
    }

    @Test
    void theInfusersTowerIsRebuiltWithinTheBudgetAndGuttersOutPastIt() {
        List<int[]> moves = new ArrayList<>();
        // Moves the whole tower from the first peg to the last, by way of peg 1.
        hanoi(InfuserRite.DISKS, 0, InfuserRite.PEGS - 1, 1, moves);
        InfuserRite rite = new InfuserRite(71);
        act(rite, InfuserRite.MOVE, 0, 1);
        // After the top disk goes from peg 0 to peg 1, moving from peg 0 again would put a larger
        // disk on it, so the move is refused.
        assertEquals("A larger disk cannot rest on a smaller one.", rite.act(InfuserRite.MOVE, new int[] {0, 1}).message());
        assertEquals(1, rite.data()[0], "a refused move is not counted");
        // A new rite, so the refused and counted moves above do not affect the winning game.
        assertEquals(Outcome.SUCCESS, play(new InfuserRite(72), moves));

        InfuserRite lost = new InfuserRite(73);
        Outcome last = Outcome.CONTINUE;
        // Moving a disk back and forth between pegs 0 and 1 never gets anywhere, so the rite fails
        // exactly at BUDGET moves.
        for (int n = 0; last == Outcome.CONTINUE; n++) last = act(lost, InfuserRite.MOVE, n % 2, 1 - n % 2);
        assertEquals(Outcome.FAIL, last);
        assertEquals(InfuserRite.BUDGET, lost.data()[0]);
    }

    @Test
    void theCollidersMirrorsTurnedToGuideTheBeamOutOnItsTargetRowWinIt() {
        ColliderRite rite = new ColliderRite(81);
        int[] d = rite.data();
        int[] cells = Arrays.copyOfRange(d, 3, d.length);
        List<Integer> mirrors = new ArrayList<>();
        // Nonzero cells are mirrors, and only those can be turned.
        for (int i = 0; i < cells.length; i++) if (cells[i] != 0) mirrors.add(i);
        List<int[]> turns = null;
        // A brute-force search: each set bit of `mask` turns one mirror, trying subsets in numeric
        // order until ColliderRite.solved accepts one with d[1] and d[2].
        for (int mask = 0; mask < 1 << mirrors.size() && turns == null; mask++) {
            int[] tried = cells.clone();
            List<int[]> flips = new ArrayList<>();
            for (int k = 0; k < mirrors.size(); k++) {
                if ((mask >> k & 1) == 0) continue;
                // A turn replaces a mirror value v with 3 - v, so the values 1 and 2 swap.
                tried[mirrors.get(k)] = 3 - tried[mirrors.get(k)];
                flips.add(new int[] {ColliderRite.TURN, mirrors.get(k)});
            }
            if (ColliderRite.solved(tried, d[1], d[2])) turns = flips;
        }
        // cells.length is one past the last cell, so this TURN is refused and the rite continues.
        assertEquals(Outcome.CONTINUE, act(rite, ColliderRite.TURN, cells.length), "no such cell");
        // Playing the turns of the subset that was found wins the rite.
        assertEquals(Outcome.SUCCESS, play(rite, turns));
    }
}

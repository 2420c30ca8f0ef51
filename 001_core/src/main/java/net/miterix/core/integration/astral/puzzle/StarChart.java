/*
 * Builds a seeded star chart and judges player-drawn lines against it. generate places stars on
 * distinct grid cells and links them either as one directed path (CHAIN) or as a closed loop plus
 * random chords (WEB). key turns a line into a comparison value that ignores direction only for
 * WEB, and both correct and solvedBy compare drawn lines through it. The packing helpers give the
 * integer forms stored on survey pages.
 */
package net.miterix.core.integration.astral.puzzle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.util.RandomSource;

/**
 * A machine's star chart, generated from a seed. The same seed always yields the
 * same chart.
 *
 * Stars sit on an 8x8 grid, packed {@code x * 16 + y}. Lines are packed as
 * {@code i * 256 + from * 16 + to}. A "chain" is ordered - the stars are threaded
 * in sequence. A "web" is unordered - the direction of a line does not matter.
 */
public final class StarChart {

    /**
     * This is the side of the square grid; coordinates run 0 to 7, and each fits in the 4 bits the
     * packing gives it.
     */
    public static final int GRID = 8;

    /** Maximum lines a player may draw. */
    public static final int MAX_LINES = 32;

    public enum Kind {
        CHAIN, WEB
    }

    private final Kind kind;
    private final int[] starX;
    private final int[] starY;
    /**
     * Each entry is a two-element pair of star indices; addWeb stores WEB pairs with the low index
     * first.
     */
    private final List<int[]> lines;

    private StarChart(Kind kind, int[] starX, int[] starY, List<int[]> lines) {
        this.kind = kind;
        this.starX = starX;
        this.starY = starY;
        this.lines = lines;
    }

    public static StarChart generate(long seed, Kind kind) {
        // Mixing the seed with a per-kind constant gives a CHAIN and a WEB built from the same
        // seed different random streams.
        RandomSource rand = RandomSource.create(seed ^ (kind == Kind.CHAIN ? 0x5DEECE66DL : 0x2545F4914F6CDD1DL));
        // CHAIN charts get 6 to 8 stars and WEB charts get 7 to 9, since nextInt(3) yields 0 to 2.
        int count = (kind == Kind.CHAIN ? 6 : 7) + rand.nextInt(3);

        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < GRID * GRID; i++) {
            cells.add(i);
        }
        // Shuffling all 64 cells and taking the first count keeps every star on its own cell. Cell
        // n maps to x = n / 8 and y = n % 8, so cell 29 is (3, 5). The java.util.Random is seeded
        // from rand, so the shuffle stays reproducible.
        Collections.shuffle(cells, new Random(rand.nextLong()));
        int[] x = new int[count];
        int[] y = new int[count];
        for (int i = 0; i < count; i++) {
            x[i] = cells.get(i) / GRID;
            y[i] = cells.get(i) % GRID;
        }

        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            order.add(i);
        }
        // A shuffled star order decides which stars are linked, independent of their positions.
        Collections.shuffle(order, new Random(rand.nextLong()));

        List<int[]> lines = new ArrayList<>();
        if (kind == Kind.CHAIN) {
            // A chain of n stars gets n - 1 lines, each pointing from one star to the next in
            // order.
            for (int i = 0; i + 1 < count; i++) {
                lines.add(new int[] { order.get(i), order.get(i + 1) });
            }
        } else {
            Set<Integer> seen = new HashSet<>();
            for (int i = 0; i < count; i++) {
                // The modulo closes the loop back to the first star, which gives count lines for a
                // WEB.
                addWeb(lines, seen, order.get(i), order.get((i + 1) % count));
            }
            // Then max(2, count / 2) random chords are added, for example 3 for 7 stars, which
            // gives up to 10 lines. Duplicates and self-links are rejected, and the guard stops
            // after 100 tries, so fewer chords may be added.
            int extra = Math.max(2, count / 2);
            int guard = 0;
            while (extra > 0 && guard++ < 100) {
                int a = rand.nextInt(count);
                int b = rand.nextInt(count);
                if (a != b && addWeb(lines, seen, a, b)) {
                    extra--;
                }
            }
        }
        // List.copyOf returns an unmodifiable list.
        return new StarChart(kind, x, y, List.copyOf(lines));
    }

    /**
     * Normalises the pair to low and high and records lo * 16 + hi, so a pair already present in
     * either direction is refused and false is returned.
     */
    private static boolean addWeb(List<int[]> lines, Set<Integer> seen, int a, int b) {
        int lo = Math.min(a, b);
        int hi = Math.max(a, b);
        if (!seen.add(lo * 16 + hi)) {
            return false;
        }
        lines.add(new int[] { lo, hi });
        return true;
    }

    public Kind kind() {
        return kind;
    }

    public int starCount() {
        return starX.length;
    }

    public int starX(int i) {
        return starX[i];
    }

    public int starY(int i) {
        return starY[i];
    }

    public int lineCount() {
        return lines.size();
    }

    public int[] line(int i) {
        return lines.get(i);
    }

    /**
     * Packs each star as x * 16 + y, the form that CalibrationScreen and survey pages unpack.
     */
    public int[] packedStars() {
        int[] out = new int[starX.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = starX[i] * 16 + starY[i];
        }
        return out;
    }

    /**
     * The line index goes in the bits above 8, so a packed line still tells which chart line it
     * is.
     */
    public int packedLine(int i) {
        int[] line = lines.get(i);
        return i * 256 + line[0] * 16 + line[1];
    }

    /**
     * WEB lines compare without direction: (5, 2) and (2, 5) both give 37, while for CHAIN they
     * give 82 and 37.
     */
    private int key(int from, int to) {
        if (kind == Kind.WEB) {
            return Math.min(from, to) * 16 + Math.max(from, to);
        }
        return from * 16 + to;
    }

    /** How many of the drawn lines match the chart (each chart line counted once). */
    public int correct(List<int[]> drawn) {
        // Drawn lines are compared by key, so a CHAIN line drawn backwards scores nothing, and
        // repeats of the same key count once.
        Set<Integer> right = new HashSet<>();
        for (int[] l : lines) {
            right.add(key(l[0], l[1]));
        }
        Set<Integer> counted = new HashSet<>();
        int score = 0;
        for (int[] l : drawn) {
            int k = key(l[0], l[1]);
            if (right.contains(k) && counted.add(k)) {
                score++;
            }
        }
        return score;
    }

    /** The puzzle is solved when every chart line is drawn and nothing else. */
    public boolean solvedBy(List<int[]> drawn) {
        Set<Integer> unique = new HashSet<>();
        for (int[] l : drawn) {
            // A self-link or an index outside the star list fails the whole drawing at once.
            if (l[0] == l[1] || l[0] < 0 || l[1] < 0 || l[0] >= starCount() || l[1] >= starCount()) {
                return false;
            }
            unique.add(key(l[0], l[1]));
        }
        // An equal count of distinct keys together with a full score means every chart line
        // appears and no other distinct line does. Repeats of a line collapse to one key, and the
        // order in which lines appear is not checked.
        return unique.size() == lines.size() && correct(drawn) == lines.size();
    }
}

package net.talmetro.wiki.ui.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/**
 * One common, theme-able page description for a machine.
 * <p>
 * A machine provides a single {@linkplain #of model}: header, instrument
 * cells, data bars, settings/toggle buttons, notes, a live graph and a
 * recipe "math" chain, drawn in
 * {@linkplain #theme(HudTheme) whatever {@link HudTheme} the machine picks}.
 */
public final class HudModel {

    // palette (ARGB)
    public static final int CYAN = 0xFF00E5CC;
    public static final int TEAL = 0xFF00AAA0;
    public static final int DIM = 0xFF3A5E6A;
    public static final int MID = 0xFF6A9BAA;
    public static final int WHITE = 0xFFDCF0F4;
    public static final int GOLD = 0xFFFFC44D;
    public static final int ORANGE = 0xFFFF8833;
    public static final int RED = 0xFFFF3333;
    public static final int GREEN = 0xFF33FF88;
    public static final int BLUE = 0xFF44AAFF;
    public static final int PURPLE = 0xFFB08CFF;

    /** A small readout (text + colour) drawn in the header. */
    public record Badge(String text, int color) {}

    /** A numeric "instrument" cell: label, big value and a sub-line. */
    public record Cell(String label, String value, String sub, int color) {}

    /** A labelled data bar with a right-aligned note. */
    public record Bar(String label, float fraction, String right, int color) {}

    /** One row of text (notes or the "math" chain) with its colour. */
    public record Line(String text, int color) {}

    /** A band for a {@link Slider} between {@code low} and {@code high}, inclusive. */
    public record Band(float low, float high) {
        /**
         * Both ends are inclusive: Band(2, 5).contains(5) is true. A NaN reading fails both
         * comparisons and is never contained.
         */
        public boolean contains(float v) {
            return v >= low && v <= high;
        }
    }

    /** A control row: either a {@link Slider} or a {@link Button}. */
    public sealed interface Control permits Slider, Button {}

    /**
     * A labelled slider bound to a live {@code value} with a {@code [min,max]}
     * range; {@code band} supplies an optional highlighted window on the track
     * and {@code unit} tags the number.
     */
    public record Slider(String label, int id, IntSupplier value, int min, int max,
                         Supplier<Band> band, String unit) implements Control {}

    /**
     * A toggle button whose look follows {@code enabled} and which shows
     * {@code text()}.
     * <p>
     * {@code local} non-null means the click is handled on the client by running
     * that action (such buttons use id {@code -1}); otherwise {@code id}
     * identifies the button to its handler.
     */
    public record Button(String label, int id, int color, BooleanSupplier enabled,
                         Supplier<String> text, Runnable local) implements Control {}

    /**
     * One series in the live graph. {@code value} is the current reading;
     * {@code max} sets the scale the curve is normalised against.
     */
    public record Series(String name, int color, Supplier<Float> value, float max) {}

    /**
     * Defaults let a model built with only of(title) render a blank header and empty sections
     * instead of hitting nulls; each Supplier is stored, not called, so the page can re-read it
     * when drawing.
     */
    String title = "";
    Supplier<Badge> badge = () -> new Badge("", DIM);
    Supplier<String> subtitle = () -> "";
    Supplier<List<Cell>> cells = List::of;
    Supplier<List<Bar>> bars = List::of;
    /**
     * Controls and graph series are appended in the order the builder methods are called and are
     * never removed.
     */
    final List<Control> controls = new ArrayList<>();
    Supplier<List<Line>> notes = List::of;
    Supplier<List<Line>> math = List::of;
    final List<Series> series = new ArrayList<>();
    /** Whether the machine counts as formed. */
    Supplier<Boolean> formed = () -> true;
    /**
     * Set only by math(), so a model can tell a math chain that was never configured from one that
     * was configured but yields an empty list.
     */
    boolean hasMath;
    HudTheme theme = HudTheme.TEAL;
    /**
     * Stays null unless hero() is called; heroHeight keeps its default of 36 until then.
     */
    Heroes.Hero hero;
    int heroHeight = 36;
    /** An optional free-form painter for the page body. */
    CanvasPainter customPage;

    /** Replace the page body with a free-form painter. */
    public HudModel page(CanvasPainter page) {
        this.customPage = page;
        return this;
    }

    /**
     * Every other part keeps its field default until a builder method replaces it.
     */
    public static HudModel of(String title) {
        HudModel m = new HudModel();
        m.title = title;
        return m;
    }

    public HudModel theme(HudTheme theme) {
        this.theme = theme;
        return this;
    }

    /** A header art element with its height. */
    public HudModel hero(Heroes.Hero hero, int height) {
        this.hero = hero;
        this.heroHeight = height;
        return this;
    }

    public HudModel badge(Supplier<Badge> badge) {
        this.badge = badge;
        return this;
    }

    public HudModel subtitle(Supplier<String> subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /** Whether the machine counts as formed (defaults to always). */
    public HudModel formed(Supplier<Boolean> formed) {
        this.formed = formed;
        return this;
    }

    public HudModel cells(Supplier<List<Cell>> cells) {
        this.cells = cells;
        return this;
    }

    public HudModel bars(Supplier<List<Bar>> bars) {
        this.bars = bars;
        return this;
    }

    /**
     * Add a labelled slider. {@code value} is the live reading; {@code band}
     * supplies an optional highlighted window; {@code unit} tags the number
     * (e.g. {@code "V"}).
     */
    public HudModel slider(String label, int id, IntSupplier value, int min, int max,
                           Supplier<Band> band, String unit) {
        controls.add(new Slider(label, id, value, min, max, band, unit));
        return this;
    }

    /**
     * Convenience: add a toggle button with a fixed label; {@code enabled} is
     * the live state.
     */
    public HudModel button(String label, int id, int color, BooleanSupplier enabled) {
        // The fixed label doubles as the text supplier. A null local action sends the click to the
        // handler for id.
        controls.add(new Button(label, id, color, enabled, () -> label, null));
        return this;
    }

    /**
     * Add a toggle button whose {@code text} is re-read on use (so the label
     * can follow live state, e.g. "PAUSE" / "RESUME"); {@code enabled} is the
     * live state that drives its look.
     */
    public HudModel button(Supplier<String> text, int id, int color, BooleanSupplier enabled) {
        // text is called once here to fill the static label and is stored as well for later
        // re-reads, so it must already return a usable string at build time.
        controls.add(new Button(text.get(), id, color, enabled, text, null));
        return this;
    }

    /** Add a client-only toggle: clicking runs {@code local}. {@code enabled} drives its look. */
    public HudModel localButton(String label, int color, BooleanSupplier enabled, Runnable local) {
        // Id -1 marks a client-side button; its id is not meant for a handler, since the non-null
        // local action handles the click.
        controls.add(new Button(label, -1, color, enabled, () -> label, local));
        return this;
    }

    public HudModel notes(Supplier<List<Line>> notes) {
        this.notes = notes;
        return this;
    }

    public HudModel math(Supplier<List<Line>> math) {
        this.math = math;
        // hasMath becomes true even if the supplier later returns an empty list.
        this.hasMath = true;
        return this;
    }

    /**
     * Add one series to the live graph. {@code value} is the moving reading and
     * {@code max} the scale it's plotted against.
     */
    public HudModel graph(String name, int color, Supplier<Float> value, float max) {
        series.add(new Series(name, color, value, max));
        return this;
    }

    // ---- convenience builders ----

    public static Cell cell(String label, String value, String sub, int color) {
        return new Cell(label, value, sub, color);
    }

    public static Line line(String text, int color) {
        return new Line(text, color);
    }

    public static Line heading(String text) {
        // Adds a "# " prefix and uses CYAN: heading("Inputs") gives "# Inputs".
        return new Line("# " + text, CYAN);
    }
}

package net.miterix.core.integration.vocal_resonance.puzzle;

/**
 * The rhythm minigame's difficulty levels. Higher levels run the chart's clock
 * faster, shorten the fall and hit windows, raise the pass mark, and forgive
 * some wrong notes.
 */
public enum AttuneDifficulty {
    //        name      timeScale fallMs perfectMs goodMs  pass  color
    EASY    ("Easy",    1.70f,    1900,  90,      180,    0.50, 0xFF7AFFB0),
    NORMAL  ("Normal",  1.35f,    1500,  75,      150,    0.60, 0xFFFFE066),
    HARD    ("Hard",    1.05f,    1200,  60,      120,    0.65, 0xFFFF9A5C),
    EXPERT  ("Expert",  0.85f,    1000,  45,      95,     0.72, 0xFFFF5577);

    public static final int LEAD_MS = 3000;

    private final String label;
    /** Multiplies the server tick clock: lower = shorter ms-per-tick = faster play. */
    private final float timeScale;
    private final int fallMs;
    private final int perfectMs;
    private final int goodMs;
    /**
     * A fraction between 0 and 1 of the full score.
     */
    private final double pass;
    private final int color;

    AttuneDifficulty(String label, float timeScale, int fallMs, int perfectMs, int goodMs, double pass, int color) {
        this.label = label;
        this.timeScale = timeScale;
        this.fallMs = fallMs;
        this.perfectMs = perfectMs;
        this.goodMs = goodMs;
        this.pass = pass;
        this.color = color;
    }

    public String label() {return label;}
    /**
     * Levels follow declaration order (Easy 1 to Expert 4); reordering the constants changes
     * level, forgiven and fromLevel.
     */
    public int level() {return ordinal() + 1;}
    public int fallMs() {return fallMs;}
    public int perfectMs() {return perfectMs;}
    public int goodMs() {return goodMs;}
    /** Score fraction needed to pass. */
    public double pass() {return pass;}
    public int color() {return color;}                    // ARGB

    /** A beat's firing moment, in ms from song start, on this level's clock. */
    public int beatMs(int tick) {
        // Tick 40 is 40*50*1.70 = 3400 ms on Easy and 40*50*0.85 = 1700 ms on Expert.
        return Math.round(tick * AcousticChart.MS_PER_TICK * timeScale);
    }

    /** Wrong notes forgiven — one per level above Easy. */
    public int forgiven() {
        // Easy 0 up to Expert 3, which the boost texts below repeat by hand.
        return ordinal();
    }

    /** What choosing the level buys. */
    public String boost() {
        return switch (this) {
            case EASY -> "Wakes the lock.";
            case NORMAL -> "+1 hint note. The puzzle forgives 1 wrong note.";
            case HARD -> "+2 hint notes. The puzzle forgives 2 wrong notes.";
            case EXPERT -> "+3 hint notes. The puzzle forgives 3 wrong notes.";
        };
    }

    /** A 1-based level back to a difficulty, clamped to the known range. */
    public static AttuneDifficulty fromLevel(int level) {
        var all = values();
        // Level 0 or below gives EASY; 5 or above gives EXPERT.
        return all[Math.max(0, Math.min(level - 1, all.length - 1))];
    }
}

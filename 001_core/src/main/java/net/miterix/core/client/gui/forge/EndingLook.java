package net.miterix.core.client.gui.forge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.rebirth.S2CEndingPacket;

import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public final class EndingLook {

    private EndingLook() {
    }

    /** Visual style of an epilogue. */
    public enum Look {
        EMBER, ECHO, NULL, IRON, MIRROR
    }

    /**
     * The look plan for one epilogue: the look it starts with, the look it
     * ends with, and the colours the transition goes between. It morphs only
     * when the two looks differ.
     */
    public record Plan(Look first, Look second, int fromColor, int toColor) {
        public static final Plan DEFAULT = new Plan(
                Look.EMBER, Look.EMBER, 0xFF8A1F, 0xFFD25A);

        public boolean morph() {
            return first != second;
        }
    }

    /**
     * A null or unknown discipline falls back to EMBER.
     */
    public static Look of(@Nullable String discipline) {
        if (discipline == null) {
            return Look.EMBER;
        }
        return switch (discipline) {
            case "sculk" -> Look.ECHO;
            case "void" -> Look.NULL;
            case "sealed_a" -> Look.IRON;
            case "sealed_b" -> Look.MIRROR;
            default -> Look.EMBER;
        };
    }

    /**
     * Resolves an epilogue id into its look plan: {@code all_<kind>} keeps a
     * single look, {@code <from>_to_<to>} morphs between two, anything else
     * uses the default.
     */
    public static Plan plan(@Nullable S2CEndingPacket ending) {
        if (ending == null) {
            return Plan.DEFAULT;
        }
        // The id must be non-null, or startsWith throws.
        String id = ending.id();
        // Both accents are made opaque. The plan morphs from accent2 to accent.
        int to = 0xFF000000 | ending.accent();
        int from = 0xFF000000 | ending.accent2();
        if (id.startsWith("all_")) {
            // "all_sculk" gives ECHO to ECHO, both in the accent colour.
            Look look = of(id.substring(4));
            return new Plan(look, look, to, to);
        }
        int split = id.indexOf("_to_");
        // split > 0 requires a non-empty from part, so "_to_void" uses the default. For
        // "sculk_to_void", split=5, giving ECHO to NULL.
        if (split > 0) {
            return new Plan(of(id.substring(0, split)), of(id.substring(split + 4)), from, to);
        }
        return Plan.DEFAULT;
    }
}

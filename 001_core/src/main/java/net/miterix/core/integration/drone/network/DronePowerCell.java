package net.miterix.core.integration.drone.network;

import net.miterix.core.utils.CompactCount;
import net.talmetro.wiki.ui.hud.HudModel;

/**
 * Pure builder for the live drone-power HUD cell.
 */
public final class DronePowerCell {

    private DronePowerCell() {}

    /** A live {@code draw}/{@code generation} in EU per tick, formatted compactly; amber while drawing, otherwise dim. */
    public static HudModel.Cell cell(long draw, long generation) {
        // Amber appears only when draw is positive; zero or negative draw gets the dim colour.
        // Generation is shown either way.
        return HudModel.cell("POWER",
                compact(draw) + " EU/t",
                "makes " + compact(generation) + " EU/t",
                draw > 0 ? 0xFFFFC44D : 0xFF3A5E6A);
    }

    /** Short SI-style formatter: {@code 12.3k}, {@code 3.4M}, … (full digits below 10 000). */
    private static String compact(long v) {
        return CompactCount.compact(v);
    }
}

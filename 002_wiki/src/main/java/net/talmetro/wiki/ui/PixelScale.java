package net.talmetro.wiki.ui;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;

/**
 * Snaps downscale factors to whole-pixel fractions of the GUI scale.
 *
 * <p>At a fractional scale every straight edge renders at a different sub-pixel offset and reads as
 * fuzzy. At a scale that lands on whole screen pixels nothing blurs.
 */
public final class PixelScale {
    /** Give up on pixel alignment if it costs more than this much of the requested shrink. */
    private static final float MIN_SHARE = 0.85f;

    private PixelScale() {}

    /**
     * How much of the bottom of the screen a panel must keep clear: EMI's row (24px) when EMI is
     * loaded, else nothing.
     */
    public static float bottomReserve() {
        return ModList.get().isLoaded("emi") ? 24f : 0f;
    }

    /** {@code fit} snapped to a whole-pixel fraction of the GUI scale, when that doesn't over-shrink. */
    public static float snap(float fit) {
        if (fit >= 1f) {
            return 1f;
        }
        double guiScale = Minecraft.getInstance().getWindow().getGuiScale();
        // The small epsilon stops a product that should be whole, such as 2.9999999, from flooring
        // one pixel short.
        double pixels = Math.floor(fit * guiScale + 1.0e-4);
        // When less than one whole screen pixel is available, for example at GUI scale 1, no
        // snapped value exists.
        if (pixels < 1) {
            return fit;
        }
        float snapped = (float) (pixels / guiScale);
        // For example, fit 0.7 at GUI scale 3 gives 2 pixels, and 0.667 is kept. At scale 2 it
        // gives 1 pixel, but 0.5 is under 0.595, so 0.7 is returned.
        return snapped >= fit * MIN_SHARE ? snapped : fit;
    }
}

package net.talmetro.wiki.ui;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.util.Mth;

/**
 * Fits screens authored for a fixed stage into smaller windows by enlarging the screen's virtual
 * size, so the layout reflows at the fitted size instead of being cropped.
 *
 * <p>Callers re-run their layout build after {@link #apply} so the whole UI reflows at the fitted
 * size.
 */
public final class ScreenFit {
    /** The stage size the screens are authored for. */
    public static final float STAGE_W = 480f;

    public static final float STAGE_H = 270f;

    /** Lower bound of the fit factor. */
    private static final float MIN = 0.5f;

    private ScreenFit() {}

    /** How much a stage authored for {@code 480x270} must shrink to fit {@code guiWidth x guiHeight}. */
    public static float factor(int guiWidth, int guiHeight) {
        // The factor is clamped to 1, so large windows are never enlarged. Below the 0.5 floor the
        // screen is cropped instead of fitted further.
        return Mth.clamp(Math.min(guiWidth / STAGE_W, guiHeight / STAGE_H), MIN, 1f);
    }

    /**
     * Apply the fit: the screen's size is set to the window's GUI size divided by the factor, which is
     * returned.
     */
    public static float apply(Screen screen) {
        Window window = Minecraft.getInstance().getWindow();
        int realW = window.getGuiScaledWidth();
        int realH = window.getGuiScaledHeight();
        float k = factor(realW, realH);
        // The ceiling keeps the virtual size from falling short of the window. For example, a GUI
        // of 384x270 gives factor 0.8 and a screen of 480x338.
        screen.width = (int) Math.ceil(realW / k);
        screen.height = (int) Math.ceil(realH / k);
        return k;
    }
}

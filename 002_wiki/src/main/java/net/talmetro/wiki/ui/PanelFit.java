package net.talmetro.wiki.ui;

import brachy.modularui.api.layout.IViewportStack;
import brachy.modularui.api.widget.IWidget;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.widget.sizer.Area;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;

/**
 * Shrink-to-fit for the wiki's panels. Panels that would overflow the window are scaled uniformly
 * about the panel centre by a single transform, which keeps the existing fixed-pixel layout intact.
 */
public final class PanelFit {

    private PanelFit() {}

    /**
     * Maps an absolute cursor position into the pre-scale frame of the panel and returns it relative to
     * {@code widget}'s top-left, i.e. directly usable as a texture {@code u,v}. At full scale this is just
     * {@code abs - area.xy}; when shrunk it maps the on-screen cursor into the shrunken panel's frame.
     */
    public static int[] localMouse(IWidget widget, int absX, int absY, int panelWidth, int panelHeight) {
        // This uses the same scale and 0.999 cutoff as apply, so the inverse matches the transform
        // actually drawn.
        float s = fitScale(panelWidth, panelHeight);
        float mx = absX, my = absY;
        if (s < 0.999f) {
            Area panelArea = widget.getPanel().getArea();
            float cx = panelArea.x + panelArea.width / 2f, cy = panelArea.y + panelArea.height / 2f;
            // This inverts the scaling about the centre. For example, s=0.5, cx=200 and absX=250
            // give 300.
            mx = cx + (absX - cx) / s;
            my = cy + (absY - cy) / s;
        }
        Area area = widget.getArea();
        return new int[] {Math.round(mx) - area.x, Math.round(my) - area.y};
    }

    /** Fit {@code panel} (authored at {@code width}x{@code height}) inside the window. */
    public static void apply(ModularPanel<?> panel, int width, int height) {
        panel.transform((widget, stack) -> {
            // The scale is recomputed on every transform, so a window resize takes effect without
            // rebuilding the panel.
            float s = fitScale(width, height);
            if (s >= 0.999f) {
                return;
            }
            IViewportStack viewport = (IViewportStack) stack;
            // Scale about the panel centre so the whole subtree shrinks uniformly and re-centres.
            viewport.translate(width / 2f, height / 2f);
            viewport.scale(s, s);
            viewport.translate(-width / 2f, -height / 2f);
        });
    }

    /**
     * The factor a panel of {@code width}x{@code height} is downsized by to fit, clamped to at most 1 (never enlarged)
     * and floored so panels stay usable on tiny windows.
     */
    public static float fitScale(int width, int height) {
        Window window = Minecraft.getInstance().getWindow();
        // Keep a bottom band clear of the panel: EMI's row when present, else a small margin.
        float bottom = Math.max(PixelScale.bottomReserve(), 8f);
        // For example, a GUI of 427x240 with EMI gives bottom 24. Height gives (240-48)/270≈0.711
        // and width gives (427-16)/480≈0.856, so the result is 0.711 before snapping.
        float s = Math.min(
                        1f,
                        Math.min(
                                (window.getGuiScaledHeight() - 2 * bottom) / height,
                                (window.getGuiScaledWidth() - 2 * 8f) / width));
        // The 0.3 floor is applied before snapping, so snap can return a value slightly below it.
        return PixelScale.snap(Math.max(0.3f, s));
    }
}

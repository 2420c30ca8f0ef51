package net.talmetro.wiki.ui.hud;

import brachy.modularui.api.drawable.IDrawable;
import brachy.modularui.screen.ModularPanel;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Hosts a {@link TabStrip} inside ModularUI:
 * <ul>
 *   <li>the panel background is the strip's themed chrome;</li>
 *   <li>a left click in the tab strip also asks the panel to show its main page;</li>
 *   <li>the tabs are excluded from the recipe-viewer area.</li>
 * </ul>
 * The panel's {@code showMainPage()} is looked up reflectively, and silently
 * skipped when the panel has none.
 */
public final class HudPanel {

    private HudPanel() {}

    /** The default teal chrome. */
    public static final IDrawable BACKGROUND =
            HudTheme.TEAL.background();

    /**
     * Theme the panel after its strip and attach the strip: along the bottom
     * edge for top-style tabs, on the right edge otherwise.
     */
    public static void apply(ModularPanel<?> panel, TabStrip screen) {
        HudTheme theme = screen.theme();
        // The panel takes the strip's theme rather than the default BACKGROUND, so the chrome and
        // tabs share colours.
        panel.background(theme.background());
        // strip painter wrapped with the main-page click
        CanvasPainter inner = screen.stripPainter();
        CanvasWidget strip = new CanvasWidget(new CanvasPainter() {
            @Override
            public void render(GuiGraphics g, int w, int h,
                               int mouseX, int mouseY) {
                inner.render(g, w, h, mouseX, mouseY);
            }

            @Override
            public boolean click(double mouseX, double mouseY, int button) {
                // The strip's own click runs first, so a hit on a slot changes the active tab
                // before the main page is requested.
                boolean used = inner.click(mouseX, mouseY, button);
                // a left click on the strip returns the panel to its main page
                if (button == 0) {
                    // This runs on every left click, including ones that miss every slot, and does
                    // not change the returned value. getMethod sees only public methods. A missing
                    // method or a failure inside it surfaces as a ReflectiveOperationException and
                    // is ignored.
                    try {
                        panel.getClass().getMethod("showMainPage").invoke(panel);
                    } catch (ReflectiveOperationException ignored) {}
                }
                return used;
            }

            @Override
            public void drag(double mouseX, double mouseY, int button) {
                inner.drag(mouseX, mouseY, button);
            }

            @Override
            public void release(int button) {
                inner.release(button);
            }

            @Override
            public boolean scroll(double mouseX, double mouseY, double amount) {
                return inner.scroll(mouseX, mouseY, amount);
            }
        });
        strip.size(screen.stripWidth(), screen.stripHeight());
        // Top-style tabs form a row sized by stripWidth; other styles form a column placed against
        // the right edge, 8 down from the top.
        if (screen.horizontal()) {
            ((CanvasWidget) strip.leftRel(0f, 8, 0f)).topRel(0f, 0, 1f);
        } else {
            ((CanvasWidget) strip.rightRel(1f)).top(8);
        }
        // Keeps the recipe viewer from drawing over the tabs.
        strip.excludeAreaInRecipeViewer();
        panel.child(strip);
    }
}

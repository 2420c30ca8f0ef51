package net.miterix.continuum.api.client;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Stand-in for Continuum's body renderer, a 3D renderer the host has not: it is never ready and draws nothing, so
 * its callers draw their own fallback. Its preview keeps the view it is turned and zoomed to.
 */
public final class ContinuumRender {
    private static final Preview PREVIEW = new Preview();

    private ContinuumRender() {}

    /** The celestial bodies it draws. */
    public enum Body { GAS_CLOUD, PROTOSTAR, STAR, BLACK_HOLE }

    /** Whether the renderer's shaders are loaded. */
    public static boolean ready() {
        return false;
    }

    public static Preview preview() {
        return PREVIEW;
    }

    /** The one preview viewport: a body drawn in a square, turned by dragging and zoomed by scrolling. */
    public static final class Preview {
        private float yaw;
        private float pitch;
        private float zoom = 1f;

        private Preview() {}

        /** Draws the body in the square at (x, y); false when nothing was drawn. */
        public boolean draw(GuiGraphics graphics, Body body, int rgb, float size, int x, int y, int side, boolean hud, int holeTint) {
            return false;
        }

        public void rotate(float dx, float dy) {
            yaw += dx;
            pitch += dy;
        }

        public void zoom(float amount) {
            zoom = Math.max(0.25f, Math.min(4f, zoom + amount * 0.1f));
        }

        public void reset() {
            yaw = 0f;
            pitch = 0f;
            zoom = 1f;
        }
    }
}

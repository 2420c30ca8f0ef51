package com.mojang.blaze3d.platform;

/** Stand-in: the game window, its framebuffer size and GUI scale. */
public class Window {
    private int width = 854;
    private int height = 480;
    private double guiScale = 2;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getGuiScale() {
        return guiScale;
    }

    public void setGuiScale(double guiScale) {
        this.guiScale = guiScale;
    }

    /** Host: resizes the window's framebuffer, as the player dragging its edge would. */
    public void setWindowed(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / guiScale);
    }

    /** The window's GLFW handle; the host opens no window, so it is NULL (0). */
    public long getWindow() {
        return 0L;
    }
}

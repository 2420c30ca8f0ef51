package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LevelRenderer;

/** Stand-in: the client, with its font, window and level renderer. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public static final boolean ON_OSX = false;

    public final Font font = new Font();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final Window window = new Window();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }
}

package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;

/** Stand-in: the client, with its font, HUD, window, level renderer and own player (the integrated server's first player). */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public static final boolean ON_OSX = false;

    public final Font font = new Font();
    public final Gui gui = new Gui();
    public LocalPlayer player;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer);
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final Window window = new Window();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public Window getWindow() {
        return window;
    }
}

package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** Stand-in: a screen, with the GUI size it is laid out for. */
public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }
}

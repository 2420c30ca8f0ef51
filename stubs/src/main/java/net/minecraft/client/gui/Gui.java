package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in: the in-game HUD: the message over the hotbar, and the chat lines. */
public class Gui {
    private final List<Component> chat = new ArrayList<>();
    private Component overlayMessage;

    public void setOverlayMessage(Component message, boolean animateColor) {
        this.overlayMessage = message;
    }

    /** Host: the message shown over the hotbar last. */
    public Component getOverlayMessage() {
        return overlayMessage;
    }

    /** Host: the chat lines shown. */
    public List<Component> getChat() {
        return chat;
    }
}

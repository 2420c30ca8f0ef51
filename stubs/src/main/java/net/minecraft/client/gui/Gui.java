package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Stand-in: the in-game HUD: the message over the hotbar, and the chat lines. */
public class Gui {
    private final List<Component> chat = new ArrayList<>();
    private Component overlayMessage;

    /** Draws the HUD for a frame: the stand-in draws none of its own, then posts that it is drawn. */
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(guiGraphics, deltaTracker));
    }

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

package net.minecraft.client.gui.components.events;

/** Stand-in: something on a screen that takes input. */
public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean charTyped(char codePoint, int modifiers) {
        return false;
    }

    /**
     * Empty default here; Minecraft declares setFocused without one.
     */
    default void setFocused(boolean focused) {}
}

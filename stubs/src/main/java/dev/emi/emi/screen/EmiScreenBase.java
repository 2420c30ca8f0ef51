package dev.emi.emi.screen;

import dev.emi.emi.api.widget.Bounds;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/** Stand-in: EMI's view of a screen it sits beside: a container screen's panel (the game's default size, centred), or none. */
public final class EmiScreenBase {
    private static final EmiScreenBase EMPTY = new EmiScreenBase(null);

    private final Bounds bounds;

    private EmiScreenBase(Bounds bounds) {
        this.bounds = bounds;
    }

    public static EmiScreenBase of(Screen screen) {
        if (!(screen instanceof AbstractContainerScreen<?>)) return EMPTY;
        return new EmiScreenBase(new Bounds((screen.width - 176) / 2, (screen.height - 166) / 2, 176, 166));
    }

    public boolean isEmpty() {
        return bounds == null;
    }

    public Bounds bounds() {
        return bounds;
    }
}

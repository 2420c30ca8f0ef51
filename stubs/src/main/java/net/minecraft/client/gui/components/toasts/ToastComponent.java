package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: the client's toasts; they are kept in the order added, nothing is drawn. */
public class ToastComponent {
    private final List<Toast> toasts = new ArrayList<>();

    public void addToast(Toast toast) {
        toasts.add(toast);
    }

    /** Host: the toasts added. */
    public List<Toast> toasts() {
        return toasts;
    }
}

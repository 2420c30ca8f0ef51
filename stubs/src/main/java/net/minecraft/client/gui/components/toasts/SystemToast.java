package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Stand-in: a system toast with a title and a message, shown for its id's time. */
public class SystemToast implements Toast {
    private final SystemToastId id;
    private final Component title;
    private final Component message;

    public SystemToast(SystemToastId id, Component title, Component message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    public static SystemToast multiline(Minecraft minecraft, SystemToastId id, Component title, Component message) {
        return new SystemToast(id, title, message);
    }

    public Component title() {
        return title;
    }

    public Component message() {
        return message;
    }

    /** A kind of system toast and how long it shows, in milliseconds. */
    public static class SystemToastId {
        final long displayTime;

        public SystemToastId(long displayTime) {
            this.displayTime = displayTime;
        }
    }
}

package net.neoforged.neoforge.common;

import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;

/** Stand-in: the game event bus. */
public final class NeoForge {
    public static final IEventBus EVENT_BUS = new EventBus("game", false);

    private NeoForge() {}
}

package net.neoforged.bus.api;

import java.util.function.Consumer;

/** Stand-in for NeoForge's event bus: listeners by event type, called in priority order. */
public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    <T extends Event> void addListener(EventPriority priority, Consumer<T> listener);

    /** Registers the static @SubscribeEvent methods of a class, or the instance methods of an object. */
    void register(Object target);

    <T extends Event> T post(T event);
}

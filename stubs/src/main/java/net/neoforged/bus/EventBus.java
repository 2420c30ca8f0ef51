package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Stand-in for NeoForge's event bus. A listener receives every posted event that is an instance of its
 * event type; cancelled events reach only listeners that receive cancelled ones. The game bus, like
 * NeoForge 21.1's, refuses listeners for mod-bus events.
 */
public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, String owner, Consumer<Event> call) {}

    private final String name;
    private final boolean modBus;
    private final List<Listener> listeners = new ArrayList<>();

    public EventBus(String name, boolean modBus) {
        this.name = name;
        this.modBus = modBus;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        addListener(EventPriority.NORMAL, listener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> listener) {
        Class<T> type = (Class<T>) TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == null || (Class<?>) type == TypeResolver.Unknown.class) {
            throw new IllegalArgumentException("cannot resolve the event type of " + listener);
        }
        add(type, priority, false, listener.getClass().getName().replaceAll("\\$\\$Lambda.*", ""), listener);
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        add(eventType, EventPriority.NORMAL, false, listener.getClass().getName().replaceAll("\\$\\$Lambda.*", ""), listener);
    }

    @SuppressWarnings("unchecked")
    private synchronized void add(Class<?> type, EventPriority priority, boolean receiveCanceled, String owner, Consumer<?> listener) {
        if (!modBus && IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("mod-bus event " + type.getName() + " on the game bus " + name);
        }
        listeners.add(new Listener(type, priority, receiveCanceled, owner, (Consumer<Event>) listener));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            // A @SubscribeEvent method that is static when an instance was registered, or not
            // static when a class was, is skipped silently here, while NeoForge's bus throws for
            // it.
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("bad @SubscribeEvent method " + m);
            }
            m.setAccessible(true);
            Object receiver = statics ? null : target;
            add(m.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(), cls.getName() + "." + m.getName(), event -> invoke(m, receiver, event));
        }
    }

    private static void invoke(Method m, Object receiver, Object event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException re) throw re;
            if (e.getCause() instanceof Error err) throw err;
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public <T extends Event> T post(T event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = List.copyOf(listeners);
        }
        for (Listener l : snapshot) {
            if (!l.type().isInstance(event)) continue;
            if (event instanceof ICancellableEvent c && c.isCanceled() && !l.receiveCanceled()) continue;
            l.call().accept(event);
        }
        return event;
    }

    /** Number of listeners, for the host's report. */
    public synchronized int listenerCount() {
        return listeners.size();
    }

    /** Each listener as "owner <- event type", for the host's report. */
    public synchronized List<String> describeListeners() {
        return listeners.stream().map(l -> l.owner() + " <- " + l.type().getSimpleName()).toList();
    }

    @Override
    public String toString() {
        return name;
    }
}

package com.mojang.brigadier.context;

import java.util.Map;

/** Stand-in for Brigadier's context: who runs the command, and the arguments read from its line. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source) {
        this(source, Map.of());
    }

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // Wrong type: ClassCastException here, IllegalArgumentException in Brigadier.
        return type.cast(value);
    }
}

package com.tterrag.registrate.builders;

import java.util.function.Supplier;

import com.tterrag.registrate.util.entry.RegistryEntry;

/** Stand-in: a builder with nothing to set; register() queues the object. */
public class NoConfigBuilder<R, T extends R, P> {
    private final Supplier<RegistryEntry<R, T>> register;

    public NoConfigBuilder(Supplier<RegistryEntry<R, T>> register) {
        this.register = register;
    }

    public RegistryEntry<R, T> register() {
        return register.get();
    }
}

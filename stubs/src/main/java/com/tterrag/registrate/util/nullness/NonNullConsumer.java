package com.tterrag.registrate.util.nullness;

/** Stand-in: Registrate's consumer of a value that is never null. */
@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(T t);
}

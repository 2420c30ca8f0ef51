package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

/** Stand-in: a kind of value entity data holds, with how a value is copied as it is set. */
public record EntityDataSerializer<T>(UnaryOperator<T> copier) {
    public T copy(T value) {
        return copier.apply(value);
    }
}

package net.minecraft.network.codec;

/** Stand-in: reads a value from a buffer. */
@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}

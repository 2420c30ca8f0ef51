package com.mojang.serialization;

/** Stand-in for a DataFixerUpper codec: a value kind that can be a named field of a record. */
public interface Codec<A> {
    /**
     * These codecs can neither encode nor decode, unlike DataFixerUpper's.
     */
    Codec<String> STRING = new Codec<>() {};
    Codec<Boolean> BOOL = new Codec<>() {};

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, defaultValue);
    }
}

package com.mojang.serialization;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Stand-in for a DataFixerUpper map codec: a named field (or, from a record builder, a whole record's fields). */
public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final A defaultValue;

    public MapCodec(String name, Codec<A> codec, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.defaultValue = defaultValue;
    }

    /** A codec of no fields that always gives the one value. */
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>("", null, value);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}

package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.MapCodec;

/** Stand-in for DataFixerUpper's record codec builder: a field and how to read it from the record. */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    /** A record codec from its fields, gathered on the instance and applied to the record's constructor. */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return new RecordMapCodec<>(builder.apply(new Instance<>()));
    }

    /** Marks the kind of a record builder. */
    public interface Mu<O> {}

    /** Where a record codec's fields are gathered. */
    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }
    }

    private static final class RecordMapCodec<O> extends MapCodec<O> {
        private final App<Mu<O>, O> fields;

        RecordMapCodec(App<Mu<O>, O> fields) {
            super("", null, null);
            this.fields = fields;
        }
    }
}

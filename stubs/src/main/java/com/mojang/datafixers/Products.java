package com.mojang.datafixers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import com.mojang.datafixers.kinds.App;

/** Stand-in for DataFixerUpper's products: the fields of a record codec, gathered one by one, then applied to a constructor. */
public final class Products {
    private Products() {}

    public record P1<F, T1>(App<F, T1> t1) {
        public <T2> P2<F, T1, T2> and(App<F, T2> t2) {
            return new P2<>(t1, t2);
        }
    }

    public record P2<F, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
        /**
         * Ignores instance, which DataFixerUpper uses to combine fields.
         */
        public <R> App<F, R> apply(Object instance, BiFunction<T1, T2, R> constructor) {
            return new Applied<>(new ArrayList<>(List.of(t1, t2)), constructor);
        }
    }

    /** The fields and the constructor they are handed to. */
    public record Applied<F, R>(List<App<F, ?>> fields, Object constructor) implements App<F, R> {}
}

package com.mojang.datafixers.kinds;

/** Stand-in for DataFixerUpper's type-constructor application: a value of kind F holding an A. */
public interface App<F, A> {
}

package com.mojang.datafixers.types;

/** Stand-in for DataFixerUpper's data type; the stand-in host fixes no data. */
public abstract class Type<A> {}

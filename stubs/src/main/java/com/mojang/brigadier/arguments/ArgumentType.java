package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's argument type: reads one word of a command line into a value. */
public interface ArgumentType<T> {
    /**
     * Takes a whole word here; Brigadier's parse reads from a StringReader instead.
     */
    T parse(String word) throws CommandSyntaxException;
}

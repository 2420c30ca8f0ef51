package com.gregtechceu.gtceu.api.pipenet;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** Stand-in: a route through a pipe net to what sits at its end. */
public interface IRoutePath<Handler> {
    int getDistance();

    @Nullable
    Handler getHandler(Level level);
}

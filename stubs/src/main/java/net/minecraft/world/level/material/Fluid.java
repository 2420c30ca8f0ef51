package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;

/** Stand-in: a kind of fluid, registered by id. */
public class Fluid {
    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.FLUID.getKey(this));
    }
}

package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** Stand-in: the vanilla fluids. */
public final class Fluids {
    public static final Fluid EMPTY = register("empty");
    public static final Fluid WATER = register("water");
    public static final Fluid LAVA = register("lava");

    private Fluids() {}

    public static void bootstrap() {}

    private static Fluid register(String name) {
        return Registry.register(BuiltInRegistries.FLUID, "minecraft:" + name, new Fluid());
    }
}

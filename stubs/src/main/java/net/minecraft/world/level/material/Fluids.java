package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.fluids.FluidType;

/** Stand-in: the vanilla fluids; lava is three times as dense as water. */
public final class Fluids {
    /**
     * Unlike vanilla, no flowing water or flowing lava is registered.
     */
    public static final Fluid EMPTY = register("empty");
    public static final Fluid WATER = register("water");
    public static final Fluid LAVA = register("lava", new Fluid(new FluidType(FluidType.Properties.create().density(3000))));

    private Fluids() {}

    public static void bootstrap() {}

    private static Fluid register(String name) {
        return register(name, new Fluid());
    }

    private static Fluid register(String name, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, "minecraft:" + name, fluid);
    }
}

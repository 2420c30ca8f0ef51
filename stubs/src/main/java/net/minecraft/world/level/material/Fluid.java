package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.fluids.FluidType;

/** Stand-in: a kind of fluid, registered by id, with NeoForge's type (water's unless given). */
public class Fluid {
    private static final FluidType DEFAULT_TYPE = new FluidType(FluidType.Properties.create());

    private final FluidType fluidType;

    public Fluid() {
        this(DEFAULT_TYPE);
    }

    public Fluid(FluidType fluidType) {
        this.fluidType = fluidType;
    }

    public FluidType getFluidType() {
        return fluidType;
    }

    public boolean isSame(Fluid other) {
        return other == this;
    }

    /** The fluid's registry entry, which carries its tags. */
    public Holder.Reference<Fluid> builtInRegistryHolder() {
        return BuiltInRegistries.FLUID.getHolder(BuiltInRegistries.FLUID.getKey(this)).orElseThrow();
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.FLUID.getKey(this));
    }
}

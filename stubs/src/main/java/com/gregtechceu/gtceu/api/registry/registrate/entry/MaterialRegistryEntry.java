package com.gregtechceu.gtceu.api.registry.registrate.entry;

import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.fluids.store.FluidStorageKey;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

/** Stand-in: a GT material by id, read from {@link GTRegistries#MATERIALS} once GT has loaded its materials. */
public class MaterialRegistryEntry implements Supplier<Material> {
    private final ResourceLocation id;

    public MaterialRegistryEntry(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public Material get() {
        Material material = GTRegistries.MATERIALS.get(id);
        if (material == null) throw new NullPointerException("Material " + id + " is not registered (yet)");
        return material;
    }

    public Fluid getFluid() {
        return get().getFluid();
    }

    public Fluid getFluid(FluidStorageKey key) {
        return get().getFluid(key);
    }

    /** The material's fluid, that much of it. */
    public FluidStack getFluid(int amount) {
        return new FluidStack(get().getFluid(), amount);
    }
}

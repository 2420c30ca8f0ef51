package com.gregtechceu.gtceu.api.fluids.store;

import com.gregtechceu.gtceu.api.data.chemical.material.properties.PropertyKey;

/** Stand-in: GT's kinds of material fluid. A material's liquid or gas is its one fluid, its plasma {@code <id>_plasma}. */
public final class FluidStorageKeys {
    public static final FluidStorageKey LIQUID = new FluidStorageKey(PropertyKey.FLUID, "");
    public static final FluidStorageKey GAS = new FluidStorageKey(PropertyKey.FLUID, "");
    public static final FluidStorageKey PLASMA = new FluidStorageKey(PropertyKey.PLASMA, "_plasma");

    private FluidStorageKeys() {}
}

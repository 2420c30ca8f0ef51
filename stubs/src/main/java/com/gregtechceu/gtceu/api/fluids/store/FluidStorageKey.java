package com.gregtechceu.gtceu.api.fluids.store;

import com.gregtechceu.gtceu.api.data.chemical.material.properties.PropertyKey;

/**
 * Stand-in: a kind of fluid a material comes in (liquid, gas, plasma): the material property that gives it, and the
 * suffix of its fluid's id after the material's.
 */
public record FluidStorageKey(PropertyKey<?> property, String suffix) {}

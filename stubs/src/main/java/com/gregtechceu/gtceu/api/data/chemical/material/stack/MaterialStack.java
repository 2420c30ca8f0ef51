package com.gregtechceu.gtceu.api.data.chemical.material.stack;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;

/** Stand-in: an amount of a material, in GT's units ({@code M} a unit). */
public record MaterialStack(Material material, long amount) {
    public static final MaterialStack EMPTY = new MaterialStack(null, 0);

    public boolean isEmpty() {
        return material == null || amount <= 0;
    }
}

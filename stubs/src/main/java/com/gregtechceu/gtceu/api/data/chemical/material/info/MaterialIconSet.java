package com.gregtechceu.gtceu.api.data.chemical.material.info;

/** Stand-in: the texture set a material's parts are drawn with, falling back to its parent's. */
public record MaterialIconSet(String name, MaterialIconSet parent) {
    public static final MaterialIconSet DULL = new MaterialIconSet("dull", null);
}

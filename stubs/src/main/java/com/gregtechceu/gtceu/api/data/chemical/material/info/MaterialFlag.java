package com.gregtechceu.gtceu.api.data.chemical.material.info;

/** Stand-in: a flag on a material, such as which parts GT generates for it. */
public record MaterialFlag(String name) {}

package com.gregtechceu.gtceu.api.data.chemical.material.properties;

/** Stand-in: the cable a material makes. */
public record WireProperties(long voltage, int amperage, int lossPerBlock, boolean superconductor) {}

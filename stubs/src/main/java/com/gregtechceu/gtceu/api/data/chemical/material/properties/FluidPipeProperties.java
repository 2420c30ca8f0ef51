package com.gregtechceu.gtceu.api.data.chemical.material.properties;

/** Stand-in: the fluid pipes a material makes. */
public record FluidPipeProperties(int maxFluidTemperature, int throughput, boolean gasProof) {}

package com.gregtechceu.gtceu.api.data.chemical.material.properties;

/** Stand-in: the turbine rotor a material makes. */
public record RotorProperty(int power, int efficiency, float damage, int durability) {}

package com.gregtechceu.gtceu.api.data.worldgen.generator;

/** Stand-in: what marks an ore vein on the surface. The host generates no world. */
public abstract class IndicatorGenerator {}

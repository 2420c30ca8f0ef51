package com.gregtechceu.gtceu.api.data.worldgen.generator;

/** Stand-in: how an ore vein is shaped. The host generates no world; a vein only describes its blocks. */
public abstract class VeinGenerator {}

package com.gregtechceu.gtceu.api.data.worldgen;

/** Stand-in: the rock layers ore veins generate in. */
public enum WorldGenLayers { STONE, DEEPSLATE, NETHERRACK, ENDSTONE }

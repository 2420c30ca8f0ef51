package com.gregtechceu.gtceu.api.data.chemical;

/** Stand-in: a chemical element a material can be made of. */
public record Element(long protons, long neutrons, String name, String symbol) {}

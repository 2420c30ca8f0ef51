package com.gregtechceu.gtceu.api.data.chemical.material.properties;

/** Stand-in: a material made in the blast furnace, at this temperature, with this gas. */
public record BlastProperty(int blastTemperature, GasTier gasTier) {
    public enum GasTier { LOW, MID, HIGH, HIGHER, HIGHEST }
}

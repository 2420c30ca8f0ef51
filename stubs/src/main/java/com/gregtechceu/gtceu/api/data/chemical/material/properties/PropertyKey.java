package com.gregtechceu.gtceu.api.data.chemical.material.properties;

import net.minecraft.util.Unit;

/** Stand-in: the key of a material property; the plain forms (dust, ingot, ...) carry no values. */
public final class PropertyKey<T> {
    public static final PropertyKey<Unit> DUST = new PropertyKey<>("dust");
    public static final PropertyKey<Unit> INGOT = new PropertyKey<>("ingot");
    public static final PropertyKey<Unit> GEM = new PropertyKey<>("gem");
    public static final PropertyKey<Unit> ORE = new PropertyKey<>("ore");
    public static final PropertyKey<Unit> FLUID = new PropertyKey<>("fluid");
    public static final PropertyKey<Unit> PLASMA = new PropertyKey<>("plasma");
    public static final PropertyKey<BlastProperty> BLAST = new PropertyKey<>("blast");
    public static final PropertyKey<WireProperties> WIRE = new PropertyKey<>("wire");
    public static final PropertyKey<RotorProperty> ROTOR = new PropertyKey<>("rotor");
    public static final PropertyKey<ToolProperty> TOOL = new PropertyKey<>("tool");
    public static final PropertyKey<FluidPipeProperties> FLUID_PIPE = new PropertyKey<>("fluid_pipe");

    private final String name;

    private PropertyKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

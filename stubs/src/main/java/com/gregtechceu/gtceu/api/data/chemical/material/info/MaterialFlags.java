package com.gregtechceu.gtceu.api.data.chemical.material.info;

/** Stand-in: GTCEu's material flags that the project sets. */
public final class MaterialFlags {
    /**
     * Each flag here is a bare name that brings in no other flag or property, unlike GTCEu's,
     * where GENERATE_DENSE, for one, requires GENERATE_PLATE.
     */
    public static final MaterialFlag DISABLE_DECOMPOSITION = new MaterialFlag("disable_decomposition");
    public static final MaterialFlag PHOSPHORESCENT = new MaterialFlag("phosphorescent");
    public static final MaterialFlag GENERATE_PLATE = new MaterialFlag("generate_plate");
    public static final MaterialFlag GENERATE_DENSE = new MaterialFlag("generate_dense");
    public static final MaterialFlag GENERATE_ROD = new MaterialFlag("generate_rod");
    public static final MaterialFlag GENERATE_LONG_ROD = new MaterialFlag("generate_long_rod");
    public static final MaterialFlag GENERATE_BOLT_SCREW = new MaterialFlag("generate_bolt_screw");
    public static final MaterialFlag GENERATE_FRAME = new MaterialFlag("generate_frame");
    public static final MaterialFlag GENERATE_GEAR = new MaterialFlag("generate_gear");
    public static final MaterialFlag GENERATE_SMALL_GEAR = new MaterialFlag("generate_small_gear");
    public static final MaterialFlag GENERATE_RING = new MaterialFlag("generate_ring");
    public static final MaterialFlag GENERATE_ROUND = new MaterialFlag("generate_round");
    public static final MaterialFlag GENERATE_SPRING = new MaterialFlag("generate_spring");
    public static final MaterialFlag GENERATE_FOIL = new MaterialFlag("generate_foil");
    public static final MaterialFlag GENERATE_FINE_WIRE = new MaterialFlag("generate_fine_wire");
    public static final MaterialFlag GENERATE_ROTOR = new MaterialFlag("generate_rotor");

    private MaterialFlags() {}
}

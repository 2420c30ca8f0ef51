package net.miterix.core.common.data.materials;

import com.gregtechceu.gtceu.api.data.chemical.Element;

/** The elements of the Phoenix materials that are made of one. */
public final class PhoenixElements {

    public static final Element STABILIZED_ANTIMATTER = new Element(0, 0, "stabilized_antimatter", "SAm");
    public static final Element PHOENIX_ENRICHED_NEUTRONIUM = new Element(0, 100000, "phoenix_enriched_neutronium", "PNt");

    private PhoenixElements() {}
}

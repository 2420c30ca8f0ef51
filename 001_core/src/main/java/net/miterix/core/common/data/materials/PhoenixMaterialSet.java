package net.miterix.core.common.data.materials;

import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialIconSet;

/** The icon sets of the Phoenix materials drawn with their own textures. */
public final class PhoenixMaterialSet {

    public static final MaterialIconSet STABILIZED_ANTIMATTER_HOLDER =
            new MaterialIconSet("stabilized_antimatter_holder", MaterialIconSet.DULL);
    public static final MaterialIconSet PHOENIX_ENRICHED_NEUTRONIUM_HOLDER =
            new MaterialIconSet("phoenix_enriched_neutronium_holder", MaterialIconSet.DULL);

    private PhoenixMaterialSet() {}
}

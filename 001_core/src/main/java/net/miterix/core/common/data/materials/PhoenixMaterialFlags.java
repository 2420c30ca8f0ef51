package net.miterix.core.common.data.materials;

import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialFlag;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.PropertyKey;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;

import java.util.function.Supplier;

/** Phoenix material flag and tag prefixes: the eight gem cuts and the crystal rose. */
public final class PhoenixMaterialFlags {

    /** Gems with this flag come in the eight cuts below. */
    public static final MaterialFlag GENERATE_GEM_CUTS = new MaterialFlag("generate_gem_cuts");

    public static final Supplier<TagPrefix> pear_cut = cut("pear_cut");
    public static final Supplier<TagPrefix> round_cut = cut("round_cut");
    public static final Supplier<TagPrefix> cushion_cut = cut("cushion_cut");
    public static final Supplier<TagPrefix> princess_cut = cut("princess_cut");
    public static final Supplier<TagPrefix> emerald_cut = cut("emerald_cut");
    public static final Supplier<TagPrefix> heart_cut = cut("heart_cut");
    public static final Supplier<TagPrefix> marquise_cut = cut("marquise_cut");
    public static final Supplier<TagPrefix> oval_cut = cut("oval_cut");

    /** The crystal flower that marks an ore vein of its material on the surface. */
    public static final TagPrefix crystal_rose = new TagPrefix("crystal_rose")
            .generateBlock(true)
            .generationCondition(material -> material.hasProperty(PropertyKey.ORE));

    private PhoenixMaterialFlags() {}

    private static Supplier<TagPrefix> cut(String name) {
        TagPrefix prefix = new TagPrefix(name).generationCondition(material -> material.hasFlag(GENERATE_GEM_CUTS));
        return () -> prefix;
    }
}

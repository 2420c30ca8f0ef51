/*
 * register() runs five groups in fixed order, and every material goes through mat(). That helper
 * opens a builder under a phoenixcore id, lets the caller add forms and flags, records an English
 * title in MaterialLang, then creates the material. Only two materials are kept in fields. The
 * rest are created for their side effects and found later through GT's material registry by id.
 */
package net.miterix.core.common.data.materials;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.chemical.material.MaterialBuilder;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialFlag;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialFlags;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.ToolProperty;

import java.util.function.Consumer;

import net.miterix.core.PhoenixCore;

/**
 * The materials of the pack's progression: the tier metals, the ores, the fission fuels and what is left of them,
 * the honey line and the process fluids. Each comes in the forms the pack names by id
 * ({@code phoenixcore:<form of material>}) and no others; GT makes their items, blocks and fluids.
 */
public final class PhoenixProgressionMaterials {

    /**
     * Stays null until register() has run.
     */
    public static Material SOURCE_IMBUED_TITANIUM;
    public static Material PRISMATIC_PAINT;

    /** The pack gives no tool stats; a drill head only needs its material to be a tool material. */
    private static final ToolProperty DRILL_HEAD = ToolProperty.Builder.of(1.0F, 1.0F, 256, 1).build();

    private PhoenixProgressionMaterials() {}

    /**
     * The caller's configuration runs before the language entry is recorded and before
     * createMaterial. If that configuration throws, no title is stored and no material is created.
     */
    private static Material mat(String id, Consumer<MaterialBuilder> configure) {
        MaterialBuilder builder = new MaterialBuilder(PhoenixCore.id(id));
        configure.accept(builder);
        MaterialLang.put(id, PftMaterials.title(id));
        return builder.createMaterial();
    }

    /**
     * A dust-only material; with no flags the call passes an empty array.
     */
    private static void dust(String id, MaterialFlag... flags) {
        mat(id, b -> b.dust().flags(flags));
    }

    private static void ingot(String id, MaterialFlag... flags) {
        mat(id, b -> b.ingot().flags(flags));
    }

    /**
     * Adds cable properties: LV voltage from GTValues.V, amperage 1, loss 0, last flag false. It
     * returns nothing, so callers apply it to a builder they have already chained.
     */
    private static void wire(MaterialBuilder builder) {
        builder.cableProperties(GTValues.V[GTValues.LV], 1, 0, false);
    }

    /**
     * Each group adds its materials in the order written, and every id in a group is distinct.
     */
    public static void register() {
        tierMetals();
        ores();
        fission();
        dusts();
        fluids();
    }

    // ==================== Tier metals and alloys ====================

    private static void tierMetals() {
        // Giving a material DRILL_HEAD tool stats makes it a tool material, which is all a drill
        // head needs.
        mat("aurum_steel", b -> b.ingot().toolStats(DRILL_HEAD).flags(MaterialFlags.GENERATE_PLATE,
                MaterialFlags.GENERATE_DENSE, MaterialFlags.GENERATE_ROD, MaterialFlags.GENERATE_ROTOR));
        mat("aluminfrost", b -> b.ingot().toolStats(DRILL_HEAD).flags(MaterialFlags.GENERATE_PLATE,
                MaterialFlags.GENERATE_DENSE, MaterialFlags.GENERATE_ROTOR));
        mat("frost_reinforced_stained_steel", b -> b.ingot().toolStats(DRILL_HEAD).flags(MaterialFlags.GENERATE_PLATE,
                MaterialFlags.GENERATE_DENSE, MaterialFlags.GENERATE_ROD, MaterialFlags.GENERATE_ROTOR));
        // A dust base rather than an ingot, yet with plate, gear, bolt, rotor and frame flags.
        // This is the one tier metal kept in a field.
        SOURCE_IMBUED_TITANIUM = mat("source_imbued_titanium", b -> b.dust().toolStats(DRILL_HEAD).flags(
                MaterialFlags.GENERATE_PLATE, MaterialFlags.GENERATE_DENSE, MaterialFlags.GENERATE_GEAR,
                MaterialFlags.GENERATE_BOLT_SCREW, MaterialFlags.GENERATE_ROTOR, MaterialFlags.GENERATE_FRAME));
        // Dust plus fluid, with no tool stats.
        mat("void_touched_tungsten_steel", b -> b.dust().fluid().flags(MaterialFlags.GENERATE_PLATE,
                MaterialFlags.GENERATE_DENSE, MaterialFlags.GENERATE_ROTOR));
        mat("resonant_rhodium_alloy", b -> b.dust().fluid().flags(MaterialFlags.GENERATE_PLATE,
                MaterialFlags.GENERATE_GEAR, MaterialFlags.GENERATE_ROTOR));
        dust("advanced_quin_naquadian_alloy", MaterialFlags.GENERATE_PLATE, MaterialFlags.GENERATE_ROTOR);

        // The only fluid pipe material here: temperature limit 1000, throughput 20, gas proof.
        mat("fiery_bronze", b -> b.dust().fluidPipeProperties(1000, 20, true).flags(MaterialFlags.GENERATE_PLATE,
                MaterialFlags.GENERATE_ROD, MaterialFlags.GENERATE_LONG_ROD, MaterialFlags.GENERATE_GEAR,
                MaterialFlags.GENERATE_SMALL_GEAR, MaterialFlags.GENERATE_RING, MaterialFlags.GENERATE_ROTOR,
                MaterialFlags.GENERATE_FRAME));
        mat("space_grade_steel", b -> b.dust().toolStats(DRILL_HEAD).flags(MaterialFlags.GENERATE_DENSE));
        // The builder is chained through dust() and fluid() before being passed to wire.
        mat("extremely_modified_space_grade_steel", b -> wire(b.dust().fluid()));
        // Here the method reference passes the bare builder, so this material gets cable
        // properties and no dust or ingot form.
        mat("source_titanium_filament", PhoenixProgressionMaterials::wire);
        mat("superconductive_honey", b -> wire(b.ingot()));
        mat("honey", b -> b.ingot().fluid());
        dust("niobium_modified_silicon_carbide", MaterialFlags.GENERATE_ROD);
        dust("zircalloy", MaterialFlags.GENERATE_GEAR);
    }

    // ==================== Ores ====================

    private static void ores() {
        mat("dormant_ember", b -> b.ingot().ore());
        mat("permafrost", b -> b.dust().ore());
        mat("nevvonian_iron", b -> b.dust().ore());
        mat("ignisium", b -> b.dust().ore());
        // The ore form alone, with no dust() or ingot() call here.
        mat("fluorite", MaterialBuilder::ore);
    }

    // ==================== Fission fuels and leftovers ====================

    private static void fission() {
        // Fuels and spent fuels as bare ingots. Only uranium_236 also gets a frame.
        ingot("uranium_233");
        ingot("uranium_236", MaterialFlags.GENERATE_FRAME);
        ingot("depleted_plutonium_241");
        ingot("depleted_thorium");
        ingot("irradiated_thorium");
        ingot("irradiated_uranium_236");
        ingot("spent_uranium_233");
        ingot("spent_uranium_235");
        // Fission leftovers: a dust form only, with no flags.
        for (String id : new String[] {"americium_241", "depleted_uranium", "spent_uranium_236", "plutonium_fission_ash",
                "fissile_ash", "trace_actinides", "exotic_fissile_materials_clump", "exotic_fission_concentrate"}) {
            dust(id);
        }
    }

    // ==================== Dusts ====================

    private static void dusts() {
        // Dust-only materials with no flags.
        for (String id : new String[] {"polarity_flipped_bismuthite", "voidglass_shard", "crystallized_fluxstone",
                "aurum_wood", "flaming", "peanut", "ammonium_bisulfate", "unrefined_aluminfrost"}) {
            dust(id);
        }
        // Unlike the loop above, magma gets a fluid form as well as its dust.
        mat("magma", b -> b.dust().fluid());
    }

    // ==================== Fluids ====================

    private static void fluids() {
        // Each id becomes a fluid-only material; none of them is kept in a field.
        for (String id : new String[] {"acetone_cyanohydrin", "acidic_waste", "americium_hexafluoride", "amino_acids",
                "ammonium_bisulfate_solution", "ammonium_persulfate", "blazing_drilling_fluid", "voidic_drilling_fluid",
                "concentrated_sulfuric_acid", "oleum", "cream", "skim_milk", "critical_steam", "cryo_ember_fluid",
                "cryo_graphite_binding_solution", "cryo_zirconium_binding_solution", "fission_products_fluid",
                "gaseous_fission_byproducts", "inert_gas_waste", "radioactive_gas_mixture", "radioactive_sludge",
                "trace_fission_gases", "technetium_strontium_solution", "rhodium_palladium_solution", "frost",
                "fructose", "glucose", "sucrose", "molasses", "invert_sugar_solution", "sugar_water", "honey_catalyst",
                "honey_comb_base_mixture", "pollen_concentrate_fluid", "wax_melting_catalyst", "peanut_butter",
                "protein_solution", "methyl_methacrylate", "polymethyl_methacrylate", "resonant_ender"}) {
            mat(id, MaterialBuilder::fluid);
        }
        // Created outside the loop so that the reference can be kept.
        PRISMATIC_PAINT = mat("prismatic_paint", MaterialBuilder::fluid);
    }
}

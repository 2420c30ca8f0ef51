package com.gregtechceu.gtceu.api.data.tag;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialFlags;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.PropertyKey;

/**
 * Stand-in for a GT tag prefix: a form a material comes in (an item, or a block such as an ore).
 * Every prefix made is kept in {@link #PREFIXES}; GT makes the prefix's part for each material the
 * generation condition accepts. A prefix is also its own registry handle ({@link #get()}).
 */
public class TagPrefix implements Supplier<TagPrefix> {
    /** Every prefix, by name, in the order made. */
    public static final Map<String, TagPrefix> PREFIXES = new LinkedHashMap<>();

    // GT's own prefixes that the project's recipes name (its items, and its material blocks: ores, frames and fluid pipes).
    public static final TagPrefix dust = prefix("dust", "%s_dust", m -> m.hasProperty(PropertyKey.DUST));
    public static final TagPrefix ingot = prefix("ingot", "%s_ingot", m -> m.hasProperty(PropertyKey.INGOT));
    public static final TagPrefix nugget = prefix("nugget", "%s_nugget", m -> m.hasProperty(PropertyKey.INGOT));
    public static final TagPrefix gem = prefix("gem", "%s_gem", m -> m.hasProperty(PropertyKey.GEM));
    public static final TagPrefix lens = prefix("lens", "%s_lens", m -> m.hasProperty(PropertyKey.GEM));
    public static final TagPrefix rawOre = prefix("raw", "raw_%s", m -> m.hasProperty(PropertyKey.ORE));
    /**
     * Ingot and gem materials get a plate here even without GENERATE_PLATE, unlike GTCEu, whose
     * plate prefix asks for that flag alone.
     */
    public static final TagPrefix plate = prefix("plate", "%s_plate",
            m -> m.hasProperty(PropertyKey.INGOT) || m.hasProperty(PropertyKey.GEM) || m.hasFlag(MaterialFlags.GENERATE_PLATE));
    public static final TagPrefix plateDouble = prefix("double_plate", "double_%s_plate",
            m -> m.hasFlag(MaterialFlags.GENERATE_PLATE) && m.hasFlag(MaterialFlags.GENERATE_DENSE));
    public static final TagPrefix plateDense = prefix("dense_plate", "dense_%s_plate", m -> m.hasFlag(MaterialFlags.GENERATE_DENSE));
    public static final TagPrefix rod = prefix("rod", "%s_rod", m -> m.hasFlag(MaterialFlags.GENERATE_ROD));
    public static final TagPrefix rotor = prefix("rotor", "%s_rotor", m -> m.hasFlag(MaterialFlags.GENERATE_ROTOR));
    public static final TagPrefix foil = prefix("foil", "%s_foil", m -> m.hasFlag(MaterialFlags.GENERATE_FOIL));
    public static final TagPrefix wireFine = prefix("fine_wire", "fine_%s_wire", m -> m.hasFlag(MaterialFlags.GENERATE_FINE_WIRE));
    public static final TagPrefix wireGtSingle = prefix("single_wire", "%s_single_wire", m -> m.hasProperty(PropertyKey.WIRE));
    public static final TagPrefix wireGtDouble = prefix("double_wire", "%s_double_wire", m -> m.hasProperty(PropertyKey.WIRE));
    public static final TagPrefix wireGtQuadruple = prefix("quadruple_wire", "%s_quadruple_wire", m -> m.hasProperty(PropertyKey.WIRE));
    public static final TagPrefix cableGtSingle = prefix("single_cable", "%s_single_cable", m -> m.hasProperty(PropertyKey.WIRE));
    public static final TagPrefix dustSmall = prefix("small_dust", "small_%s_dust", m -> m.hasProperty(PropertyKey.DUST));
    public static final TagPrefix rodLong = prefix("long_rod", "long_%s_rod", m -> m.hasFlag(MaterialFlags.GENERATE_LONG_ROD));
    public static final TagPrefix gear = prefix("gear", "%s_gear", m -> m.hasFlag(MaterialFlags.GENERATE_GEAR));
    public static final TagPrefix gearSmall = prefix("small_gear", "small_%s_gear", m -> m.hasFlag(MaterialFlags.GENERATE_SMALL_GEAR));
    public static final TagPrefix ring = prefix("ring", "%s_ring", m -> m.hasFlag(MaterialFlags.GENERATE_RING));
    public static final TagPrefix screw = prefix("screw", "%s_screw", m -> m.hasFlag(MaterialFlags.GENERATE_BOLT_SCREW));
    public static final TagPrefix toolHeadDrill = prefix("drill_head", "%s_drill_head", m -> m.hasProperty(PropertyKey.TOOL));
    public static final TagPrefix ore = prefix("ore", "%s_ore", m -> m.hasProperty(PropertyKey.ORE)).generateBlock(true);
    public static final TagPrefix oreDeepslate = prefix("deepslate_ore", "deepslate_%s_ore", m -> m.hasProperty(PropertyKey.ORE)).generateBlock(true);
    /** The ore forms, each with the stone it is set in. */
    public static final Map<TagPrefix, String> ORES = new LinkedHashMap<>();

    static {
        ORES.put(ore, "stone");
        ORES.put(oreDeepslate, "deepslate");
    }

    public static final TagPrefix frameGt = prefix("frame", "%s_frame", m -> m.hasFlag(MaterialFlags.GENERATE_FRAME)).generateBlock(true);
    public static final TagPrefix pipeSmallFluid = prefix("small_fluid_pipe", "%s_small_fluid_pipe", m -> m.hasProperty(PropertyKey.FLUID_PIPE)).generateBlock(true);
    public static final TagPrefix pipeNormalFluid = prefix("normal_fluid_pipe", "%s_normal_fluid_pipe", m -> m.hasProperty(PropertyKey.FLUID_PIPE)).generateBlock(true);

    private final String name;
    private String idPattern;
    private boolean generateBlock;
    private Predicate<Material> generationCondition = material -> false;

    public TagPrefix(String name) {
        this.name = name;
        this.idPattern = "%s_" + name;
        PREFIXES.put(name, this);
    }

    private static TagPrefix prefix(String name, String idPattern, Predicate<Material> condition) {
        return new TagPrefix(name).idPattern(idPattern).generationCondition(condition);
    }

    /** The part's id path, with %s for the material's name. */
    public TagPrefix idPattern(String idPattern) {
        this.idPattern = idPattern;
        return this;
    }

    /** Whether the part is a block (true) or an item. */
    public TagPrefix generateBlock(boolean generateBlock) {
        this.generateBlock = generateBlock;
        return this;
    }

    public TagPrefix generationCondition(Predicate<Material> condition) {
        this.generationCondition = condition;
        return this;
    }

    @Override
    public TagPrefix get() {
        return this;
    }

    public boolean doGenerateItem(Material material) {
        return !generateBlock && generationCondition.test(material);
    }

    public boolean doGenerateBlock(Material material) {
        return generateBlock && generationCondition.test(material);
    }

    public String idFor(Material material) {
        return idPattern.formatted(material.getName());
    }

    @Override
    public String toString() {
        return "TagPrefix{" + name + "}";
    }
}

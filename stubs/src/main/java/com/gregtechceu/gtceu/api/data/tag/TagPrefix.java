package com.gregtechceu.gtceu.api.data.tag;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;

/**
 * Stand-in for a GT tag prefix: a form a material comes in (an item, or a block such as an ore).
 * Every prefix made is kept in {@link #PREFIXES}; GT makes the prefix's part for each material the
 * generation condition accepts.
 */
public class TagPrefix {
    /** Every prefix, by name, in the order made. */
    public static final Map<String, TagPrefix> PREFIXES = new LinkedHashMap<>();

    private final String name;
    private String idPattern;
    private boolean generateBlock;
    private Predicate<Material> generationCondition = material -> false;

    public TagPrefix(String name) {
        this.name = name;
        this.idPattern = "%s_" + name;
        PREFIXES.put(name, this);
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

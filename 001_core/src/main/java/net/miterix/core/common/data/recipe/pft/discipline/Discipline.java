/*
 * Fixes the set of disciplines as enum constants. Each constant holds an id, a display title and
 * an ordered list of weighted common ores. DisciplineRecipes reads these lists to build
 * common-ores crucible outputs, where each weight is multiplied by a perWeight factor. The ids are
 * also what DisciplineCondition and the recipe ids are built from.
 */
package net.miterix.core.common.data.recipe.pft.discipline;

import java.util.List;

/**
 * A discipline: its id, display title and the weighted common ores it yields
 * in the crucible's common-ores recipe.
 */
public enum Discipline {
    /**
     * Phoenix weights sum to 30. With perWeight 2, iron at weight 3 becomes "6x
     * minecraft:raw_iron".
     */
    PHOENIX("phoenix", "Phoenix",
            ore("iron", 3), ore("tin", 3), ore("copper", 2),
            ore("zinc", 2), ore("lead", 3), ore("bauxite", 2),
            ore("sulfur", 3), ore("gold", 3), ore("redstone", 2),
            ore("pyrite", 2), ore("cinnabar", 2),
            ore("dormant_ember", 3)),
    SCULK("sculk", "Sculk",
            ore("iron", 3), ore("tin", 2), ore("zinc", 2),
            ore("nickel", 2), ore("bornite", 2), ore("lead", 2),
            ore("apatite", 2), ore("barite", 2), ore("stibnite", 2),
            ore("bauxite", 2), ore("redstone", 2), ore("pyrite", 2),
            ore("cinnabar", 2), ore("lapis", 2), ore("amethyst", 3)),
    VOID("void", "Void",
            ore("chalcopyrite", 3), ore("tin", 3), ore("zinc", 2),
            ore("lead", 2), ore("nickel", 2), ore("gold", 3),
            ore("nether_quartz", 2), ore("redstone", 2), ore("pyrite", 2),
            ore("sulfur", 2), ore("silver", 3), ore("apatite", 2),
            ore("lapis", 2), ore("amethyst", 3)),
    SEALED_A("sealed_a", "Sealed (iron)",
            ore("iron", 3), ore("copper", 3), ore("tin", 2),
            ore("zinc", 2), ore("coal", 3), ore("lead", 2),
            ore("nickel", 2), ore("silver", 2), ore("bauxite", 3),
            ore("barite", 2), ore("stibnite", 2), ore("pyrite", 3),
            ore("lapis", 3), ore("redstone", 2), ore("sulfur", 3),
            ore("gold", 2), ore("cinnabar", 2)),
    SEALED_B("sealed_b", "Sealed (mirror)",
            ore("gold", 3), ore("nether_quartz", 3), ore("sulfur", 2),
            ore("redstone", 2), ore("copper", 2), ore("tin", 2),
            ore("iron", 3), ore("zinc", 2), ore("lapis", 2),
            ore("cinnabar", 2), ore("pyrite", 2), ore("coal", 2),
            ore("nickel", 3), ore("lead", 2), ore("silver", 2),
            ore("bauxite", 3));

    /** A common ore with its weight in the common-ores output. */
    public record Ore(String name, int weight) {}

    /**
     * A short factory keeps the constant argument lists compact.
     */
    private static Ore ore(String name, int weight) {
        return new Ore(name, weight);
    }

    /**
     * Goes into recipe ids such as crucible/phoenix/common_ores and into DisciplineCondition.
     */
    private final String id;
    private final String title;
    private final List<Ore> commonOres;

    Discipline(String id, String title, Ore... commonOres) {
        this.id = id;
        this.title = title;
        // List.of keeps the argument order, which sets the output order, and yields an
        // unmodifiable list. It throws on a null element, so every ore must be non-null.
        this.commonOres = List.of(commonOres);
    }

    public String id() {
        return id;
    }

    public String title() {
        return title;
    }

    /**
     * The returned list cannot be modified by callers.
     */
    public List<Ore> commonOres() {
        return commonOres;
    }
}

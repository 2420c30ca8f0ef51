/*
 * Registers the Phoenix multiblock and growth recipe types as the class initialises, with init()
 * forcing that to happen. A recipe type's id is the string passed in, not the field name: for
 * example, GROWTH_RECIPES is phoenixcore:growth.
 */
package net.miterix.core.common.data;

import com.gregtechceu.gtceu.api.registry.registrate.entry.GTRecipeTypeEntry;

import net.miterix.core.common.registry.PhoenixRegistration;

/** The GT recipe types of the Phoenix multiblocks and growth machines, named {@code phoenixcore:<name>}. */
public final class PhoenixRecipeTypes {

    public static final GTRecipeTypeEntry GROWTH_RECIPES = register("growth");
    public static final GTRecipeTypeEntry BOTANICAL_GROWTH_RECIPES = register("botanical_growth");
    public static final GTRecipeTypeEntry VINE_GROWTH_RECIPES = register("vine_growth");
    public static final GTRecipeTypeEntry HIGH_PRESSURE_ARC_FURNACE = register("high_pressure_arc_furnace");
    public static final GTRecipeTypeEntry PHOENIX_FORGE_RECIPES = register("phoenix_forge");
    /** The Aether Crucible's recipes ({@code DisciplineRecipes.CRUCIBLE}). */
    public static final GTRecipeTypeEntry AETHER_CRUCIBLE = register("aether_crucible");

    private PhoenixRecipeTypes() {}

    /**
     * Empty; calling it forces the static registrations above to run.
     */
    public static void init() {}

    private static GTRecipeTypeEntry register(String name) {
        return PhoenixRegistration.REGISTRATE.recipeType(name);
    }
}

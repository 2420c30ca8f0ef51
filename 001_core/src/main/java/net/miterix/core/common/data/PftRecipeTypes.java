/*
 * Registers eight PFT recipe types through the shared registrate while the class initialises, and
 * keeps the returned entries in static fields. PftRecipe.type looks up gtceu before phoenixcore,
 * so a gtceu type with the same path would be picked over any of these.
 */
package net.miterix.core.common.data;

import com.gregtechceu.gtceu.api.registry.registrate.entry.GTRecipeTypeEntry;

import net.miterix.core.common.registry.PhoenixRegistration;

/** The GT recipe types of the PFT machines, named {@code phoenixcore:<name>}. */
public final class PftRecipeTypes {

    public static final GTRecipeTypeEntry EARTH_SIEVE = register("earth_sieve");
    public static final GTRecipeTypeEntry THERMO_GENERATOR = register("thermo_generator");
    public static final GTRecipeTypeEntry CONFECTIONERY_FABRICATOR = register("confectionery_fabricator");
    public static final GTRecipeTypeEntry EMBER_IGNITER = register("ember_igniter");
    public static final GTRecipeTypeEntry LAPIDARY = register("lapidary");
    public static final GTRecipeTypeEntry WATER_SOURCE = register("water_source");
    public static final GTRecipeTypeEntry GREENHOUSE = register("greenhouse");
    public static final GTRecipeTypeEntry CONSTRUCTION_CORE = register("construction_core");

    private PftRecipeTypes() {}

    /**
     * Empty; calling it only triggers the class's initialisation and so these registrations.
     */
    public static void init() {}

    /**
     * The name is the registry path; the registrate supplies the phoenixcore namespace.
     */
    private static GTRecipeTypeEntry register(String name) {
        return PhoenixRegistration.REGISTRATE.recipeType(name);
    }
}

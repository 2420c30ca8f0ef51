package net.miterix.conflux;

/** Stand-in for Conflux's settings (its config file, read as it loads; here the defaults). */
public class ConfluxConfigs {
    public static ConfluxConfigs INSTANCE = new ConfluxConfigs();

    /** Whether the recipe viewer shows the recipes of disciplines other than the player's. */
    public boolean showOtherDisciplineRecipes;
}

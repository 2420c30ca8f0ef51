package net.miterix.conflux.api;

import net.miterix.conflux.common.dimension.DisciplineThemeRegistry;

/** Stand-in: whether a discipline keeps what Ore Sense sees. */
public final class OreSenseApi {
    private OreSenseApi() {}

    public enum Persistence {
        PERSISTENT, TRANSIENT
    }

    public static Persistence getPersistence(String discipline) {
        return DisciplineThemeRegistry.persistence(discipline);
    }
}

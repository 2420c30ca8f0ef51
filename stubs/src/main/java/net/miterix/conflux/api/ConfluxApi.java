package net.miterix.conflux.api;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Conflux's API, on the client: the discipline of the local player's team, as the server last synced it. */
public final class ConfluxApi {
    private static String clientDiscipline;

    private ConfluxApi() {}

    @Nullable
    public static String clientDiscipline() {
        return clientDiscipline;
    }

    /** Host: the discipline the server syncs to this client when the player's team chooses one (null for none). */
    public static void syncClientDiscipline(@Nullable String discipline) {
        clientDiscipline = discipline;
    }
}

/*
 * Collects material display names, then writes them all as raw lang entries in one pass.
 */
package net.miterix.core.common.data.materials;

import java.util.LinkedHashMap;
import java.util.Map;

import net.miterix.core.PhoenixCore;

/** Material name strings — {@code material.phoenixcore.<id> = ...}. */
public final class MaterialLang {

    /**
     * LinkedHashMap keeps insertion order; put with an existing id replaces its name.
     */
    private static final Map<String, String> NAMES = new LinkedHashMap<>();

    private MaterialLang() {}

    public static void put(String id, String name) {
        NAMES.put(id, name);
    }

    /**
     * Only names put before this call are written.
     */
    public static void register() {
        NAMES.forEach((id, name) -> PhoenixCore.PHOENIX_REGISTRATE.addRawLang(
                "material.phoenixcore." + id, name));
    }
}

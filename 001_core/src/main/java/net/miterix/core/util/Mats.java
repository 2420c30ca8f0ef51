/*
 * Looks up a GregTech material from a string that may be a full namespaced id or a bare path,
 * returning null for a null name or when nothing matches.
 */
package net.miterix.core.util;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import net.minecraft.resources.ResourceLocation;
import net.miterix.core.PhoenixCore;

import org.jetbrains.annotations.Nullable;

public final class Mats {
    private Mats() {}

    @Nullable
    public static Material byName(String name) {
        if (name == null) return null;
        // If a name containing a colon does not parse, it falls through to the bare-path lookups
        // below.
        ResourceLocation direct = name.contains(":") ? ResourceLocation.tryParse(name) : null;
        if (direct != null) {
            return GTRegistries.MATERIALS.get(direct);
        }
        // A bare name is tried in the GTCEu namespace first, then in this mod's namespace, so for
        // "iron" the GTCEu entry wins.
        Material m = GTRegistries.MATERIALS.get(GTCEu.id(name));
        return m != null ? m : GTRegistries.MATERIALS.get(PhoenixCore.id(name));
    }
}

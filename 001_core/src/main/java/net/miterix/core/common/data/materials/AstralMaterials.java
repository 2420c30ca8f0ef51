package net.miterix.core.common.data.materials;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.chemical.material.MaterialBuilder;

import net.miterix.core.PhoenixCore;

/** The materials of Astral weaving: the filament the ritual gives, the Skein the wheel spins and the Weave of the loom. */
public final class AstralMaterials {

    public static Material ASTRAL_FILAMENT;
    public static Material SKEIN;
    public static Material ENSORCELLED_WEAVE;

    private AstralMaterials() {}

    public static void register() {
        ASTRAL_FILAMENT = create("astral_filament", new MaterialBuilder(PhoenixCore.id("astral_filament")).dust().color(0xB07CFF));
        SKEIN = create("skein", new MaterialBuilder(PhoenixCore.id("skein")).fluid().color(0x9A86FF));
        ENSORCELLED_WEAVE = create("ensorcelled_weave", new MaterialBuilder(PhoenixCore.id("ensorcelled_weave")).fluid().color(0xE0B0FF));
    }

    private static Material create(String id, MaterialBuilder builder) {
        MaterialLang.put(id, PftMaterials.title(id));
        return builder.createMaterial();
    }
}

package com.gregtechceu.gtceu.common.data;

import java.util.List;
import java.util.function.UnaryOperator;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.data.chemical.material.MaterialBuilder;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MaterialRegistryEntry;

/** Stand-in: GTCEu's own materials that the project names, and the ores of the stand-in's veins. */
public final class GTMaterials {
    public static final MaterialRegistryEntry Calcium = entry("calcium");
    public static final MaterialRegistryEntry Chlorine = entry("chlorine");
    public static final MaterialRegistryEntry Oxygen = entry("oxygen");
    public static final MaterialRegistryEntry Cobalt = entry("cobalt");
    public static final MaterialRegistryEntry Iridium = entry("iridium");
    public static final MaterialRegistryEntry Neutronium = entry("neutronium");
    public static final MaterialRegistryEntry HSLASteel = entry("hsla_steel");
    public static final MaterialRegistryEntry RutheniumTriniumAmericiumNeutronate = entry("ruthenium_trinium_americium_neutronate");
    public static final MaterialRegistryEntry Diamond = entry("diamond");
    public static final MaterialRegistryEntry Emerald = entry("emerald");
    public static final MaterialRegistryEntry Ruby = entry("ruby");
    public static final MaterialRegistryEntry Sapphire = entry("sapphire");
    public static final MaterialRegistryEntry GreenSapphire = entry("green_sapphire");
    public static final MaterialRegistryEntry Amethyst = entry("amethyst");
    public static final MaterialRegistryEntry Topaz = entry("topaz");
    public static final MaterialRegistryEntry BlueTopaz = entry("blue_topaz");
    public static final MaterialRegistryEntry Opal = entry("opal");

    private GTMaterials() {}

    private static MaterialRegistryEntry entry(String name) {
        return new MaterialRegistryEntry(GTCEu.id(name));
    }

    /** Registers GT's own materials; GT calls it first when it loads materials. */
    public static void init() {
        material("calcium", MaterialBuilder::dust);
        material("chlorine", MaterialBuilder::fluid);
        material("oxygen", MaterialBuilder::fluid);
        material("cobalt", b -> b.ingot().ore());
        for (String metal : List.of("iridium", "neutronium", "hsla_steel", "ruthenium_trinium_americium_neutronate")) {
            material(metal, MaterialBuilder::ingot);
        }
        for (String gem : List.of("diamond", "emerald", "ruby", "sapphire", "green_sapphire", "amethyst", "topaz",
                "blue_topaz", "opal")) {
            material(gem, b -> b.gem().ore());
        }
    }

    private static void material(String name, UnaryOperator<MaterialBuilder> form) {
        form.apply(new MaterialBuilder(GTCEu.id(name))).createMaterial();
    }
}

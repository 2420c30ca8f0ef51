/*
 * Registers three ore veins by id, each from a rock layer, a vein generator and one surface
 * indicator of its first ore, where GTCEu registers many more veins.
 */
package com.gregtechceu.gtceu.common.data;

import java.util.List;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.worldgen.GTLayerPattern;
import com.gregtechceu.gtceu.api.data.worldgen.GTOreDefinition;
import com.gregtechceu.gtceu.api.data.worldgen.WorldGenLayers;
import com.gregtechceu.gtceu.api.data.worldgen.generator.IndicatorGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.VeinGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.indicators.SurfaceIndicatorGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.veins.DikeVeinGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.veins.LayeredVeinGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.veins.VeinedVeinGenerator;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.mojang.datafixers.util.Either;

/** Stand-in: a few of GTCEu's ore veins, one of each shape, each marked by surface rocks of its first ore. */
public final class GTOres {
    private GTOres() {}

    public static void init() {
        vein("sapphire_vein", WorldGenLayers.STONE, GTMaterials.Sapphire, () -> new LayeredVeinGenerator(List.of(new GTLayerPattern(List.of(
                new GTLayerPattern.Layer(List.of(Either.right(GTMaterials.Sapphire.get()))),
                new GTLayerPattern.Layer(List.of(Either.right(GTMaterials.GreenSapphire.get()))))))));
        vein("topaz_vein", WorldGenLayers.NETHERRACK, GTMaterials.Topaz, () -> new DikeVeinGenerator(List.of(
                new DikeVeinGenerator.DikeBlockDefinition(Either.right(GTMaterials.Topaz.get()), 3),
                new DikeVeinGenerator.DikeBlockDefinition(Either.right(GTMaterials.BlueTopaz.get()), 2))));
        vein("diamond_vein", WorldGenLayers.DEEPSLATE, GTMaterials.Diamond, () -> new VeinedVeinGenerator(List.of(
                new VeinedVeinGenerator.VeinBlockDefinition(Either.right(GTMaterials.Diamond.get()), 1))));
    }

    private static void vein(String name, WorldGenLayers layer, Supplier<Material> indicator, Supplier<VeinGenerator> generator) {
        // A definition here gets only a layer, a generator and an indicator, while GTCEu's veins
        // also set a weight, cluster size, density and height range.
        GTCEu.REGISTRATE.simple(name, GTRegistries.Keys.ORE_VEIN, () -> new GTOreDefinition(layer, generator.get(),
                List.<IndicatorGenerator>of(new SurfaceIndicatorGenerator(Either.right(indicator.get())))));
    }
}

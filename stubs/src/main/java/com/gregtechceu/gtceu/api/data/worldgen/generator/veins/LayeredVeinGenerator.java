package com.gregtechceu.gtceu.api.data.worldgen.generator.veins;

import java.util.List;

import com.gregtechceu.gtceu.api.data.worldgen.GTLayerPattern;
import com.gregtechceu.gtceu.api.data.worldgen.generator.VeinGenerator;

/** Stand-in: a vein of stacked layers. */
public class LayeredVeinGenerator extends VeinGenerator {
    private final List<GTLayerPattern> layerPatterns;

    public LayeredVeinGenerator(List<GTLayerPattern> layerPatterns) {
        this.layerPatterns = List.copyOf(layerPatterns);
    }

    public List<GTLayerPattern> getLayerPatterns() {
        return layerPatterns;
    }
}

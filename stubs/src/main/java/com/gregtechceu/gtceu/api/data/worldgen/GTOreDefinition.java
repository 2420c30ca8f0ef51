package com.gregtechceu.gtceu.api.data.worldgen;

import java.util.ArrayList;
import java.util.List;

import com.gregtechceu.gtceu.api.data.worldgen.generator.IndicatorGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.VeinGenerator;

/** Stand-in: an ore vein: the layer it is in, how it is shaped, and what marks it on the surface. */
public class GTOreDefinition {
    private final WorldGenLayers layer;
    private final VeinGenerator veinGenerator;
    private final List<IndicatorGenerator> indicatorGenerators;

    public GTOreDefinition(WorldGenLayers layer, VeinGenerator veinGenerator, List<IndicatorGenerator> indicatorGenerators) {
        this.layer = layer;
        this.veinGenerator = veinGenerator;
        this.indicatorGenerators = new ArrayList<>(indicatorGenerators);
    }

    public WorldGenLayers layer() {
        return layer;
    }

    public VeinGenerator veinGenerator() {
        return veinGenerator;
    }

    public List<IndicatorGenerator> indicatorGenerators() {
        return indicatorGenerators;
    }
}

package net.miterix.conflux.common.dimension.worldgen;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: what a discipline dimension's worldgen places; here its ores. */
public class DisciplineWorldgenConfig {
    public final List<OreConfig> ores;

    public DisciplineWorldgenConfig(List<OreConfig> ores) {
        this.ores = ores;
    }

    public static class OreConfig {
        public final ResourceLocation oreBlock;

        public OreConfig(ResourceLocation oreBlock) {
            this.oreBlock = oreBlock;
        }
    }
}

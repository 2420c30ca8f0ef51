package net.miterix.conflux.common.dimension;

import net.miterix.conflux.common.dimension.worldgen.DisciplineWorldgenConfig;

/** Stand-in: a discipline dimension's theme; here its worldgen. */
public class DisciplineTheme {
    public final DisciplineWorldgenConfig worldgenConfig;

    public DisciplineTheme(DisciplineWorldgenConfig worldgenConfig) {
        this.worldgenConfig = worldgenConfig;
    }
}

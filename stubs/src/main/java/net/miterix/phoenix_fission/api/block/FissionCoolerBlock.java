package net.miterix.phoenix_fission.api.block;

import net.minecraft.world.level.block.Block;
import net.miterix.phoenix_fission.api.block.iface.IFissionCoolerType;

/** Stand-in (Phoenix Fission): a reactor cooler block of a given type. */
public class FissionCoolerBlock extends Block {
    private final IFissionCoolerType type;

    public FissionCoolerBlock(Properties properties, IFissionCoolerType type) {
        super(properties);
        this.type = type;
    }
}

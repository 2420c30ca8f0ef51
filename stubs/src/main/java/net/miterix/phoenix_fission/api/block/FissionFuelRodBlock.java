package net.miterix.phoenix_fission.api.block;

import net.minecraft.world.level.block.Block;
import net.miterix.phoenix_fission.api.block.iface.IFissionFuelRodType;

/** Stand-in (Phoenix Fission): a reactor fuel rod block of a given type. */
public class FissionFuelRodBlock extends Block {
    private final IFissionFuelRodType type;

    public FissionFuelRodBlock(Properties properties, IFissionFuelRodType type) {
        super(properties);
        this.type = type;
    }
}

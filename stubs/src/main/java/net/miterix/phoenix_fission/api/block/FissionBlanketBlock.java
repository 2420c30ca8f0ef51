package net.miterix.phoenix_fission.api.block;

import net.minecraft.world.level.block.Block;
import net.miterix.phoenix_fission.api.block.iface.IFissionBlanketType;

/** Stand-in (Phoenix Fission): a reactor breeder blanket block of a given type. */
public class FissionBlanketBlock extends Block {
    private final IFissionBlanketType type;

    public FissionBlanketBlock(Properties properties, IFissionBlanketType type) {
        super(properties);
        this.type = type;
    }
}

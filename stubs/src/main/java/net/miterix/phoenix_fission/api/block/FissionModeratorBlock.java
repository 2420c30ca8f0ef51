package net.miterix.phoenix_fission.api.block;

import net.minecraft.world.level.block.Block;
import net.miterix.phoenix_fission.api.block.iface.IFissionModeratorType;

/** Stand-in (Phoenix Fission): a reactor moderator block of a given type. */
public class FissionModeratorBlock extends Block {
    private final IFissionModeratorType type;

    public FissionModeratorBlock(Properties properties, IFissionModeratorType type) {
        super(properties);
        this.type = type;
    }
}

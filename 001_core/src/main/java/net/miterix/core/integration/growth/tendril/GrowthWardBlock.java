package net.miterix.core.integration.growth.tendril;

import net.minecraft.world.level.block.Block;

/**
 * The tendril-containment block. It has no behaviour of its own; it marks a protected zone of
 * radius {@link #PROTECTION_RADIUS} around itself.
 */
public class GrowthWardBlock extends Block {

    /**
     * Half-extent of the protected zone in blocks.
     */
    public static final int PROTECTION_RADIUS = 6;

    /**
     * A half-extent of 6 gives a zone 13 blocks across on each axis, centred on the ward.
     */
    public GrowthWardBlock(Properties properties) {
        super(properties);
    }
}

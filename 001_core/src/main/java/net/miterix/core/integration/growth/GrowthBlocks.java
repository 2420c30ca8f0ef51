/*
 * Registers the growth shell and tendril as plain blocks with iron-block properties, each with its
 * own item, through the shared Registrate; both are created when the class initialises.
 */
package net.miterix.core.integration.growth;

import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.miterix.core.common.registry.PhoenixRegistration;

/** The blocks a growth machine grows: its shell, which each stage places, and its tendrils. */
public final class GrowthBlocks {

    private GrowthBlocks() {}

    /**
     * Used as the growth multiblocks' appearance block and as the block their 'C' pattern
     * positions accept in GrowthMachines.
     */
    public static final BlockEntry<Block> GROWTH_SHELL = PhoenixRegistration.REGISTRATE
            .block("growth_shell", Block::new)
            .initialProperties(() -> Blocks.IRON_BLOCK)
            .lang("Growth Shell")
            .item()
            .build()
            .register();

    public static final BlockEntry<Block> GROWTH_TENDRIL = PhoenixRegistration.REGISTRATE
            .block("growth_tendril", Block::new)
            .initialProperties(() -> Blocks.IRON_BLOCK)
            .lang("Growth Tendril")
            .item()
            .build()
            .register();

    /**
     * Empty: calling it only forces this class to initialise, which runs the registrations above.
     */
    public static void init() {}
}

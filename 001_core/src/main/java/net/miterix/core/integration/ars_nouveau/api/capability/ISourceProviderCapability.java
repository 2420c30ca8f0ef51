/*
 * Exposes an Ars Nouveau source tile from GregTech machine block entities through a sided NeoForge
 * block capability. register walks the block registry and, for each MetaMachineBlock, attaches a
 * provider that returns the block entity itself when it implements this interface, otherwise null.
 * find then queries that capability at a block entity's own position and state. Lookups only
 * resolve for blocks that register covered during the capabilities event.
 */
package net.miterix.core.integration.ars_nouveau.api.capability;

import com.gregtechceu.gtceu.api.block.MetaMachineBlock;
import com.hollingsworth.arsnouveau.api.source.ISourceTile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.miterix.core.PhoenixCore;

import org.jetbrains.annotations.Nullable;

/**
 * Capability for machine block entities that hold a source tile.
 */
public interface ISourceProviderCapability {

    BlockCapability<ISourceProviderCapability, Direction> CAPABILITY =
            BlockCapability.createSided(PhoenixCore.id("source_provider"), ISourceProviderCapability.class);

    ISourceTile getSource();

    /**
     * Returns null when the block entity has no level; otherwise it asks with a null side for the
     * unsided view.
     */
    public static @Nullable ISourceProviderCapability find(BlockEntity be) {
        if(be.getLevel() == null) {
            return null;
        }
        return be.getLevel().getCapability(CAPABILITY, be.getBlockPos(), be.getBlockState(), be, null);
    }

    static void register(RegisterCapabilitiesEvent event) {
        // Only MetaMachineBlock instances already in the registry when the event fires get a
        // provider.
        for(Block block : BuiltInRegistries.BLOCK) {
            if (block instanceof MetaMachineBlock) {
                event.registerBlock(
                        CAPABILITY,
                        (Level level, BlockPos pos, BlockState state, BlockEntity be, Direction side) ->
                                be instanceof ISourceProviderCapability p ? p : null,
                        block
                );
            }
        }
    }
}

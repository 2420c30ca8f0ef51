package net.miterix.conflux.common.pipe;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.Nullable;

/** Stand-in: the block capability of a one-type data store. */
public final class ConfluxDataCapability {
    public static final BlockCapability<IConfluxDataHandler, Direction> CAPABILITY =
            BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("phoenixconflux", "data_handler"), IConfluxDataHandler.class);

    private ConfluxDataCapability() {}

    /** The store of the block entity, reached from the side, or null. */
    @Nullable
    public static IConfluxDataHandler find(BlockEntity entity, Direction side) {
        return entity.getLevel() == null ? null
                : entity.getLevel().getCapability(CAPABILITY, entity.getBlockPos(), entity.getBlockState(), entity, side);
    }
}

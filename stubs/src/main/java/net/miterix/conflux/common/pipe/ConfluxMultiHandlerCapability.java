package net.miterix.conflux.common.pipe;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.Nullable;

/** Stand-in: the block capability of a store taking data of any type. */
public final class ConfluxMultiHandlerCapability {
    public static final BlockCapability<IConfluxMultiHandler, Direction> CAPABILITY =
            BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("phoenixconflux", "multi_handler"), IConfluxMultiHandler.class);

    private ConfluxMultiHandlerCapability() {}

    @Nullable
    public static IConfluxMultiHandler find(BlockEntity entity, Direction side) {
        return entity.getLevel() == null ? null
                : entity.getLevel().getCapability(CAPABILITY, entity.getBlockPos(), entity.getBlockState(), entity, side);
    }
}

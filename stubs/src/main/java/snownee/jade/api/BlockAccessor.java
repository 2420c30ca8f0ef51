package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/** Stand-in: the looked-at block, on the side asking: its block entity, and on the client the data the server sent. */
public interface BlockAccessor {
    @Nullable
    BlockEntity getBlockEntity();

    CompoundTag getServerData();
}

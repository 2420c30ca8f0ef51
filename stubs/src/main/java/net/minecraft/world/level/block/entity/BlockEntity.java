package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Stand-in: the data and logic a level keeps for one block. */
public abstract class BlockEntity {
    protected final BlockPos worldPosition;
    @Nullable
    protected Level level;
    private BlockState blockState;
    private boolean remove;

    /**
     * The type is dropped in this stub, unlike Minecraft's block entity, which keeps it and
     * returns it from getType.
     */
    protected BlockEntity(@Nullable BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    @Nullable
    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public boolean hasLevel() {
        return level != null;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    /** NeoForge: called once the level has the block entity. */
    public void onLoad() {}

    /** Marks the block entity's data changed, for the chunk to be saved; the stand-in's level saves no chunks. */
    public void setChanged() {}

    /** Writes the block entity's data as its chunk is saved; the stand-in's level saves no chunks. */
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {}

    /** Reads the block entity's data as its chunk is loaded. */
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {}

    /** NeoForge: called as the chunk holding the block entity unloads. */
    public void onChunkUnloaded() {}

    public void setRemoved() {
        remove = true;
    }

    public void clearRemoved() {
        remove = false;
    }

    public boolean isRemoved() {
        return remove;
    }
}

package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in: one loaded chunk of a level, seen through its block entities. */
public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    /** The block entities in this chunk's column, by position. */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> out = new LinkedHashMap<>();
        for (BlockEntity entity : level.blockEntities()) {
            if (new ChunkPos(entity.getBlockPos()).x == pos.x && new ChunkPos(entity.getBlockPos()).z == pos.z) {
                out.put(entity.getBlockPos(), entity);
            }
        }
        return out;
    }
}

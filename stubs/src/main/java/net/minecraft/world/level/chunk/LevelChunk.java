package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;

/** Stand-in: one loaded chunk of a level, seen through its block entities and its sections of blocks. */
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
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

    /** The column's sections, bottom to top. */
    public LevelChunkSection[] getSections() {
        LevelChunkSection[] sections = new LevelChunkSection[level.getHeight() >> 4];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection(level, new BlockPos(pos.getMinBlockX(), getSectionYFromSectionIndex(i) << 4, pos.getMinBlockZ()));
        }
        return sections;
    }

    public int getSectionYFromSectionIndex(int index) {
        return (level.getMinBuildHeight() >> 4) + index;
    }

    /** The height above the column's highest block (the floor of the level when it has none). */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = level.getMinBuildHeight() + level.getHeight() - 1; y >= level.getMinBuildHeight(); y--) {
            if (!level.getBlockState(new BlockPos(pos.getMinBlockX() + (x & 15), y, pos.getMinBlockZ() + (z & 15))).isAir()) return y + 1;
        }
        return level.getMinBuildHeight();
    }
}

package com.hollingsworth.arsnouveau.common.block.tile;

import com.hollingsworth.arsnouveau.ArsNouveau;
import com.hollingsworth.arsnouveau.api.source.ISourceTile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in: a Source Jar's store of Source, up to 10,000. */
public class SourceJarTile extends BlockEntity implements ISourceTile {
    public static final int CAPACITY = 10_000;

    /**
     * Never saved or loaded in this stub, so a reloaded jar starts empty; Ars Nouveau's jar keeps
     * its Source in NBT.
     */
    private int source;

    public SourceJarTile(BlockPos pos, BlockState state) {
        super(ArsNouveau.SOURCE_JAR_TILE.get(), pos, state);
    }

    @Override
    public int getTransferRate() {
        return CAPACITY;
    }

    @Override
    public boolean canAcceptSource() {
        return source < CAPACITY;
    }

    @Override
    public int getSource() {
        return source;
    }

    @Override
    public int getMaxSource() {
        return CAPACITY;
    }

    @Override
    public int setSource(int source) {
        this.source = Math.max(0, Math.min(CAPACITY, source));
        setChanged();
        return this.source;
    }

    @Override
    public int addSource(int amount) {
        int before = source;
        return setSource(source + Math.max(0, amount)) - before;
    }

    @Override
    public int removeSource(int amount) {
        int before = source;
        return before - setSource(source - Math.max(0, amount));
    }
}

package com.hollingsworth.arsnouveau.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Stand-in: Ars Nouveau's particle helpers; a stream is kept (nothing is drawn) for the host to read. */
public final class ParticleUtil {
    /** A stream of Source particles flying from one block to another. */
    public record FollowProjectile(Level level, BlockPos from, BlockPos to, ParticleColor color) {}

    private static final List<FollowProjectile> SPAWNED = new ArrayList<>();

    private ParticleUtil() {}

    public static void spawnFollowProjectile(Level level, BlockPos from, BlockPos to, ParticleColor color) {
        SPAWNED.add(new FollowProjectile(level, from.immutable(), to.immutable(), color));
    }

    /** Host: the streams spawned, in order. */
    public static List<FollowProjectile> spawned() {
        return SPAWNED;
    }
}

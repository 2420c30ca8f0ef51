/*
 * Keeps a per-dimension set of Source hatch positions, filled by add and emptied by remove. After
 * every server tick, each hatch still there trades Source with nearby Ars Nouveau Source tiles:
 * input hatches pull into their container, output hatches push out, each up to the container's
 * transfer rate.
 */
package net.miterix.core.integration.ars_nouveau.common.event;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.hollingsworth.arsnouveau.api.source.ISourceTile;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.miterix.core.configs.PhoenixConfigs;
import net.miterix.core.integration.ars_nouveau.api.machine.trait.NotifiableSourceContainer;
import net.miterix.core.integration.ars_nouveau.common.data.multiblock.part.source.SourceHatchPartMachine;

/**
 * The loaded Source hatches, by dimension. After each server tick an input hatch draws Source from the jars within
 * {@code sourceHatch.sourceJarCheckRadius} blocks and an output hatch fills them, up to the hatch's rate.
 */
@EventBusSubscriber(modid = "phoenixcore")
public final class SourceHatchTracker {
    /**
     * The concurrent map and sets let add and remove run while onServerTick iterates a set,
     * without a ConcurrentModificationException.
     */
    private static final Map<ResourceKey<Level>, Set<BlockPos>> HATCHES = new ConcurrentHashMap<>();

    private SourceHatchTracker() {}

    public static void add(ResourceKey<Level> dimension, BlockPos pos) {
        // An immutable copy is stored, so a mutable position the caller reuses cannot change the
        // set's entry.
        HATCHES.computeIfAbsent(dimension, d -> ConcurrentHashMap.newKeySet()).add(pos.immutable());
    }

    public static void remove(ResourceKey<Level> dimension, BlockPos pos) {
        Set<BlockPos> hatches = HATCHES.get(dimension);
        // An unknown dimension or position is ignored; a set that becomes empty stays in the map.
        if (hatches != null) hatches.remove(pos);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        for (ServerLevel level : event.getServer().getAllLevels()) {
            for (BlockPos pos : HATCHES.getOrDefault(level.dimension(), Set.of())) {
                // A position whose block entity is no longer a Source hatch is skipped but kept.
                if (level.getBlockEntity(pos) instanceof SourceHatchPartMachine hatch) exchange(level, hatch);
            }
        }
    }

    /** Moves Source between the hatch and the jars around it, nearest rows first, up to the hatch's rate. */
    private static void exchange(ServerLevel level, SourceHatchPartMachine hatch) {
        NotifiableSourceContainer store = hatch.getSourceContainer();
        boolean draws = hatch.getIo() == IO.IN;
        int budget = store.getTransferRate();
        int radius = PhoenixConfigs.INSTANCE.sourceHatch.sourceJarCheckRadius;
        BlockPos centre = hatch.getBlockPos();
        // The scan covers a cube of side 2 × radius + 1 (17 at the default 8, so 4,913 positions),
        // starting at the negative corner and stepping through x, then y, then z, and stops once
        // the budget is spent.
        for (int dx = -radius; dx <= radius && budget > 0; dx++) {
            for (int dy = -radius; dy <= radius && budget > 0; dy++) {
                for (int dz = -radius; dz <= radius && budget > 0; dz++) {
                    if (!(level.getBlockEntity(centre.offset(dx, dy, dz)) instanceof ISourceTile jar)) continue;
                    // The container takes what fits, and the jar gives or receives only that much:
                    // an input hatch with budget 50 beside a jar of 20 draws 20, leaving 30 for
                    // the next jar.
                    int moved = draws
                            ? jar.removeSource(store.addSource(Math.min(budget, jar.getSource())))
                            : jar.addSource(store.removeSource(Math.min(budget, jar.getMaxSource() - jar.getSource())));
                    budget -= moved;
                }
            }
        }
    }
}

/*
 * Rewrites the surface indicators of every registered GregTech ore vein after each data reload, so
 * that each vein marks its surface with a crystal rose of its primary material. reload waits on
 * the preparation barrier and then runs apply on the game executor. apply walks the ORE_VEIN
 * registry and calls processVein for each entry. processVein picks a material through
 * findPrimaryMaterial, builds a CrystalRoseIndicatorGenerator and hands it to setIndicators, which
 * swaps the definition's indicator list. Once all veins are done, the ore vein cache is
 * invalidated so later generation uses the new indicators.
 */
package net.miterix.core.common.data.worldgen;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.worldgen.GTLayerPattern;
import com.gregtechceu.gtceu.api.data.worldgen.GTOreDefinition;
import com.gregtechceu.gtceu.api.data.worldgen.WorldGenLayers;
import com.gregtechceu.gtceu.api.data.worldgen.WorldGeneratorUtils;
import com.gregtechceu.gtceu.api.data.worldgen.generator.IndicatorGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.VeinGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.indicators.SurfaceIndicatorGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.veins.DikeVeinGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.veins.LayeredVeinGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.veins.VeinedVeinGenerator;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.common.data.GTMaterialBlocks;
import com.mojang.datafixers.util.Either;
import com.tterrag.registrate.util.entry.BlockEntry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.resource.ContextAwareReloadListener;
import net.miterix.core.PhoenixAPI;
import net.miterix.core.common.data.materials.PhoenixMaterialFlags;

public class CrystalRoseVeinHook extends ContextAwareReloadListener implements PreparableReloadListener {

    /**
     * A single instance is registered on every reload event.
     */
    public static final CrystalRoseVeinHook INSTANCE = new CrystalRoseVeinHook();

    private CrystalRoseVeinHook() {}

    /**
     * Must be subscribed to AddReloadListenerEvent for any of this to run.
     */
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(INSTANCE);
    }

    @Override
    public CompletableFuture<Void> reload(PreparationBarrier stage, ResourceManager resourceManager,
                                          ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                          Executor backgroundExecutor, Executor gameExecutor) {
        // There is nothing to prepare, so null is passed through the barrier and all work happens
        // in apply on the game executor, using the registry lookup from the listener's context.
        return stage.wait(null).thenRunAsync(this::apply, gameExecutor);
    }

    private void apply() {
        HolderLookup.RegistryLookup<GTOreDefinition> lookup = getRegistryLookup()
                .lookupOrThrow(GTRegistries.Keys.ORE_VEIN);
        // A single random source is shared by all veins and is only consumed when layer blocks are
        // rolled in findPrimaryMaterial.
        RandomSource dummyRandom = RandomSource.create(); // Use a dummy random to query the vein safely

        // toList takes a snapshot of the registry entries before any definition is modified.
        for (Holder.Reference<GTOreDefinition> holder : lookup.listElements().toList()) {
            // Each vein has its own try block, so a failing vein is logged with its registry key
            // and the remaining veins are still processed.
            try {
                GTOreDefinition def = holder.value();
                processVein(def, dummyRandom);
            } catch (Exception e) {
                PhoenixAPI.LOGGER.error("CrystalRoseVeinHook failed for vein '{}'", holder.key().location(), e);
            }
        }
        // Runs once after the loop, even if some veins failed, so cached vein data reflects the
        // replaced indicators.
        WorldGeneratorUtils.invalidateOreVeinCache();
    }

    private void processVein(GTOreDefinition def, RandomSource dummyRandom) {
        Material primaryMat = findPrimaryMaterial(def, dummyRandom);
        // A vein with no Material-based block anywhere keeps its existing indicators.
        if (primaryMat == null) return;

        // Veins in the NETHERRACK layer place the rose below; every other layer places it above.
        SurfaceIndicatorGenerator.IndicatorPlacement placement = def.layer() == WorldGenLayers.NETHERRACK
                ? SurfaceIndicatorGenerator.IndicatorPlacement.BELOW
                : SurfaceIndicatorGenerator.IndicatorPlacement.ABOVE;

        // Every vein gets the same radius of 3 and density of 0.4; only the block state and
        // placement vary.
        CrystalRoseIndicatorGenerator rose = new CrystalRoseIndicatorGenerator()
                .state(getCrystalRoseState(primaryMat))
                .placement(placement)
                .radius(3)
                .density(0.4f);

        // This replaces all existing indicators, not just the surface one, with this single
        // generator.
        setIndicators(def, rose);
    }

    /**
     * Search order: the first SurfaceIndicatorGenerator whose block is a Material, then the vein
     * generator (layered patterns in order, or the first entry of a dike or veined generator).
     * Returns null when none of these yields a Material.
     */
    private static Material findPrimaryMaterial(GTOreDefinition def, RandomSource dummyRandom) {
        for (IndicatorGenerator ig : def.indicatorGenerators()) {
            if (ig instanceof SurfaceIndicatorGenerator sig) {
                Either<BlockState, Material> blockEither = sig.block();
                if (blockEither != null && blockEither.right().isPresent()) {
                    return blockEither.right().get();
                }
            }
        }

        VeinGenerator generator = def.veinGenerator();

        if (generator instanceof LayeredVeinGenerator layered) {
            List<GTLayerPattern> patterns = layered.getLayerPatterns();
            if (patterns != null) {
                for (GTLayerPattern pattern : patterns) {
                    for (GTLayerPattern.Layer layer : pattern.layers) {
                        // The pick goes through rollBlock with the shared random, so for layers
                        // mixing block states and materials the result depends on the roll; the
                        // first layer yielding a Material wins.
                        Either<List<OreConfiguration.TargetBlockState>, Material> rolled = layer.rollBlock(dummyRandom);
                        if (rolled.right().isPresent()) {
                            return rolled.right().get();
                        }
                    }
                }
            }
        } else if (generator instanceof DikeVeinGenerator dike) {
            if (dike.blocks != null && !dike.blocks.isEmpty()) {
                // Only the first dike entry is inspected; later entries are ignored even if they
                // hold a Material.
                Either<List<OreConfiguration.TargetBlockState>, Material> rolled = dike.blocks.get(0).block();
                if (rolled.right().isPresent()) {
                    return rolled.right().get();
                }
            }
        } else if (generator instanceof VeinedVeinGenerator veined) {
            if (veined.oreBlocks != null && !veined.oreBlocks.isEmpty()) {
                Either<List<OreConfiguration.TargetBlockState>, Material> rolled = veined.oreBlocks.get(0).block();
                if (rolled.right().isPresent()) {
                    return rolled.right().get();
                }
            }
        }

        return null;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void setIndicators(GTOreDefinition def, Object indicator) {
        // When the list returned by the accessor is mutable, it is edited in place.
        List current = def.indicatorGenerators();
        try {
            current.clear();
            current.add(indicator);
        } catch (UnsupportedOperationException e) {
            // Unmodifiable list — fall back to reflection on the field.
            try {
                // The fallback writes a new single-element ArrayList into the declared
                // indicatorGenerators field; if that fails too, the error is logged and the
                // definition keeps its old list.
                Field f = GTOreDefinition.class.getDeclaredField("indicatorGenerators");
                f.setAccessible(true);
                List replacement = new ArrayList();
                replacement.add(indicator);
                f.set(def, replacement);
            } catch (ReflectiveOperationException | RuntimeException e2) {
                PhoenixAPI.LOGGER.error("CrystalRoseVeinHook: could not replace indicator generators (GTOreDefinition may be a record; use an accessor mixin instead)", e2);
            }
        }
    }

    private static BlockState getCrystalRoseState(Material material) {
        // Looks up the block generated for the crystal_rose flag and this material; without one,
        // the vanilla poppy is used.
        BlockEntry<?> roseEntry = GTMaterialBlocks.MATERIAL_BLOCKS.get(PhoenixMaterialFlags.crystal_rose, material);
        return roseEntry != null ? roseEntry.get().defaultBlockState() : Blocks.POPPY.defaultBlockState();
    }
}

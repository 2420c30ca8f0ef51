/*
 * Registers two extra ore veins, reloads the server's data, and inspects the indicator generators
 * each vein ends up with. Each GT gem vein must carry exactly one CrystalRoseIndicatorGenerator
 * that places only the rose of the vein's first ore. The antimatter vein, whose material has no
 * rose, must fall back to poppies. The stone vein, which holds no material, keeps the indicator it
 * was registered with. The placed helper runs the generator at a fixed spot with a fixed seed, so
 * the placed map is repeatable.
 */
package net.miterix.core.common.data.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.worldgen.GTOreDefinition;
import com.gregtechceu.gtceu.api.data.worldgen.WorldGenLayers;
import com.gregtechceu.gtceu.api.data.worldgen.generator.IndicatorGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.indicators.SurfaceIndicatorGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.veins.VeinedVeinGenerator;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.common.data.GTMaterialBlocks;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.miterix.core.PhoenixCore;
import net.miterix.core.TestHost;
import net.miterix.core.common.data.materials.PhoenixMaterialFlags;

/** On each data load every ore vein is marked by crystal roses of its first ore. */
class CrystalRoseVeinHookTest {
    /**
     * The vein centre for every generate call; its y of 64 gives the surface row asserted below a
     * known height.
     */
    private static final BlockPos ORIGIN = new BlockPos(0, 64, 0);

    private static BlockState rose(Material material) {
        // Fetches the block that the crystal_rose flag made for the material and takes its default
        // state, which is what the indicator places.
        return GTMaterialBlocks.MATERIAL_BLOCKS.get(PhoenixMaterialFlags.crystal_rose, material).get().defaultBlockState();
    }

    /** What the vein's one indicator places around a vein at ORIGIN. */
    private static Map<BlockPos, BlockState> placed(ResourceLocation vein) {
        List<IndicatorGenerator> indicators = GTRegistries.ORE_VEINS.get(vein).indicatorGenerators();
        // The vein id is the failure message, so a vein with the wrong number of indicators is
        // named.
        assertEquals(1, indicators.size(), vein.toString());
        // Seed 7 makes the random placement the same on every run.
        return assertInstanceOf(CrystalRoseIndicatorGenerator.class, indicators.get(0)).generate(ORIGIN, RandomSource.create(7));
    }

    @Test
    void eachVeinShowsTheRoseOfItsOreOrPoppiesAndVeinsOfPlainBlocksKeepTheirIndicators() {
        MinecraftServer server = TestHost.boot();
        // A data pack adds a vein of a material with no ore (so no rose) and one of plain blocks.
        Material antimatter = GTRegistries.MATERIALS.get(PhoenixCore.id("stabilized_antimatter"));
        // A vein whose only block is the antimatter material, given as the right side of the
        // Either, with no indicators of its own.
        Registry.register(GTRegistries.ORE_VEINS, PhoenixCore.id("antimatter_vein"), new GTOreDefinition(WorldGenLayers.STONE,
                new VeinedVeinGenerator(List.of(new VeinedVeinGenerator.VeinBlockDefinition(Either.right(antimatter), 1))), List.of()));
        // Kept in a local so the last assertion can check by identity that this indicator was not
        // replaced.
        SurfaceIndicatorGenerator stone = new SurfaceIndicatorGenerator(Either.left(Blocks.STONE.defaultBlockState()));
        Registry.register(GTRegistries.ORE_VEINS, PhoenixCore.id("stone_vein"), new GTOreDefinition(WorldGenLayers.STONE,
                new VeinedVeinGenerator(List.of()), List.of(stone)));

        // The reload is where the hook runs, so both veins must be registered before it.
        server.reloadResources().join();

        assertEquals(Set.of(rose(GTMaterials.Sapphire.get())), Set.copyOf(placed(GTCEu.id("sapphire_vein")).values()));
        assertEquals(Set.of(rose(GTMaterials.Diamond.get())), Set.copyOf(placed(GTCEu.id("diamond_vein")).values()));
        Map<BlockPos, BlockState> nether = placed(GTCEu.id("topaz_vein"));
        assertEquals(Set.of(rose(GTMaterials.Topaz.get())), Set.copyOf(nether.values()));
        // Every rose of the topaz vein sits at y 63, one below ORIGIN's 64.
        assertEquals(Set.of(ORIGIN.getY() - 1), Set.copyOf(nether.keySet().stream().map(BlockPos::getY).toList()));
        // Stabilized antimatter yields no rose, so the generator places poppies; the map must not
        // be empty.
        Map<BlockPos, BlockState> poppies = placed(PhoenixCore.id("antimatter_vein"));
        assertFalse(poppies.isEmpty());
        assertEquals(Set.of(Blocks.POPPY.defaultBlockState()), Set.copyOf(poppies.values()));
        // assertSame checks identity, so a copy or replacement of the stone indicator would fail.
        assertSame(stone, GTRegistries.ORE_VEINS.get(PhoenixCore.id("stone_vein")).indicatorGenerators().get(0));
    }
}

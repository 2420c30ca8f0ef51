package net.miterix.conflux.common.dimension;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Stand-in: Conflux's dimensions, added to the server as it starts: the Ethereal Spawn and one
 * {@code phoenixconflux:conflux/<discipline>} dimension a discipline.
 */
public final class ConfluxDimensionFactory {
    public static final List<String> DISCIPLINES = List.of("phoenix", "sculk", "void", "sealed_a", "sealed_b");

    private ConfluxDimensionFactory() {}

    public static ResourceKey<Level> getDimensionKey(String discipline) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("phoenixconflux", "conflux/" + discipline));
    }

    /** Takes the player to the discipline's dimension, at its origin. */
    public static boolean visitDisciplineDimension(ServerPlayer player, String discipline) {
        ServerLevel level = player.server.getLevel(getDimensionKey(discipline));
        if (level == null) return false;
        player.setLevel(level);
        player.setPos(0.5, 65, 0.5);
        return true;
    }

    /** Host: the server starts with Conflux's dimensions. */
    public static void createAll(MinecraftServer server) {
        server.addLevel(EtherealSpawnDimension.DIMENSION_KEY, new ChunkGenerator());
        for (String discipline : DISCIPLINES) server.addLevel(getDimensionKey(discipline), new DisciplineChunkGenerator(discipline));
    }
}

/*
 * Scans loaded chunks around a player in a discipline dimension for that discipline's worldgen
 * ores and caches a per-chunk, per-block tally. For persistent disciplines, it also writes those
 * tallies into the team's ore memory. scanStep does a bounded amount of scanning per call and
 * fills the static CACHE. readings then serves markers either from that cache or from stored
 * memory, depending on the discipline's persistence setting. oresFor resolves and caches the ore
 * set per discipline, and tier gates memory writes on research progress. The static maps are
 * shared by all players and dimensions.
 */
package net.miterix.core.integration.solaris;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.neoforge.common.NeoForge;
import net.miterix.conflux.ConfluxConfigs;
import net.miterix.conflux.api.ConfluxApi;
import net.miterix.conflux.api.OreMemoryData;
import net.miterix.conflux.api.OreSenseApi;
import net.miterix.conflux.api.OreSenseEvent;
import net.miterix.conflux.common.dimension.DisciplineTheme;
import net.miterix.conflux.common.dimension.DisciplineThemeRegistry;
import net.miterix.conflux.common.dimension.worldgen.DisciplineWorldgenConfig;
import net.miterix.conflux.common.research.ResearchNode;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.miterix.conflux.common.research.ResearchTree;
import net.miterix.conflux.common.research.ResearchTreeRegistry;
import net.miterix.conflux.common.research.WorldResearchData;

import org.jetbrains.annotations.Nullable;

/** Server-side chunk ore scanner backing the Ore Sense view: scans chunks near the player for the
 *  dimension's own ores. */
final class OreSense {

    /**
     * Age in game ticks after which a cached chunk scan is stale and may be rescanned; at 20 ticks
     * per second this is 150 seconds.
     */
    private static final int RESCAN_TICKS = 3000;
    /**
     * Caps how many chunks one scanStep call actually scans, so the work spreads over many calls.
     */
    private static final int SCANS_PER_STEP = 2;
    /**
     * Once the cache grows past this many entries, scanStep drops the whole map rather than
     * evicting single entries.
     */
    private static final int MAX_CACHE = 4096;
    /**
     * Cap on markers returned by readings and remembered, applied after sorting nearest first.
     */
    private static final int MAX_MARKERS = 128;

    /** One ore-block tally for a chunk, centered on its ore mass (coarse). */
    record Reading(int chunkX, int chunkZ, Block block, int count, int x, int y, int z, int minY, int maxY) {}

    /**
     * Includes the dimension so equal chunk coordinates in different dimensions get separate
     * entries.
     */
    private record ScanKey(ResourceKey<Level> dimension, int chunkX, int chunkZ) {}

    /**
     * gameTime is the level's game time at scan, compared against RESCAN_TICKS.
     */
    private record Scan(long gameTime, List<Reading> readings) {}

    /**
     * Per-chunk scan results for all players, written by scanStep and read by readings.
     */
    private static final Map<ScanKey, Scan> CACHE = new HashMap<>();
    private static final Map<String, Set<Block>> ORE_BLOCKS = new HashMap<>();
    /**
     * Theme instance each ORE_BLOCKS entry was built from, compared by identity in oresFor.
     */
    private static final Map<String, Object> ORE_SOURCE = new HashMap<>();

    private OreSense() {}

    /** The player's ore-map tier (0 none, 1/2/3 by discipline progress), scaled by the percentage of the
     *  discipline's research tree completed. */
    static int tier(ServerPlayer player) {
        String discipline = ConfluxApi.discipline(player);
        if (discipline == null) {
            return 0;
        }
        ResearchTree tree = null;
        // The first tree whose discipline matches is used.
        for (ResearchTree candidate : ResearchTreeRegistry.INSTANCE.getAllTrees()) {
            if (discipline.equals(candidate.discipline)) {
                tree = candidate;
                break;
            }
        }
        if (tree == null || tree.getNodes().isEmpty()) {
            return 0;
        }
        UUID team = ResearchTeamHelper.getTeamId(player);
        Set<ResourceLocation> unlocked = WorldResearchData.get(player.serverLevel()).getUnlocked(team);
        int done = 0;
        for (ResearchNode node : tree.getNodes()) {
            if (unlocked.contains(node.id)) {
                done++;
            }
        }
        if (done == 0) {
            return 0;
        }
        // Truncating integer percent; e.g. 7 of 30 nodes gives 700 / 30 = 23. Thresholds are
        // checked highest first. Any nonzero progress below both thresholds still yields tier 1.
        int percent = done * 100 / tree.getNodes().size();
        ConfluxConfigs.SolarisConfigs config = ConfluxConfigs.INSTANCE.solaris;
        if (percent >= config.oreTier3Percent) {
            return 3;
        }
        if (percent >= config.oreTier2Percent) {
            return 2;
        }
        return 1;
    }

    /** Conflux discipline dimensions are {@code phoenixconflux:conflux/<discipline>}; null elsewhere. */
    @Nullable
    static String disciplineOf(ServerLevel level) {
        ResourceLocation location = level.dimension().location();
        // E.g. phoenixconflux:conflux/void yields "void".
        if (location.getNamespace().equals("phoenixconflux") && location.getPath().startsWith("conflux/")) {
            return location.getPath().substring("conflux/".length());
        }
        return null;
    }

    /** Scans a few nearby loaded chunks that are missing or stale, walking outward ring by ring. */
    static void scanStep(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        String discipline = disciplineOf(level);
        if (discipline == null) {
            return;
        }
        Set<Block> ores = oresFor(discipline);
        if (ores.isEmpty()) {
            return;
        }
        if (CACHE.size() > MAX_CACHE) {
            CACHE.clear();
        }
        int radius = ConfluxConfigs.INSTANCE.solaris.oreSenseRadiusChunks;
        ChunkPos center = player.chunkPosition();
        long now = level.getGameTime();
        int scanned = 0;
        for (int ring = 0; ring <= radius && scanned < SCANS_PER_STEP; ring++) {
            for (int dx = -ring; dx <= ring && scanned < SCANS_PER_STEP; dx++) {
                for (int dz = -ring; dz <= ring && scanned < SCANS_PER_STEP; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) {
                        continue;
                    }
                    int cx = center.x + dx;
                    int cz = center.z + dz;
                    ScanKey key = new ScanKey(level.dimension(), cx, cz);
                    Scan known = CACHE.get(key);
                    if (known != null && now - known.gameTime() < RESCAN_TICKS) {
                        continue;
                    }
                    // Unloaded chunks are skipped and picked up on a later step once loaded.
                    LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz); // getChunkNow: never generate
                    if (chunk == null) {
                        continue;
                    }
                    List<Reading> found = scan(chunk, ores);
                    // All readings are cached, even small ones; the oreSenseMinBlocks filter is
                    // applied later, in readings and remember.
                    CACHE.put(key, new Scan(now, found));
                    // Memory is written only when a chunk is actually rescanned, at most once per
                    // RESCAN_TICKS per chunk.
                    remember(player, level, discipline, cx, cz, found);
                    scanned++;
                }
            }
        }
    }

    /** Whether {@code discipline} retains what Ore Sense sees. */
    private static boolean persistent(String discipline) {
        return OreSenseApi.getPersistence(discipline) == OreSenseApi.Persistence.PERSISTENT;
    }

    /** For persistent disciplines and players with a tier, posts a {@link OreSenseEvent.Remember} per large
     *  enough reading (listeners can cancel them), then replaces this chunk's stored memories with whatever
     *  survived. */
    private static void remember(ServerPlayer player, ServerLevel level, String discipline, int cx, int cz, List<Reading> found) {
        // tier walks the whole research tree, so this runs once per scanned chunk.
        if (!persistent(discipline) || tier(player) == 0) {
            return;
        }
        ConfluxConfigs.SolarisConfigs config = ConfluxConfigs.INSTANCE.solaris;
        UUID team = ResearchTeamHelper.getTeamId(player);
        String dimension = level.dimension().location().toString();
        List<OreMemoryData.Memory> memories = new ArrayList<>();
        for (Reading reading : found) {
            if (reading.count() < config.oreSenseMinBlocks) {
                continue; // trace veins: never revealed, never remembered
            }
            OreSenseEvent.Remember event = new OreSenseEvent.Remember(
                    level.getServer(), team, discipline, reading.block(), cx, cz, reading.count());
            if (NeoForge.EVENT_BUS.post(event).isCanceled()) {
                continue;
            }
            memories.add(new OreMemoryData.Memory(dimension, cx, cz,
                    BuiltInRegistries.BLOCK.getKey(reading.block()).toString(),
                    reading.count(), reading.x(), reading.y(), reading.z(), reading.minY(), reading.maxY()));
        }
        // Runs even when every reading was filtered or canceled, passing an empty list.
        OreMemoryData.get(level).replaceChunk(team, dimension, cx, cz, memories);
    }

    /** Nearest markers in {@code player}'s current dimension. Persistent disciplines read the team's ore
     *  memory; transient disciplines show only what is currently scanned and within range. */
    static List<Reading> readings(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        ConfluxConfigs.SolarisConfigs config = ConfluxConfigs.INSTANCE.solaris;
        String discipline = disciplineOf(level);
        // Non-discipline dimensions fall through to the cache path. scanStep never fills the cache
        // for them, so they get an empty list.
        if (discipline != null && persistent(discipline)) {
            return remembered(player, level);
        }
        int radius = config.oreSenseRadiusChunks;
        ChunkPos center = player.chunkPosition();
        List<Reading> out = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Reads cached scans at any age within the square radius; nothing here rescans.
                Scan scan = CACHE.get(new ScanKey(level.dimension(), center.x + dx, center.z + dz));
                if (scan == null) {
                    continue;
                }
                for (Reading reading : scan.readings()) {
                    if (reading.count() >= config.oreSenseMinBlocks) {
                        out.add(reading);
                    }
                }
            }
        }
        // Sorts by squared distance from the player to each reading's ore centroid.
        out.sort(Comparator.comparingDouble(r -> player.distanceToSqr(r.x(), r.y(), r.z())));
        // subList returns a view backed by out.
        return out.size() > MAX_MARKERS ? out.subList(0, MAX_MARKERS) : out;
    }

    /** Markers from the team's stored ore memory for this dimension - everything remembered. */
    private static List<Reading> remembered(ServerPlayer player, ServerLevel level) {
        UUID team = ResearchTeamHelper.getTeamId(player);
        List<Reading> out = new ArrayList<>();
        for (OreMemoryData.Memory memory : OreMemoryData.get(level).forTeam(team, level.dimension().location().toString())) {
            // tryParse returns null for a malformed id, which is skipped.
            ResourceLocation id = ResourceLocation.tryParse(memory.block());
            if (id == null) {
                continue;
            }
            Block block = BuiltInRegistries.BLOCK.get(id);
            // The block registry resolves unknown ids to air.
            if (block == Blocks.AIR) {
                continue; // a stored block id that no longer resolves
            }
            out.add(new Reading(memory.chunkX(), memory.chunkZ(), block, memory.count(),
                    memory.x(), memory.y(), memory.z(), memory.minY(), memory.maxY()));
        }
        out.sort(Comparator.comparingDouble(r -> player.distanceToSqr(r.x(), r.y(), r.z())));
        return out.size() > MAX_MARKERS ? out.subList(0, MAX_MARKERS) : out;
    }

    /** The blocks Ore Sense scans for in {@code discipline}: the ores of its worldgen config. Keyed on the
     *  theme instance so it refreshes when the theme changes. */
    private static Set<Block> oresFor(String discipline) {
        DisciplineTheme theme = DisciplineThemeRegistry.getTheme(discipline);
        if (theme == null || theme.worldgenConfig == null) {
            return Set.of(); // no theme or no worldgen config: nothing to find
        }
        // A theme object that differs by identity, including the first lookup, triggers a rebuild
        // of the set.
        if (ORE_SOURCE.get(discipline) != theme) {
            Set<Block> blocks = new HashSet<>();
            for (DisciplineWorldgenConfig.OreConfig ore : theme.worldgenConfig.ores) {
                // Ore ids that resolve to air are left out of the set.
                Block block = BuiltInRegistries.BLOCK.get(ore.oreBlock);
                if (block != Blocks.AIR) {
                    blocks.add(block);
                }
            }
            ORE_BLOCKS.put(discipline, blocks);
            ORE_SOURCE.put(discipline, theme);
        }
        return ORE_BLOCKS.getOrDefault(discipline, Set.of());
    }

    /** Section-palette scan: only sections that could hold an ore do any per-block work. */
    private static List<Reading> scan(LevelChunk chunk, Set<Block> ores) {
        // [count, sumX, sumY, sumZ, minY, maxY] per ore block
        Map<Block, long[]> tallies = new HashMap<>();
        LevelChunkSection[] sections = chunk.getSections();
        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();
        for (int i = 0; i < sections.length; i++) {
            LevelChunkSection section = sections[i];
            // maybeHas tests the section palette, so sections that cannot contain any ore skip all
            // 4096 block reads.
            if (section.hasOnlyAir() || !section.maybeHas(state -> ores.contains(state.getBlock()))) {
                continue;
            }
            // Shifting the section Y left by 4 gives the block Y of the section's bottom; e.g.
            // section -4 starts at -64.
            int baseY = chunk.getSectionYFromSectionIndex(i) << 4;
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        BlockState state = section.getBlockState(x, y, z);
                        Block block = state.getBlock();
                        if (!ores.contains(block)) {
                            continue;
                        }
                        // Slots 4 and 5 start at the int extremes so the first block sets both min
                        // and max.
                        long[] t = tallies.computeIfAbsent(block, b -> new long[]{0, 0, 0, 0, Integer.MAX_VALUE, Integer.MIN_VALUE});
                        t[0]++;
                        t[1] += baseX + x;
                        t[2] += baseY + y;
                        t[3] += baseZ + z;
                        t[4] = Math.min(t[4], baseY + y);
                        t[5] = Math.max(t[5], baseY + y);
                    }
                }
            }
        }
        List<Reading> readings = new ArrayList<>();
        for (Map.Entry<Block, long[]> entry : tallies.entrySet()) {
            long[] t = entry.getValue();
            // t[0] is at least 1, because a tally exists only after its first block. Averages
            // truncate; e.g. x values 5 and 8 give 13 / 2 = 6.
            readings.add(new Reading(chunk.getPos().x, chunk.getPos().z, entry.getKey(), (int) t[0],
                    (int) (t[1] / t[0]), (int) (t[2] / t[0]), (int) (t[3] / t[0]), (int) t[4], (int) t[5]));
        }
        return readings;
    }

    /** Center of the reading's chunk, halfway up its ore's height span. */
    static BlockPos chunkCenter(Reading reading) {
        // E.g. chunkX 3 gives x 56, chunkX -1 gives -8, and minY 10 with maxY 21 gives y 15.
        return new BlockPos(reading.chunkX() * 16 + 8, (reading.minY() + reading.maxY()) / 2, reading.chunkZ() * 16 + 8);
    }
}

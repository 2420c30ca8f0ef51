package net.miterix.core.integration.solaris;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.conflux.ConfluxConfigs;
import net.talmetro.solaris.client.color.ChunkColorCache;
import net.talmetro.solaris.client.color.ChunkKey;
import net.talmetro.solaris.client.render.MapLayer;
import net.talmetro.solaris.client.render.MapLayers;
import net.talmetro.solaris.client.render.MapProjection;

/**
 * Draws the Conflux Void's open chasms on the Solaris map: columns with no charted colour and
 * nothing above the world floor are filled dark, ringed by a faint halo and dotted with stars.
 */
@OnlyIn(Dist.CLIENT)
final class SolarisVoidBridge implements MapLayer {

    /**
     * The layer draws only in this dimension; render returns before any work for every other map.
     */
    private static final ResourceLocation VOID =
            ResourceLocation.fromNamespaceAndPath("phoenixconflux", "conflux/void");
    /** Cap on visible chunks per frame; beyond this nothing is drawn. */
    private static final int MAX_CHUNKS = 20_000;

    /**
     * ARGB with alpha 0xD0 (208). The RGB 0x090420 is the same tint drawHalo uses, so the halo and
     * the chasm read as one colour.
     */
    private static final int ABYSS = 0xD0090420;

    /** Halo reach in blocks around open columns. */
    private static final int HALO = 3;
    /**
     * Indexed by halo strength, which is the distance in blocks. Strength 1, next to the chasm, is
     * most opaque (120), fading to 38 at 3. Index 0 is never used because a run only starts on
     * strength above 0.
     */
    private static final int[] HALO_ALPHA = {0, 120, 74, 38};

    /** Halo recomputes allowed per frame. */
    private static final int RECOMPUTES_PER_FRAME = 40;

    /**
     * Per-chunk derived state: the source pixels, the open-column mask (null when none are open),
     * the halo strengths (null when none) and the generation the entry was derived in.
     */
    private record Cached(int[] pixels, boolean[] open, byte[] halo, int generation) {}

    /** Bumped on every open-mask derive; halos tag their generation so staleness is checkable. */
    private static int generation = 0;
    /** Halo recomputes remaining this frame — see {@link #RECOMPUTES_PER_FRAME}. */
    private static int recomputesLeft = 0;

    /** One entry per derived chunk, keyed by packed chunk coordinates. */
    private static final Map<Long, Cached> CHUNKS = new ConcurrentHashMap<>();

    /**
     * Makes register idempotent, so repeat calls never add the layer twice to either map.
     */
    private static boolean registered = false;

    static void register() {
        if (registered) return;
        registered = true;
        MapLayers.register(INSTANCE);
        MapLayers.registerMinimap(INSTANCE);
    }

    @Override
    public void render(GuiGraphics g, ResourceLocation dimension, MapProjection projection,
                       float partialTick) {
        if (!VOID.equals(dimension)) return;
        if (!ConfluxConfigs.INSTANCE.solaris.voidChasms) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        float zoom = projection.zoom();
        if (zoom <= 0) return;

        double originX = projection.screenX(0);
        double originY = projection.screenY(0);
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        // Inverts the linear projection to find the visible chunk range. With originX -100, zoom 2
        // and width 400, world x runs 50..250, giving chunks 3..15. floorDiv keeps negative
        // coordinates in the right chunk.
        int minCx = Math.floorDiv((int) Math.floor((0 - originX) / zoom), 16);
        int maxCx = Math.floorDiv((int) Math.ceil((screenW - originX) / zoom), 16);
        int minCz = Math.floorDiv((int) Math.floor((0 - originY) / zoom), 16);
        int maxCz = Math.floorDiv((int) Math.ceil((screenH - originY) / zoom), 16);
        // The product is taken as long so a very wide zoom-out cannot overflow int and slip under
        // the cap.
        if ((long) (maxCx - minCx + 1) * (maxCz - minCz + 1) > MAX_CHUNKS) return;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Twinkle phase advances one radian every 1.8 s and restarts every 600 s.
        double tau = (System.currentTimeMillis() % 600_000) / 1800.0;
        // Drop the memo wholesale once it grows large.
        if (CHUNKS.size() > 16_384) CHUNKS.clear();
        // haloOf spends from this budget; it is refilled once per frame.
        recomputesLeft = RECOMPUTES_PER_FRAME;
        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                // The returned array's identity doubles as a change marker: a different array
                // means the chunk was recoloured.
                int[] pixels = ChunkColorCache.get(new ChunkKey(dimension, cx, cz));
                if (pixels == null) continue; // not charted — no knowledge, no chasm
                // Must run before haloOf, which needs this chunk's entry. Each fresh derive also
                // bumps the generation, marking every stored halo stale.
                boolean[] open = openColumns(mc, pixels, cx, cz);
                byte[] halo = haloOf(pixels, cx, cz);
                // The halo is drawn even when this chunk has no open columns, so a ring from a
                // neighbour's chasm still shows here.
                if (halo != null) drawHalo(g, projection, halo, cx, cz);
                if (open == null) continue;
                drawChunk(g, projection, zoom, open, cx, cz);
                stars(g, projection, zoom, open, cx, cz, tau);
            }
        }
        RenderSystem.disableBlend();
    }

    /**
     * Open columns of a chunk: no charted colour and a world-surface height at most one block
     * above the minimum build height, read from the loaded client chunk. Null when none are open
     * or the chunk is not loaded.
     */
    private static boolean[] openColumns(Minecraft mc, int[] pixels, int cx, int cz) {
        // The mask is memoized per chunk and re-derived when the pixel array changes.
        long key = ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
        Cached cached = CHUNKS.get(key);
        // Reference comparison, not content: only a new pixel array forces a re-derive.
        if (cached != null && cached.pixels() == pixels) return cached.open();
        // Passing false does not load the chunk; an absent chunk yields null.
        LevelChunk chunk = mc.level.getChunkSource().getChunk(cx, cz, ChunkStatus.FULL, false)
                instanceof LevelChunk lc ? lc : null;
        if (chunk == null)
            return null; // memo untouched: next frame re-tries
        // An empty column reports the minimum build height. Allowing one block above it means a
        // lone floor layer still counts as open.
        int floor = mc.level.getMinBuildHeight() + 1;
        boolean[] open = new boolean[256];
        boolean any = false;
        for (int lz = 0; lz < 16; lz++) {
            for (int lx = 0; lx < 16; lx++) {
                // Pixel value 0 is treated as no charted colour.
                if (pixels[lz * 16 + lx] != 0) continue; // charted colour: not void
                if (chunk.getHeight(Heightmap.Types.WORLD_SURFACE, lx, lz) <= floor) {
                    open[lz * 16 + lx] = true; // nothing above the floor
                    any = true;
                }
            }
        }
        // Null rather than an all-false mask, so render and haloOf skip the chunk cheaply.
        boolean[] result = any ? open : null;
        // The halo is dropped here; haloOf rebuilds it against the new mask.
        CHUNKS.put(key, new Cached(pixels, result, null, ++generation));
        return result;
    }

    /**
     * Must match the inline packing in openColumns. cz is masked so a negative value cannot
     * sign-extend over cx; cx 1, cz -1 gives 0x00000001_FFFFFFFF.
     */
    private static long keyOf(int cx, int cz) {
        return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
    }

    /**
     * Per-pixel Chebyshev distance (1..{@link #HALO}) from a non-open pixel of this chunk to the
     * nearest open column in this chunk or any of its eight neighbours, so the ring continues
     * across chunk seams. Neighbours are read from existing cache entries only. Null when the
     * chunk has no entry yet or no pixel lies within reach.
     */
    private static byte[] haloOf(int[] pixels, int cx, int cz) {
        long key = keyOf(cx, cz);
        Cached me = CHUNKS.get(key);
        // No entry means openColumns never derived this chunk (not loaded), so there is nothing to
        // ring yet.
        if (me == null) return null;
        // Reused only when computed in the current generation; any derive since then may have
        // changed a neighbour's mask.
        if (me.halo() != null && me.generation() == generation)
            return me.halo();
        // Over this frame's budget: serve the stale halo.
        if (me.generation() != generation && recomputesLeft <= 0) return me.halo();
        boolean near = false;
        // Indexed (dx+1)*3+(dz+1), so index 4 is this chunk.
        boolean[][] around = new boolean[9][];
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                Cached c = CHUNKS.get(keyOf(cx + dx, cz + dz));
                boolean[] o = c == null ? null : c.open();
                around[(dx + 1) * 3 + (dz + 1)] = o;
                if (o != null) near = true;
            }
        recomputesLeft--; // counts against the budget even when nothing is near
        byte[] halo = null;
        if (near) {
            // 22 cells: this chunk plus a 3-block border on each side, enough for the farthest
            // halo reach.
            int size = SolarisVoidBridge.HALO + 16 + SolarisVoidBridge.HALO;
            boolean[] grid = new boolean[size * size];
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    boolean[] o = around[(dx + 1) * 3 + (dz + 1)];
                    if (o == null) continue;
                    for (int lz = 0; lz < 16; lz++)
                        for (int lx = 0; lx < 16; lx++)
                            if (o[lz * 16 + lx]) {
                                // Neighbour columns beyond the border are dropped. For dx -1, lx
                                // 13 lands at gx 0, while lx 12 would be -1.
                                int gx = dx * 16 + lx + SolarisVoidBridge.HALO;
                                int gz = dz * 16 + lz + SolarisVoidBridge.HALO;
                                if (gx >= 0 && gx < size && gz >= 0 && gz < size) grid[gz * size + gx] = true;
                            }
                }
            halo = new byte[256];
            boolean any = false;
            // Only pixels that are not open in this chunk get a halo.
            boolean[] mine = around[4];
            for (int lz = 0; lz < 16; lz++)
                for (int lx = 0; lx < 16; lx++) {
                    if (mine != null && mine[lz * 16 + lx]) continue;
                    int best = 0;
                    // Rings are searched outward, so the first hit is the smallest Chebyshev
                    // distance.
                    for (int d = 1; d <= SolarisVoidBridge.HALO && best == 0; d++) {
                        for (int oz = -d; oz <= d && best == 0; oz++)
                            for (int ox = -d; ox <= d; ox++) {
                                // Skips interior cells so each pass checks only the ring at
                                // distance d.
                                if (Math.max(Math.abs(ox), Math.abs(oz)) != d) continue;
                                // lx+ox+HALO stays within 0..21, so the index is always inside the
                                // grid.
                                if (grid[(lz + oz + SolarisVoidBridge.HALO) * size + lx + ox + SolarisVoidBridge.HALO]) {
                                    best = d;
                                    // Leaves the ox loop; best now being non-zero ends the oz and
                                    // d loops too.
                                    break;
                                }
                            }
                    }
                    if (best > 0) {
                        halo[lz * 16 + lx] = (byte) best;
                        any = true;
                    }
                }
            // Null when nothing is within reach, so render skips drawHalo.
            if (!any) halo = null;
        }
        // Store even unchanged results so the entry moves to the current generation.
        CHUNKS.put(key, new Cached(me.pixels(), me.open(), halo, generation));
        return halo;
    }

    /** The ring, one run-row at a time; strengths 1..3 map through {@link #HALO_ALPHA}. */
    private static void drawHalo(GuiGraphics g, MapProjection projection, byte[] halo, int cx, int cz) {
        for (int lz = 0; lz < 16; lz++) {
            int wz = cz * 16 + lz;
            int y0 = (int) Math.floor(projection.screenY(wz));
            // Rows are at least 1 px tall even when zoomed far out.
            int y1 = Math.max((int) Math.ceil(projection.screenY(wz + 1)), y0 + 1);
            int run = -1, level = 0;
            // lx reaches 16 as a sentinel of strength 0, which flushes the last run of the row.
            for (int lx = 0; lx <= 16; lx++) {
                int here = lx < 16 ? halo[lz * 16 + lx] : 0;
                // A run closes whenever the strength changes. The check below can then open the
                // next run at the same lx.
                if (run >= 0 && here != level) {
                    int x0 = (int) Math.floor(projection.screenX(cx * 16 + run));
                    int x1 = (int) Math.ceil(projection.screenX(cx * 16 + lx));
                    double midY = (y0 + y1) / 2.0;
                    int color = (HALO_ALPHA[level] << 24) | 0x090420;
                    // Filled whole only when both ends are inside; otherwise each column is culled
                    // at its own centre.
                    if (projection.contains(x0, midY) && projection.contains(x1, midY))
                        g.fill(x0, y0, x1, y1, color);
                    else
                        for (int wx = cx * 16 + run; wx < cx * 16 + lx; wx++) {
                            int a = (int) Math.floor(projection.screenX(wx));
                            int b = (int) Math.ceil(projection.screenX(wx + 1));
                            if (projection.contains((a + b) / 2.0, midY)) g.fill(a, y0, b, y1, color);
                        }
                    run = -1;
                }
                if (here > 0 && run < 0) {
                    run = lx;
                    level = here;
                }
            }
        }
    }

    /** Runs of open columns in a row become single fills of the abyss colour. */
    private static void drawChunk(GuiGraphics g, MapProjection projection, float zoom, boolean[] pixels, int cx, int cz) {
        for (int lz = 0; lz < 16; lz++) {
            int run = -1;
            for (int lx = 0; lx <= 16; lx++) {
                // lx 16 reads as closed, flushing a run that reaches the chunk edge.
                boolean open = lx < 16 && pixels[lz * 16 + lx];
                if (open && run < 0) run = lx;
                if (!open && run >= 0) {
                    int wx0 = cx * 16 + run, wz = cz * 16 + lz;
                    int x0 = (int) Math.floor(projection.screenX(wx0));
                    int x1 = (int) Math.ceil(projection.screenX(cx * 16 + lx));
                    int y0 = (int) Math.floor(projection.screenY(wz));
                    int y1 = (int) Math.ceil(projection.screenY(wz + 1));
                    int color = ABYSS;
                    int bottom = Math.max(y1, y0 + 1); // at least 1 px tall
                    // Fill the run whole only when both ends and its middle are inside the
                    // projection; otherwise cull per column.
                    double midY = (y0 + bottom) / 2.0;
                    // The middle is checked as well as both ends, so a run spanning a gap in the
                    // projection falls back to per-column fills.
                    if (projection.contains(x0, midY) && projection.contains(x1, midY)
                            && projection.contains((x0 + x1) / 2.0, midY))
                        g.fill(x0, y0, x1, bottom, color);
                    else
                        for (int wx = wx0; wx < cx * 16 + lx; wx++) {
                            int a = (int) Math.floor(projection.screenX(wx));
                            int b = (int) Math.ceil(projection.screenX(wx + 1));
                            if (projection.contains((a + b) / 2.0, midY)) g.fill(a, y0, b, bottom, color);
                        }
                    run = -1;
                }
            }
        }
    }

    /**
     * Stars in a world-fixed grid seeded by cell hash, so they stay put between frames. The cell
     * doubles until it spans at least 6 screen pixels. Stars are drawn only on open columns.
     */
    private static void stars(GuiGraphics g, MapProjection projection, float zoom, boolean[] open, int cx, int cz, double tau) {
        int cell = 8;
        while (cell * zoom < 6f && cell < 4096) cell <<= 1;
        // Stars are 2 px wide from zoom 3 up, else 1 px.
        int size = zoom >= 3f ? 2 : 1;
        int minX = cx * 16, minZ = cz * 16;
        for (int gx = Math.floorDiv(minX, cell); gx <= Math.floorDiv(minX + 15, cell); gx++) {
            for (int gz = Math.floorDiv(minZ, cell); gz <= Math.floorDiv(minZ + 15, cell); gz++) {
                // The hash depends only on the cell and its size, so every chunk a cell overlaps
                // derives the same star. The cell size term reshuffles stars when the size
                // changes.
                int h = gx * 73856093 ^ gz * 19349663 ^ cell * 83492791;
                h ^= h >>> 15;
                h *= 739982445;
                h ^= h >>> 12;
                if ((h & 3) == 0) continue; // ~75% of cells bear a star
                int wx = gx * cell + Math.floorMod(h >>> 4, cell);
                int wz = gz * cell + Math.floorMod(h >>> 14, cell);
                // A star outside this chunk is left to the chunk that contains it, so it is drawn
                // once.
                if (wx < minX || wx > minX + 15 || wz < minZ || wz > minZ + 15) continue;
                if (!open[(wz - minZ) * 16 + (wx - minX)]) continue; // only in the abyss
                // ~1 in 4 stars twinkles with a hash-derived phase; the rest hold steady.
                boolean twinkles = (h & 0x300000) == 0;
                double pulse = twinkles ? 0.5 + 0.5 * Math.sin(tau + ((h >>> 24) & 0xFF)) : 1.0;
                // Alpha 130..240; steady stars sit at 240.
                int alpha = 130 + (int) (110.0 * pulse);
                // One hash bit picks white or violet.
                int color = (alpha << 24) | ((h & 0x400000) == 0 ? 0xFFFFFF : 0xB48CFF);
                int sx = (int) Math.floor(projection.screenX(wx));
                int sy = (int) Math.floor(projection.screenY(wz));
                if (projection.contains(sx, sy)) g.fill(sx, sy, sx + size, sy + size, color);
            }
        }
    }

    private static final SolarisVoidBridge INSTANCE = new SolarisVoidBridge();

    private SolarisVoidBridge() {}
}

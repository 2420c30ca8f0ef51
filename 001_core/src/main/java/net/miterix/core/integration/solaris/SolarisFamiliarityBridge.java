package net.miterix.core.integration.solaris;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.conflux.ConfluxConfigs;
import net.miterix.conflux.client.ClientFamiliarity;
import net.talmetro.solaris.client.render.MapLayer;
import net.talmetro.solaris.client.render.MapLayers;
import net.talmetro.solaris.client.render.MapProjection;

/**
 * Draws the client's familiarity levels for the Sculk dimension as a soft
 * overlay on the Solaris map and minimap.
 *
 * <p>Each visited chunk blooms softly into the neighbouring ones, so the trail
 * reads as an aura rather than a grid.
 */
@OnlyIn(Dist.CLIENT)
final class SolarisFamiliarityBridge implements MapLayer {

	/**
	 * Matches the ids SolarisGatesBridge builds: namespace phoenixconflux, path
	 * conflux/<discipline>.
	 */
	private static final ResourceLocation SCULK = ResourceLocation.fromNamespaceAndPath(
			"phoenixconflux", "conflux/sculk");

	/**
	 * Never draw more than this many chunks in one frame; past this the overlay
	 * is skipped wholesale rather than lagging the map.
	 */
	private static final int MAX_CHUNKS = 20_000;

	private static final SolarisFamiliarityBridge INSTANCE = new SolarisFamiliarityBridge();

	/**
	 * SolarisSkinBridge.update calls register on every update; this flag keeps the layer from
	 * being added to Solaris more than once.
	 */
	private static boolean registered = false;

	private SolarisFamiliarityBridge() {
	}

	static void register() {
		if (registered) return;
		registered = true;

		// Same look on the minimap as on the full map.
		MapLayers.register(INSTANCE);
		MapLayers.registerMinimap(INSTANCE);
	}

	@Override
	public void render(GuiGraphics g, ResourceLocation dimension, MapProjection projection, float partialTick) {
		if (!SCULK.equals(dimension)) return;
		if (!ConfluxConfigs.INSTANCE.solaris.familiarityOverlay) return;

		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null) return;

		float zoom = projection.zoom();
		// A zero zoom would divide by zero below, and a negative one would invert the visible
		// range.
		if (zoom <= 0f) return;

		// Visible chunk range.
		double originX = projection.screenX(0);
		double originY = projection.screenY(0);
		// The screen's left edge in blocks is -originX / zoom. floorDiv rounds negative blocks
		// down, so block -1 lands in chunk -1 where plain division would give 0.
		int minCx = Math.floorDiv((int) Math.floor((0 - originX) / zoom), 16);
		int maxCx = Math.floorDiv((int) Math.ceil((mc.getWindow().getGuiScaledWidth() - originX) / zoom), 16);
		int minCz = Math.floorDiv((int) Math.floor((0 - originY) / zoom), 16);
		int maxCz = Math.floorDiv((int) Math.ceil((mc.getWindow().getGuiScaledHeight() - originY) / zoom), 16);

		// Both ends count, hence +1. The product is in long so a huge range can't overflow int
		// before it is compared.
		long visible = (long) (maxCx - minCx + 1) * (maxCz - minCz + 1);
		if (visible > MAX_CHUNKS) return;

		String id = dimension.toString();

		// Slow, subtle pulse of the overlay strength.
		double pulse = 0.9 + 0.1 * Math.sin((System.currentTimeMillis() % 600_000) / 1400.0);

		// Higher zooms split each chunk into finer cells, so the bloom blends
		// smoothly instead of stair-stepping at chunk edges.
		int sub = zoom >= 1f ? 4 : (zoom >= 0.5f ? 2 : 1);

		// The 3x3 neighbourhood, refilled per chunk without allocating: the bloom
		// reads it, so chunks never hard-edge against an unvisited neighbour.
		int[] near = new int[9];

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		for (int cx = minCx; cx <= maxCx; cx++) {
			for (int cz = minCz; cz <= maxCz; cz++) {
				boolean any = false;
				for (int i = 0; i < 9; i++) {
					// Offsets are dx = i/3 - 1 and dz = i%3 - 1, so near[(dx+1)*3 + (dz+1)] and
					// this chunk sits at index 4. drawChunk indexes on this layout.
					near[i] = ClientFamiliarity.level(id, cx + i / 3 - 1, cz + i % 3 - 1);
					any |= near[i] > 0;
				}
				if (!any) continue; // neither this chunk nor any neighbour was visited

				drawChunk(g, projection, near, cx, cz, sub, pulse);
			}
		}
		// Every early return above comes before enableBlend, so blending is only ever switched off
		// here.
		RenderSystem.disableBlend();
	}

	/**
	 * Draws one chunk as {@code sub x sub} cells, each bilinearly blended
	 * between the levels of the four nearest chunk centres.
	 */
	private static void drawChunk(GuiGraphics g, MapProjection projection, int[] near,
								  int cx, int cz, int sub, double pulse) {
		for (int i = 0; i < sub; i++) {
			for (int j = 0; j < sub; j++) {
				double u = (i + 0.5) / sub;
				double v = (j + 0.5) / sub;
				// A cell in the near half blends toward the neighbour on that side. With sub = 4,
				// u = 0.125 takes ox = 0 and fx = 0.625, 62.5% of the way from the west centre to
				// this one. u = 0.625 takes ox = 1 and fx = 0.125 past this centre toward the
				// east.
				int ox = u < 0.5 ? 0 : 1;
				int oz = v < 0.5 ? 0 : 1;
				double fx = u < 0.5 ? u + 0.5 : u - 0.5;
				double fz = v < 0.5 ? v + 0.5 : v - 0.5;

				double l00 = near[ox * 3 + oz];
				double l10 = near[(ox + 1) * 3 + oz];
				double l01 = near[ox * 3 + oz + 1];
				double l11 = near[(ox + 1) * 3 + oz + 1];
				double top = l00 + (l10 - l00) * fx;
				double bottom = l01 + (l11 - l01) * fx;
				double level = top + (bottom - top) * fz;
				// Level 4.5 at pulse 1.0 reaches the cap of 72. Cells under alpha 3, roughly level
				// 0.19, are not drawn.
				int alpha = (int) Math.min(72, level * 16.0 * pulse);
				if (alpha < 3) continue;

				double wx0 = cx * 16 + i * 16.0 / sub;
				double wz0 = cz * 16 + j * 16.0 / sub;
				// Floor and ceil round outward, so neighbouring cells meet or overlap by a pixel
				// and never leave a gap.
				int x0 = (int) Math.floor(projection.screenX(wx0));
				int x1 = (int) Math.ceil(projection.screenX(wx0 + 16.0 / sub));
				int y0 = (int) Math.floor(projection.screenY(wz0));
				int y1 = (int) Math.ceil(projection.screenY(wz0 + 16.0 / sub));

				// Skip cells whose centre lies outside the map area.
				if (!projection.contains((x0 + x1) / 2.0, (y0 + y1) / 2.0)) continue;

				// Fixed teal at a familiarity-dependent strength.
				g.fill(x0, y0, x1, y1, (alpha << 24) | 0x2EE6C0);
			}
		}
	}
}

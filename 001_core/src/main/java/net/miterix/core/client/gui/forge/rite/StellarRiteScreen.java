/*
 * Draws the client screen for a turn-based rite in which the player adds fuel or vents heat to
 * push a star through three mass thresholds. All game state arrives as a flat int array from the
 * base class, and the private accessors name its slots. `stats` writes the side panel from those
 * slots, and `onData` plays a sound when new data arrives. `drawScene` paints the star for the
 * current stage, a mass bar, a heat gauge and, once the intro is over and the screen is not bound,
 * four action buttons. Each button sends its index back with `StellarRite.ACT`.
 */
package net.miterix.core.client.gui.forge.rite;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.S2CRitePacket;
import net.miterix.core.rebirth.rite.StellarRite;

import org.joml.Matrix4f;

/** Stellar Nursery: lead a star to collapse through three thresholds while keeping its heat inside a narrow band. */
@OnlyIn(Dist.CLIENT)
public class StellarRiteScreen extends RiteScreen {
	/**
	 * Button labels, effect captions and colours are parallel arrays, and the button's index is
	 * the choice number sent. The effect texts only describe the moves; the numbers are not read
	 * from anywhere.
	 */
	private static final String[] ACTIONS = {"HYDROGEN", "HELIUM", "NEUTRONIUM", "VENT"};
	private static final String[] EFFECTS = {"+2 mass  +2 heat", "+3 mass  +3 heat", "+6 mass  +5 heat", "-3 heat"};
	private static final int[] ACTION_COLOR = {0x8CA8FF, 0xFFD27A, 0xC98CFF, 0x7CF0B0};

	public StellarRiteScreen(S2CRitePacket p) {
		super(Capstone.STELLAR_FORGE, p, "rite_stellar");
	}

	@Override
	protected int accent() {
		return 0xFFB347;
	}

	@Override
	protected int accent2() {
		return 0x8CA8FF;
	}

	@Override
	protected int bgTop() {
		return 0x02030A;
	}

	@Override
	protected int bgBottom() {
		return 0x1A0E08;
	}

	@Override
	protected String introTitle() {
		return "THE NURSERY";
	}

	@Override
	protected String introSub() {
		return "Raise a star, and let it fall.";
	}

	@Override
	protected String rules() {
		return "Each turn add fuel or vent heat. Mass has to climb through three " +
				"thresholds: protostar, star and black hole. As mass crosses each " +
				"one the core's heat must sit in that stage's green band, or it " +
				"scatters. Heat also falls by one every turn, and above nine the " +
				"core flares apart. You have twelve turns.";
	}

	/**
	 * Slot layout read by the accessors: 0 mass, 1 heat, 2 turn, 3 turn limit, 4 stage, 5–7 the
	 * three mass thresholds, 8–13 low/high heat bands in pairs, 14 maximum heat.
	 */
	private int mass() {
		return data[0];
	}

	private int heat() {
		return data[1];
	}

	private int turn() {
		return data[2];
	}

	private int stage() {
		return data[4];
	}

	private int threshold(int s) {
		return data[5 + s];
	}

	/**
	 * Band pairs are interleaved, so stage 0 reads slots 8/9 and stage 2 reads slots 12/13.
	 * Passing a stage above 2 would read slot 14 or beyond, which is why callers clamp first.
	 */
	private int lo(int s) {
		return data[8 + 2 * s];
	}

	private int hi(int s) {
		return data[9 + 2 * s];
	}

	private int hmax() {
		return data[14];
	}

	@Override
	protected void stats(GuiGraphics g, int x, int y, float ui) {
		// The turn is shown one-based and capped at the limit; with a limit of 12 and turn 10 it
		// reads "11 of 12", and it turns red from that point on.
		stat(g, "Turn", (Math.min(turn() + 1, data[3])) + " of " + data[3],
				turn() >= data[3] - 2 ? 0xFF8A70 : 0xFFEBD0, x, y, ui);
		// Once the stage reaches `StellarRite.STAGES`, "-" is shown instead of calling
		// `threshold`, which would otherwise index past the threshold slots.
		stat(g, "Mass", mass() + " (next " + (stage() < StellarRite.STAGES ? threshold(stage()) : "-") + ")", 0xFFEBD0, x, y + 24, ui);
		// The stage is clamped to 2 so a collapsed star still reports the last band instead of
		// reading out of range.
		int s = Math.min(stage(), 2);
		boolean in = heat() >= lo(s) && heat() <= hi(s);
		stat(g, "Heat", heat() + " (band " + lo(s) + " to " + hi(s) + ")", in ? 0x7CF0B0 : 0xFFC040, x, y + 48, ui);
		stat(g, "Next stage", Capstone.STELLAR_FORGE == cap ? StellarRite.STAGE_NAMES[s] : "", 0xB8A890, x, y + 72, ui);
	}

	@Override
	protected void onData(S2CRitePacket p) {
		// Pitch rises with the stage slot of the incoming packet, from 0.8 at stage 0 to 1.1 at
		// stage 3.
		play(SoundEvents.FIRECHARGE_USE, 0.8f + 0.1f * p.data()[4], 0.6f);
	}

	@Override
	protected void drawScene(GuiGraphics g, int mx, int my) {
		Matrix4f pose = g.pose().last().pose();
		int st = stage();
		float tx = cx(), ty = height * 0.27f;
		// The star's radius fits both the space left of the panel and the screen height, whichever
		// is smaller.
		float R = Math.min((width - panelW()) * 0.18f, height * 0.16f);
		float heatF = Mth.clamp((float) heat() / hmax(), 0, 1);
		BufferBuilder buf = begin();
		// The core colour steps through three tiers by heat fraction; for example heat 5 of 9
		// gives about 0.56, the middle orange.
		int rgb = heatF > 0.66f ? 0xFFE08A : heatF > 0.33f ? 0xFF9A4A : 0xFF6A3A;
		if (st == 0) { // a dim swirling mist with a core growing brighter with heat
			for (int i = 0; i < 14; i++) {
				// A step of 2.399 radians (the golden angle) spreads the 14 mist puffs evenly
				// around the centre. The fractional part of i·0.618 spreads their distances
				// between 0.2R and 0.9R.
				float a = i * 2.399f + seconds * 0.2f, d = R * (0.2f + 0.7f * ((i * 0.618f) % 1f));
				disc(buf, pose, tx + (float) Math.cos(a) * d, ty + (float) Math.sin(a) * d * 0.8f, R * 0.4f,
						argb(0x8CA8FF, 0.16f), argb(0x8CA8FF, 0));
			}
			disc(buf, pose, tx, ty, R * (0.2f + 0.4f * heatF), argb(rgb, 0.5f), argb(rgb, 0));
		} else if (st == 1) { // warm body with corona rays
			disc(buf, pose, tx, ty, R * 1.3f, argb(rgb, 0.3f), argb(rgb, 0));
			disc(buf, pose, tx, ty, R * 0.55f, argb(0xFFF4E0, 0.95f), argb(rgb, 0.7f));
			rays(buf, pose, tx, ty, R * 0.6f, R * 1.4f, 8, seconds * 0.2f, 8f, rgb, 0.4f);
		} else if (st == 2) { // white-yellow bloom
			disc(buf, pose, tx, ty, R * 1.6f, argb(0xFFE08A, 0.35f), argb(0xFFE08A, 0));
			disc(buf, pose, tx, ty, R * 0.8f, argb(0xFFFFFF, 1f), argb(0xFFE08A, 0.9f));
			rays(buf, pose, tx, ty, R * 0.8f, R * 2f, 12, seconds * 0.3f, 10f, 0xFFE08A, 0.45f);
		} else { // collapsed: a void kernel with a golden rim
			disc(buf, pose, tx, ty, R * 0.5f, argb(0, 1), argb(0, 1));
			ring(buf, pose, tx, ty, R * 0.7f, 2.5f, seconds * 2f, Mth.TWO_PI, argb(0xFFB347, 0.8f));
		}
		end(buf);

		int gw = (int) Math.min((width - panelW()) * 0.7f, 420);
		int gx = (int) (cx() - gw / 2f), my0 = (int) (height * 0.48f);
		// mass progress towards the final threshold
		g.drawString(font, "MASS", gx, my0 - 11, argb(0xB8A890, 0.9f), false);
		// The bar's full length is the last threshold plus 4, so the final marker sits inside the
		// bar. With a last threshold of 20 the top is 24, and mass 12 fills half the bar.
		int top = threshold(2) + 4;
		g.fill(gx, my0, gx + gw, my0 + 6, 0xFF1A1410);
		g.fill(gx, my0, gx + (int) (gw * Mth.clamp((float) mass() / top, 0, 1)), my0 + 6,
				argb(0xFFB347, 0.9f));
		for (int s = 0; s < StellarRite.STAGES; s++) {
			int tx0 = gx + (int) ((float) (gw * threshold(s)) / top);
			g.fill(tx0, my0 - 4, tx0 + 1, my0 + 10, 0xFFFFE08A);
			String nm = StellarRite.STAGE_NAMES[s];
			g.drawString(font, nm, tx0 - font.width(nm) / 2, my0 + 12, argb(0xFFE08A, 0.8f), false);
		}
		border(g, gx, my0, gw, 6, argb(0xFFB347, 0.6f));

		// heat gauge with the current stage's green band
		int hy = my0 + 38;
		g.drawString(font, "CORE HEAT", gx, hy - 11, argb(0xB8A890, 0.9f), false);
		g.fill(gx, hy, gx + gw, hy + 8, 0xFF1A1410);
		int s = Math.min(st, 2);
		// The gauge is split into hmax+1 cells, one per heat value from 0 to hmax. The band runs
		// from cell `lo` to the end of cell `hi`, so both ends count as inside. With gw 420 and
		// hmax 9, each cell is 42 px.
		float cell = (float) gw / (hmax() + 1);
		g.fill(gx + (int) (lo(s) * cell), hy, gx + (int) ((hi(s) + 1) * cell), hy + 8, argb(0x7CF0B0, 0.4f));
		for (int i = 0; i <= hmax(); i++) g.fill(gx + (int) (i * cell), hy, gx + (int) (i * cell) + 1, hy + 8, 0x55FFFFFF);
		// The marker covers exactly the current heat's cell and turns green only when that heat
		// lies inside the clamped stage's band.
		g.fill(gx + (int) (heat() * cell), hy - 3, gx + (int) ((heat() + 1) * cell), hy + 11,
				heat() >= lo(s) && heat() <= hi(s) ? argb(0x7CF0B0, 0.9f) : argb(0xFF8A5A, 0.9f));
		border(g, gx, hy, gw, 8, argb(0xFFB347, 0.6f));

		// player turn actions while idle
		if (!bound && seconds > introSeconds()) {
			int bw = 92, gap = 8, total = 4 * bw + 3 * gap;
			int bx = (int) (cx() - total / 2f), by = hy + 34;
			for (int i = 0; i < 4; i++) {
				final int choice = i;
				int px = bx + i * (bw + gap);
				boolean over = mx >= px && mx < px + bw && my >= by && my < by + 34;
				g.fill(px, by, px + bw, by + 34, over ? 0xFF2A1A0E : 0xFF120A06);
				border(g, px, by, bw, 34, argb(ACTION_COLOR[i], over ? 1f : 0.65f));
				g.drawCenteredString(font, ACTIONS[i], px + bw / 2, by + 6, argb(ACTION_COLOR[i], 1f));
				g.drawCenteredString(font, EFFECTS[i], px + bw / 2, by + 20, argb(0xE8D8C0, 0.85f));
				hits.add(new CineScreen.Hit(px, by, bw, 34, () -> send(StellarRite.ACT, choice)));
			}
		}
	}

	/**
	 * Draws a one-pixel outline as four fills along the top, bottom, left and right edges.
	 */
	private static void border(GuiGraphics g, int x, int y, int w, int h, int argb) {
		g.fill(x, y, x + w, y + 1, argb);
		g.fill(x, y + h - 1, x + w, y + h, argb);
		g.fill(x, y, x + 1, y + h, argb);
		g.fill(x + w - 1, y, x + w, y + h, argb);
	}
}

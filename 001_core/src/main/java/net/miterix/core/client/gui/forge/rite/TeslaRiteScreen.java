/*
 * Runs a client screen where the player turns three dials (0–100) to push a server-computed signal
 * up to the lock level. The server's signal comes back through `onData` as a value in tenths of a
 * percent. `drawScene` shows it as an oscilloscope trace whose noise fades as the signal grows.
 * While a dial is changed by dragging or scrolling, the `dirty` flag and `probeTimer` throttle
 * `PROBE` sends to one per 0.1 s. A `LOCK` send carrying the rounded dial values is enabled once
 * the signal reaches `TeslaRite.LOCK_SIGNAL`.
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
import net.miterix.core.rebirth.rite.TeslaRite;

import org.joml.Matrix4f;

/** Tesla: drag three coupled dials so the tower's signal breaks through the noise and locks. */
@OnlyIn(Dist.CLIENT)
public class TeslaRiteScreen extends RiteScreen {
	private static final String[] NAMES = {"FREQUENCY", "VOLTAGE", "PHASE"};
	/**
	 * Dial settings kept as floats so slow drags can accumulate fractions; they are rounded only
	 * when sent or shown.
	 */
	private final float[] dial = {50, 50, 50};
	/**
	 * `signal` is on a 0–1000 scale (1000 = 100%), and `dragging` holds the dial index being
	 * dragged or -1 for none.
	 */
	private int signal, dragging = -1;
	private float probeTimer;
	/**
	 * Starts true so the opening setting is probed as soon as the intro ends.
	 */
	private boolean dirty = true;

	public TeslaRiteScreen(S2CRitePacket p) {
		super(Capstone.TESLA, p, "rite_tesla");
	}

	@Override
	protected int accent() {
		return 0x59D8FF;
	}

	@Override
	protected int accent2() {
		return 0xA070FF;
	}

	@Override
	protected int bgTop() {
		return 0x02060C;
	}

	@Override
	protected int bgBottom() {
		return 0x08142A;
	}

	@Override
	protected String introTitle() {
		return "RESONANCE";
	}

	@Override
	protected String introSub() {
		return "Find the setting where the tower rings.";
	}

	@Override
	protected String rules() {
		return "Three dials, one signal. The dials pull on each other, so a " +
				"setting that was right stops being right when another dial moves. " +
				"Drag a dial, or scroll over it, until the signal is nearly full, " +
				"then lock.";
	}

	@Override
	protected void stats(GuiGraphics g, int x, int y, float ui) {
		stat(g, "Signal", (signal / 10) + "%", signal >= TeslaRite.LOCK_SIGNAL ? 0x9CF0FF : 0xFFEBD0, x, y, ui);
		stat(g, "Lock needs", "96%", 0xFFEBD0, x, y + 24, ui);
	}

	@Override
	protected void onData(S2CRitePacket p) {
		// Keeps the previous signal when a packet carries no extra values.
		if (p.extra().length > 0) signal = p.extra()[0];
	}

	private float dialX(int i) {
		// Indexes 0, 1 and 2 become offsets of -1, 0 and +1 spacings from the centre, where a
		// spacing is 16% of the width capped at 150 px.
		return cx() + (i - 1) * Math.min(width * 0.16f, 150);
	}

	private float dialY() {
		return height * 0.72f;
	}

	private float dialR() {
		return Math.min(width, height) * 0.065f;
	}

	@Override
	protected void drawScene(GuiGraphics g, int mx, int my) {
		Matrix4f pose = g.pose().last().pose();
		float sig = Mth.clamp(signal / 1000f, 0, 1);
		// the oscilloscope: a beam of light whose noise dies as the signal grows
		float sw = Math.min(width * 0.46f, 520), sh = height * 0.30f;
		float sx = cx(), sy = height * 0.35f;
		// live probe: while a dial is moving, re-send the setting at most every 0.1s
		// so the trace follows the hand
		if (!bound && dirty && seconds > introSeconds()) {
			probeTimer -= dt;
			if (probeTimer <= 0f) {
				probeTimer = 0.1f;
				dirty = false;
				send(TeslaRite.PROBE, Math.round(dial[0]), Math.round(dial[1]), Math.round(dial[2]));
			}
		}
		BufferBuilder buf = begin();
		rays(buf, pose, sx, sy, sh * 0.5f, sh * 2.4f, 18, seconds * 0.05f, 9f + 10 * sig,
				0x59D8FF, 0.025f + 0.07f * sig);
		float x0 = sx - sw / 2f, x1 = sx + sw / 2f, y0 = sy - sh / 2f, y1 = sy + sh / 2f;
		int frame = argb(0x59D8FF, 0.55f + 0.30f * sig);
		line(buf, pose, x0, y0, x1, y0, 1f, frame);
		line(buf, pose, x1, y0, x1, y1, 1f, frame);
		line(buf, pose, x1, y1, x0, y1, 1f, frame);
		line(buf, pose, x0, y1, x0, y0, 1f, frame);
		for (int i = 1; i < 8; i++) {
			float gx = Mth.lerp(i / 8f, x0, x1);
			line(buf, pose, gx, y0, gx, y1, 0.4f, argb(0x59D8FF, 0.08f));
		}
		for (int i = 1; i < 4; i++) {
			float gy = Mth.lerp(i / 4f, y0, y1);
			line(buf, pose, x0, gy, x1, gy, 0.4f, argb(0x59D8FF, i == 2 ? 0.16f : 0.08f));
		}
		// the trace: carrier, detuned echo and jagged noise
		int n = 140;
		// The noise weight falls with the square of the signal; at 50% signal it is 0.25, and at
		// full signal the detune and jag terms vanish.
		float amp = sh * 0.36f, px = x0, py = sy, noiseAmp = (1 - sig) * (1 - sig);
		for (int i = 0; i <= n; i++) {
			float t = (float) i / n;
			float x = Mth.lerp(t, x0, x1);
			float carrier = (float) Math.sin(t * Mth.TWO_PI * 4 - seconds * 5);
			float detune = (float) Math.sin(t * Mth.TWO_PI * (4 + 7 * noiseAmp) + seconds * 3 + dial[2] * 0.1f) * noiseAmp;
			// Noise is sampled at the whole-frame index of seconds·24, so the jagged part jumps 24
			// times a second instead of sliding.
			float jag = (noise(i, (float) Math.floor(seconds * 24)) - 0.5f) * 2 * noiseAmp;
			float y = sy + (carrier * (0.35f + 0.65f * sig) * 0.7f + detune * 0.6f + jag * 0.8f) * amp;
			if (i > 0) {
				line(buf, pose, px, py, x, y, 2.4f, argb(0x59D8FF, 0.16f));
				line(buf, pose, px, py, x, y, 0.8f, argb(sig > 0.95f ? 0xD8FCFF : 0x8CE8FF, 0.95f));
			}
			px = x;
			py = y;
		}
		// bolts arc off the top and bottom edges as the signal grows
		long frameNo = (long) (seconds * 12);
		// Up to 5 bolts, one per full sixth of signal; even-numbered ones leave the top edge and
		// odd ones the bottom.
		int count = (int) (sig * 6);
		for (int i = 0; i < count; i++) {
			float bx = Mth.lerp(noise(i, frameNo * 0.5f), x0, x1);
			bolt(buf, pose, bx, i % 2 == 0 ? y0 : y1, bx + (noise(i, 9) - 0.5f) * 80,
					i % 2 == 0 ? y0 - 70 : y1 + 70, 14f, frameNo * 7 + i, 0x59D8FF, 0.7f);
		}
		end(buf);
		// three dials with tick marks, a needle and a value arc
		buf = begin();
		float r = dialR();
		for (int i = 0; i < 3; i++) {
			float x = dialX(i), y = dialY();
			float v = dial[i] / 100f;
			boolean active = dragging == i;
			disc(buf, pose, x, y, r * 1.5f, argb(0x59D8FF, active ? 0.18f : 0.08f), argb(0x59D8FF,
					0));
			ring(buf, pose, x, y, r, 1.4f, 0, Mth.TWO_PI, argb(0x59D8FF, 0.8f));
			ticks(buf, pose, x, y, r + 4, 40, 5, 0, 3, argb(0x59D8FF, 0.45f));
			// The needle sweeps 270°, starting at 135° for 0 and reaching 405° (the same as 45°)
			// for 100.
			float a = (float) Math.toRadians(135 + 270 * v); // the needle
			line(buf, pose, x, y, x + (float) Math.cos(a) * r * 0.9f, y + (float) Math.sin(a) * r * 0.9f, 1.6f,
					0.4f, argb(0xFFFFFF, 0.95f), argb(0x59D8FF, 0.4f));
			ring(buf, pose, x, y, r * 0.72f, 0.8f, (float) Math.toRadians(135), (float) Math.toRadians(270 * v),
					argb(0xA070FF, 0.8f)); // the value arc
			int dialIndex = i;
			// The square hit box is 2.4r wide around each dial; its action only marks the dial as
			// the one being dragged.
			hits.add(new CineScreen.Hit((int) (x - r * 1.2f), (int) (y - r * 1.2f), (int) (r * 2.4f),
					(int) (r * 2.4f), () -> dragging = dialIndex));
		}
		end(buf);
		for (int i = 0; i < 3; i++) {
			g.drawCenteredString(font, NAMES[i], (int) dialX(i), (int) (dialY() + r + 12),
					argb(0xB8D8E8, 0.9f));
			g.drawCenteredString(font, Integer.toString(Math.round(dial[i])), (int) dialX(i), (int) (dialY() - 4), 0xFFFFFFFF);
		}
		g.drawString(font, "SIGNAL " + (signal / 10) + "%", (int) x0, (int) (y1 + 10),
				argb(sig > 0.95f ? 0x9CF0FF : 0xB8D8E8, 1f), false);
		boolean ready = signal >= TeslaRite.LOCK_SIGNAL && !bound;
		button(g, (int) (x1 - 100), (int) (y1 + 6), 100, 18, "LOCK IN", mx, my, ready, uiAlpha(),
				() -> send(TeslaRite.LOCK, Math.round(dial[0]), Math.round(dial[1]), Math.round(dial[2])));
	}

	@Override
	public boolean mouseClicked(double mx, double my, int button) {
		// Any drag is cleared before the base class handles the click, so a dial stays selected
		// only if its hit action sets `dragging` again.
		dragging = -1;
		return super.mouseClicked(mx, my, button);
	}

	@Override
	public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
		if (dragging >= 0) {
			// Right or upward motion raises the value, since `dy` is negative going up. Motion is
			// divided by `fit` and halved, so a 20 px rightward drag at fit 1 adds 10.
			dial[dragging] = Mth.clamp(dial[dragging] + (float) (dx - dy) / fit * 0.5f, 0, 100);
			dirty = true; // re-probe the new setting while the hand is still moving
			return true;
		}
		return super.mouseDragged(mx, my, button, dx, dy);
	}

	@Override
	public boolean mouseReleased(double mx, double my, int button) {
		dragging = -1;
		return super.mouseReleased(mx, my, button);
	}

	@Override
	public boolean mouseScrolled(double mx, double my, double sx, double sy) {
		for (int i = 0; i < 3; i++) {
			// The mouse position is mapped into the same space as the dials by `vx`/`vy`. The test
			// compares squared distance with 2.2·r², so a dial catches scrolls within about 1.48
			// radii.
			float dx = (float) vx(mx) - dialX(i), dy = (float) vy(my) - dialY();
			if (dx * dx + dy * dy < dialR() * dialR() * 2.2f) {
				// Each scroll event moves the dial by exactly one step in the scroll's direction,
				// whatever its magnitude.
				dial[i] = Mth.clamp(dial[i] + (float) Math.signum(sy), 0, 100);
				dirty = true;
				// Pitch follows the new value, from 1.4 at 0 up to 2.4 at 100.
				play(SoundEvents.COPPER_BULB_TURN_ON, 1.4f + dial[i] / 100f, 0.3f);
				return true;
			}
		}
		return super.mouseScrolled(mx, my, sx, sy);
	}
}

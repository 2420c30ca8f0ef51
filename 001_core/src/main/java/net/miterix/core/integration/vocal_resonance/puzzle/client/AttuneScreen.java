package net.miterix.core.integration.vocal_resonance.puzzle.client;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.integration.vocal_resonance.puzzle.AcousticChart;
import net.miterix.core.integration.vocal_resonance.puzzle.AttuneDifficulty;

/**
 * The attunement rhythm screen. Notes fall down one lane per key and are hit
 * as they cross the hit line; hold notes must be kept down until their tail.
 *
 * <p>Presses are reported to the server, which sends the final result; the
 * local judgement here drives the feedback.
 */
@OnlyIn(Dist.CLIENT)
public class AttuneScreen extends Screen {

    // Skips the default background; render() draws its own backdrop.
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    /** Keys to lanes, on the home row. */
    private static final int[] KEYS = {GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_F, GLFW.GLFW_KEY_J, GLFW.GLFW_KEY_K,
            GLFW.GLFW_KEY_S, GLFW.GLFW_KEY_L, GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_SEMICOLON};

    /**
     * Indexed by lane alongside KEYS. render() reads one name per lane, so there must be at least
     * as many names as lanes.
     */
    private static final String[] KEY_NAMES = {"D", "F", "J", "K", "S", "L", "A", ";"};

    /** One colour per lane. */
    private static final int[] LANE_COLORS = {0xFFFF5577, 0xFFFFC04D, 0xFF5CE6A6, 0xFF58A8FF,
            0xFFB57BFF, 0xFFFF8FD6, 0xFF9AE35B, 0xFF6EE7F5};

    /** Lane width in pixels. */
    private static final int LANE_W = 54;
    /** How long a hit burst lasts, in milliseconds. */
    private static final int BURST_MS = 280;

    private final BlockPos pos;
    private final AttuneDifficulty difficulty;
    /** MIDI note per lane; a negative note plays nothing. */
    private final List<Integer> laneNotes;
    private final List<AcousticChart.Beat> beats;
    /** Per beat: 0 pending, 1 good, 2 perfect, 3 missed, 4 hold in progress. */
    private final byte[] judged;

    /** Whether a hold's head was hit perfectly; scored when the hold ends. */
    private final boolean[] holdPerfect;

    /** When each lane last replayed its note during a hold. */
    private final long[] lastSustain;

    /** Whether a key is physically held, so one press plays one note. */
    private final boolean[] held;

    private final List<Burst> bursts = new ArrayList<>();

    /** Local clock zero, three seconds after the screen opens. */
    private final long zeroMs;

    private int perfect, good, missed, combo, bestCombo;
    /**
     * Starts far in the past so no judgement text shows before the first judgement.
     */
    private long judgementAt = -10_000L;
    private String judgement = "";
    private String timing = "";
    private int judgementColor = 0xFFFFFFFF;

    /** Impact amount; decays. Shakes the lanes and pops the combo counter. */
    private float shake;

    /**
     * Once set, key presses and releases no longer judge anything.
     */
    private boolean resultIn;
    private boolean passed;
    private int grade;

    /**
     * Global timing nudge in milliseconds, subtracted from the local clock.
     * Adjusted in steps of 5 with [ and ] (or - and =) and kept across screens.
     */
    private static int timingOffsetMs = 0;

    public AttuneScreen(BlockPos pos, AttuneDifficulty difficulty, int bpm,
                        List<Integer> laneNotes,
                        List<AcousticChart.Beat> beats) {
        super(Component.literal("Attunement"));
        this.pos = pos;
        this.difficulty = difficulty;
        this.laneNotes = laneNotes;
        this.beats = beats;
        this.judged = new byte[beats.size()];
        this.holdPerfect = new boolean[beats.size()];
        this.lastSustain = new long[laneNotes.size()];
        this.laneFlash = new float[laneNotes.size()];
        this.held = new boolean[laneNotes.size()];

        // Three-second countdown before the clock reaches zero.
        this.zeroMs = Util.getMillis() + 3000L;
    }

    /** A flash at a lane's hit line after a press. */
    private record Burst(int lane, long at, int color, boolean perfect) {}

    /** Per-lane flash strength, 0 at rest; lit on press. */
    private final float[] laneFlash;

    public boolean isFor(BlockPos other) {
        return pos.equals(other);
    }

    /**
     * Only the verdict is stored. The summary line keeps showing the local tallies, not the counts
     * passed in.
     */
    public void showResult(boolean passed, int grade, int perfect, int good, int total) {
        this.resultIn = true;
        this.passed = passed;
        this.grade = grade;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Negative during the countdown. A positive offset makes the clock read earlier: with +20, one
     * second past zero reads 980.
     */
    private int elapsed() {
        return (int) (Util.getMillis() - zeroMs) - timingOffsetMs;
    }

    private int beatMs(AcousticChart.Beat beat) {
        return difficulty.beatMs(beat.tick());
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // Nudge the timing offset.
        if (key == GLFW.GLFW_KEY_LEFT_BRACKET || key == GLFW.GLFW_KEY_MINUS) {
            timingOffsetMs -= 5;
            return true;
        }
        if (key == GLFW.GLFW_KEY_RIGHT_BRACKET || key == GLFW.GLFW_KEY_EQUAL) {
            timingOffsetMs += 5;
            return true;
        }
        // A lane can only be played if it has both a note and a key, so lanes beyond the eighth
        // get no input.
        for (int lane = 0; lane < laneNotes.size() && lane < KEYS.length; lane++) {
            if (key == KEYS[lane]) {
                // A held key repeats; file one hit per press only.
                if (!held[lane] && !resultIn) press(lane);
                // Set even after the result, so the matching release still clears it.
                held[lane] = true;
                return true;
            }
        }
        return super.keyPressed(key, scan, mods);
    }

    @Override
    public boolean keyReleased(int key, int scan, int mods) {
        for (int lane = 0; lane < laneNotes.size() && lane < KEYS.length; lane++) {
            if (key == KEYS[lane]) {
                held[lane] = false;
                if (!resultIn) release(lane);
            }
        }
        return super.keyReleased(key, scan, mods);
    }

    private void press(int lane) {
        // The offset-adjusted clock, the same value the server receives.
        int now = elapsed();
        laneFlash[lane] = 1.0f;
        playNote(lane, laneNotes.get(lane), 1.0f);

        // Report the press to the server; the local judging below is feedback.
        net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                new net.miterix.core.network.packet.C2SAttunePressPacket(pos, lane, now));

        // Finds the nearest pending beat in this lane on either side of now. A tie keeps the
        // earlier index, and holds in progress are skipped.
        int best = -1, bestDelta = Integer.MAX_VALUE, bestSigned = 0;
        for (int i = 0; i < beats.size(); i++) {
            if (judged[i] != 0 || beats.get(i).lane() != lane) continue;
            int signed = now - beatMs(beats.get(i));
            if (Math.abs(signed) < bestDelta) {
                bestDelta = Math.abs(signed);
                bestSigned = signed;
                best = i;
            }
        }
        int color = LANE_COLORS[lane % LANE_COLORS.length];
        // A press with no beat inside the good window changes no counters and leaves the combo
        // alone.
        if (best >= 0 && bestDelta <= difficulty.goodMs()) {
            boolean isPerfect = bestDelta <= difficulty.perfectMs();
            if (beats.get(best).isHold()) {
                // Opening a hold is not scoring one. The room answers at once;
                // the verdict waits for the key to come back up at the tail.
                judged[best] = 4;
                holdPerfect[best] = isPerfect;
                // Wall-clock time, because render() spaces sustain replays against
                // Util.getMillis().
                lastSustain[lane] = Util.getMillis();
                say(isPerfect ? "PERFECT" : "GOOD", isPerfect ? 0xFF7AFFB0 : 0xFFFFE066);
                timing = "hold";
                bursts.add(new Burst(lane, Util.getMillis(), color, isPerfect));
                // The combo counts the head; the perfect or good tally waits for finishHold.
                combo++;
                bestCombo = Math.max(bestCombo, combo);
                return;
            }
            judged[best] = (byte) (isPerfect ? 2 : 1);
            if (isPerfect) { perfect++; say("PERFECT", 0xFF7AFFB0); shake = 4.0f; }
            else { good++; say("GOOD", 0xFFFFE066); }
            // Text mapping early/late for the player
            timing = isPerfect ? "" : bestSigned < 0 ? "early" : "late";
            bursts.add(new Burst(lane, Util.getMillis(), color, isPerfect));
            combo++;
            bestCombo = Math.max(bestCombo, combo);
        } else {
            // A press with no note near it only shows a faint burst.
            bursts.add(new Burst(lane, Util.getMillis(), 0x66FFFFFF, false));
        }
    }

    /** Key up. Releasing a hold within the good window of its tail finishes it; earlier drops it. */
    private void release(int lane) {
        int now = elapsed();
        for (int i = 0; i < beats.size(); i++) {
            // Only the first in-progress hold in this lane is resolved.
            if (judged[i] != 4 || beats.get(i).lane() != lane) continue;
            // The release time goes to the server as well.
            net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                    new net.miterix.core.network.packet.C2SAttunePressPacket(pos, lane, now, true));
            // Anything from goodMs before the tail onward counts. With the tail at 4000 and goodMs
            // 100, a release at 3900 finishes the hold.
            if (now >= tailMs(beats.get(i)) - difficulty.goodMs()) {
                finishHold(i);
            } else {
                // Let go too early: the hold is dropped.
                judged[i] = 3;
                missed++;
                combo = 0;
                say("DROPPED", 0xFFFF6B6B);
            }
            return;
        }
    }

    /** Resolve a hold that was pressed and survived to its tail. */
    private void finishHold(int i) {
        // The grade comes from how well the head was hit; the release timing only decides finished
        // or dropped.
        judged[i] = (byte) (holdPerfect[i] ? 2 : 1);
        if (holdPerfect[i]) { perfect++; shake = 3.0f; }
        else good++;
        int lane = beats.get(i).lane();
        bursts.add(new Burst(lane, Util.getMillis(), LANE_COLORS[lane % LANE_COLORS.length], holdPerfect[i]));
    }

    private int tailMs(AcousticChart.Beat beat) {
        return difficulty.beatMs(beat.endTick());
    }

    /**
     * The latest tail time across the chart, or 0 when there are no beats.
     */
    private int lastEndMs() {
        int end = 0;
        for (AcousticChart.Beat beat : beats) {
            end = Math.max(end, tailMs(beat));
        }
        return end;
    }

    private void say(String text, int color) {
        judgement = text;
        judgementColor = color;
        judgementAt = Util.getMillis();
        // A miss has no early/late timing to show.
        if (text.equals("MISS")) timing = "";
    }

    /** Each lane rings from its own note-block instrument. */
    private static java.util.List<java.util.function.Supplier<SoundEvent>> voices() {
        // The list is rebuilt on each call; lanes past the eighth wrap around to the first voice.
        return java.util.List.of(
                SoundEvents.NOTE_BLOCK_HARP::value,
                SoundEvents.NOTE_BLOCK_BELL::value,
                SoundEvents.NOTE_BLOCK_FLUTE::value,
                SoundEvents.NOTE_BLOCK_CHIME::value,
                SoundEvents.NOTE_BLOCK_XYLOPHONE::value,
                SoundEvents.NOTE_BLOCK_GUITAR::value,
                SoundEvents.NOTE_BLOCK_PLING::value,
                SoundEvents.NOTE_BLOCK_BIT::value);
    }

    /**
     * Plays a lane's note as a UI sound.
     *
     * <p>A negative MIDI note plays nothing.
     */
    private static void playNote(int lane, int midi, float volume) {
        if (midi < 0) {
            return;
        }
        // Pitch relative to MIDI note 66, clamped to the range sounds accept.
        float pitch = (float) Math.pow(2.0, (midi - 66) / 12.0);
        pitch = Math.max(0.5f, Math.min(2.0f, pitch));
        java.util.List<java.util.function.Supplier<SoundEvent>> v = voices();
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(v.get(lane % v.size()).get(), pitch, volume));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int now = elapsed();

        // The clock judges what the player never touched.
        for (int i = 0; i < beats.size(); i++) {
            // Only pending beats are swept. A hold in progress is ended by its tail or by its
            // release, never here.
            if (judged[i] != 0) continue;
            // Uses the same goodMs window as press(), so a beat is only swept once it can no
            // longer be hit.
            if (now - beatMs(beats.get(i)) > difficulty.goodMs()) {
                judged[i] = 3;
                missed++;
                combo = 0;
                say("MISS", 0xFFFF6B6B);
            }
        }

        // A hold still down at its tail is reported to the server and
        // finished; until then its note replays faintly.
        long wallNow = Util.getMillis();

        for (int i = 0; i < beats.size(); i++) {
            if (judged[i] != 4) continue;
            AcousticChart.Beat beat = beats.get(i);
            // The tail arrived with the key still down; the release is reported at now on the
            // player's behalf.
            if (now >= tailMs(beat)) {
                net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                        new net.miterix.core.network.packet.C2SAttunePressPacket(pos, beat.lane(), now, true));
                finishHold(i);
                // finishHold shows no text, so the verdict text is set here.
                say(holdPerfect[i] ? "PERFECT" : "GOOD", holdPerfect[i] ? 0xFF7AFFB0 : 0xFFFFE066);
            } else if (wallNow - lastSustain[beat.lane()] > 320L) {
                // A faint reminder that the note is still live.
                lastSustain[beat.lane()] = wallNow;
                playNote(beat.lane(), laneNotes.get(beat.lane()), 0.45f);
                laneFlash[beat.lane()] = Math.max(laneFlash[beat.lane()], 0.6f);
            }
        }

        int lanes = laneNotes.size();
        int left = (width - lanes * LANE_W) / 2;
        int top = 24;
        int hitY = height - 56;

        // Impact: the whole room kicks on a perfect and settles over a few frames.
        float kick = shake;
        // Decays per frame, not per millisecond. A perfect's 4.0 runs 3.4, 2.8, 2.2, 1.6, 1.0,
        // then 0.4, so it shakes for six frames.
        shake = Math.max(0f, shake - 0.6f);
        int yOff = kick > 0.5f ? Math.round((float) Math.sin(now * 0.9) * kick) : 0;

        g.fill(0, 0, width, height, 0xE60A0A18);
        g.pose().pushPose();
        g.pose().translate(0, yOff, 0);

        // Lanes, their press flash and the hit line.
        for (int lane = 0; lane < lanes; lane++) {
            int x = left + lane * LANE_W;
            int color = LANE_COLORS[lane % LANE_COLORS.length];

            g.fill(x + 1, top, x + LANE_W - 1, hitY + 20, 0xFF14142A);
            // Flash alpha runs 0 to 110. The 0.12 decay per frame fades a full flash in about nine
            // frames.
            int flash = (int) (laneFlash[lane] * 110f);
            if (flash > 0) {
                g.fill(x + 1, top, x + LANE_W - 1, hitY + 20, (flash << 24) | (color & 0xFFFFFF));
            }
            laneFlash[lane] = Math.max(0f, laneFlash[lane] - 0.12f);

            // The hit line: the beat you catch.
            g.fill(x + 2, hitY, x + LANE_W - 2, hitY + 4, color);
            g.drawCenteredString(this.font, KEY_NAMES[lane], x + LANE_W / 2, hitY + 8, color);
        }

        // Falling notes; scored ones are gone, missed ones turn grey.
        for (int i = 0; i < beats.size(); i++) {
            // Beats already scored are not drawn; missed ones stay until they scroll away.
            if (judged[i] == 1 || judged[i] == 2) continue;
            AcousticChart.Beat beat = beats.get(i);
            int until = beatMs(beat) - now;
            int tailUntil = tailMs(beat) - now;
            // Skips beats more than fallMs ahead, and beats more than 300 ms past their time
            // (their tail, for holds).
            if (until > difficulty.fallMs() || (beat.isHold() ? tailUntil : until) < -300) continue;
            int color = judged[i] == 3 ? 0xFF55556A : LANE_COLORS[beat.lane() % LANE_COLORS.length];
            int x = left + beat.lane() * LANE_W;
            boolean inProgress = judged[i] == 4;

            if (beat.isHold()) {
                // A bar from head to tail; once caught its head stays on the
                // hit line while the tail keeps falling.
                float tt = 1f - (float) tailUntil / difficulty.fallMs();
                int tailY = top + Math.round(tt * (hitY - top));
                int headY = inProgress ? hitY
                        : top + Math.round((1f - (float) until / difficulty.fallMs()) * (hitY - top));
                // The bar is clipped to the top of the lanes and to the bottom of the hit line.
                int bodyTop = Math.max(top, Math.min(tailY, headY));
                int bodyBottom = Math.min(hitY + 4, Math.max(tailY, headY));
                if (bodyBottom > bodyTop) {
                    int body = inProgress ? 0xB0000000 | (color & 0xFFFFFF) : 0x66000000 | (color & 0xFFFFFF);
                    g.fill(x + 14, bodyTop, x + LANE_W - 14, bodyBottom, body);
                    g.fill(x + 12, bodyTop, x + 14, bodyBottom, color);
                    g.fill(x + LANE_W - 14, bodyTop, x + LANE_W - 12, bodyBottom, color);
                }
                if (inProgress) {
                    g.fill(x + 4, hitY - 4, x + LANE_W - 4, hitY + 8, 0xFFFFFFFF);
                    // A held head is drawn as the white bar above, so the normal note head is
                    // skipped.
                    continue;
                }
            }

            // A late note has t above 1 and keeps falling past the hit line until the 300 ms
            // cutoff.
            float t = 1f - (float) until / difficulty.fallMs();
            int y = top + Math.round(t * (hitY - top));
            g.fill(x + 6, y - 7, x + LANE_W - 6, y + 7, color);
            g.fill(x + 6, y - 7, x + LANE_W - 6, y - 5, 0x66FFFFFF);
        }

        // Hit bursts grow and fade over BURST_MS.
        long wall = Util.getMillis();
        // Expired bursts are dropped first, so p below stays within 0 to 1.
        bursts.removeIf(burst -> wall - burst.at() > BURST_MS);
        for (Burst b : bursts) {
            float p = (wall - b.at()) / (float) BURST_MS;
            int x = left + b.lane() * LANE_W;
            int grow = Math.round(p * (b.perfect() ? 16 : 9));
            int alpha = (int) ((1f - p) * 200);
            int c = (alpha << 24) | (b.color() & 0xFFFFFF);
            g.renderOutline(x + 2 - grow, hitY - 6 - grow, LANE_W - 4 + grow * 2, 16 + grow * 2, c);
            if (b.perfect()) g.fill(x + 2, hitY - 2, x + LANE_W - 2, hitY + 6, c);
        }

        g.pose().popPose();

        // Countdown in the dead time before the first beat, never over playable notes
        if (now < 0) {
            // Rounds up, so 2500 ms before zero shows 3 and 1 ms before shows 1.
            int n = (int) Math.ceil(-now / 1000.0);
            g.pose().pushPose();
            g.pose().translate(width / 2f, height / 2f - 30, 0);
            g.pose().scale(4f, 4f, 1f);
            g.drawCenteredString(this.font, String.valueOf(n), 0, 0, 0xFFFFE066);
            g.pose().popPose();
            g.drawCenteredString(this.font, difficulty.label() + " - get ready",
                    width / 2, height / 2 + 14, difficulty.color());
        }

        // Judgement text rises and fades.
        long since = Util.getMillis() - judgementAt;
        if (since < 600) {
            int alpha = (int) (255 * (1f - since / 600f));
            // Rises one pixel every 30 ms, 20 pixels over its 600 ms life.
            int y = hitY - 70 - (int) (since / 30);
            g.drawCenteredString(this.font, judgement, width / 2, y,
                    (alpha << 24) | (judgementColor & 0xFFFFFF));
            if (!timing.isEmpty()) {
                g.drawCenteredString(this.font, timing, width / 2, y + 11,
                        (alpha << 24) | 0xB8B0D8);
            }
        }

        if (combo >= 2) {
            g.pose().pushPose();
            g.pose().translate(width / 2f, 40, 0);
            // Uses this frame's shake before it decayed; the scale grows by at most half.
            float pop = 1f + Math.min(0.5f, kick * 0.08f);
            g.pose().scale(2f * pop, 2f * pop, 1f);
            g.drawCenteredString(this.font, combo + "x", 0, 0, 0xFFFFFFFF);
            g.pose().popPose();
        }

        // Progress through the chart.
        int endMs = lastEndMs() + difficulty.goodMs();
        int barW = lanes * LANE_W;
        g.fill(left, 14, left + barW, 18, 0xFF22223A);
        // Clamped to 0 to 1, so the bar stays empty through the countdown.
        int filled = Math.round(barW * Math.max(0, Math.min(1f, now / (float) endMs)));
        g.fill(left, 14, left + filled, 18, difficulty.color());

        g.drawString(this.font, difficulty.label(), left, 4, difficulty.color(), false);
        g.drawString(this.font, "Esc to leave   [ ] timing "
                        + (timingOffsetMs >= 0 ? "+" : "") + timingOffsetMs + " ms",
                6, height - 14, 0xFF6C6C8A, false);

        // Shown after endMs until showResult arrives.
        if (now > endMs && !resultIn) {
            // The chart is over and the server's result has not arrived yet.
            g.drawCenteredString(this.font, "Waiting for the lock...", width / 2, height / 2, 0xFFB8B0D8);
        }

        if (resultIn) {
            g.fill(0, height / 2 - 38, width, height / 2 + 38, 0xE6000010);
            // Title by pass and grade.
            String title = passed ? (grade >= 2 ? "PERFECT ATTUNEMENT" : grade == 1 ? "ATTUNED - GOOD" : "ATTUNED")
                    : "OUT OF TUNE - TRY AGAIN";
            g.pose().pushPose();
            g.pose().translate(width / 2f, height / 2f - 20, 0);
            g.pose().scale(2f, 2f, 1f);
            g.drawCenteredString(this.font, title, 0, 0, passed ? 0xFF7AFFB0 : 0xFFFF6B6B);
            g.pose().popPose();
            g.drawCenteredString(this.font, difficulty.label() + ":  "
                            + perfect + " perfect   " + good + " good   " + missed + " missed   "
                            + "best " + bestCombo + "x", width / 2, height / 2 + 6, 0xFFB8B0D8);
            g.drawCenteredString(this.font,
                    passed && difficulty.level() < AttuneDifficulty.values().length
                            ? "Esc to close. Open the lock again to try a harder level."
                            : "Esc to close",
                    width / 2, height / 2 + 22, 0xFF6C6C8A);
        }

        super.render(g, mouseX, mouseY, partialTick);
    }
}

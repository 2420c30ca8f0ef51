/*
 * Integration tests for the Harmonic Lock. They cover attunement through its rhythm screen, the
 * refusal of a locked level and the wait after a failed run, the jukebox-driven note puzzle, the
 * acoustic data packs, and the equality of sound lookup keys. The client's time source reads the
 * static `clock`, which `tick` moves forward 50 ms with each server tick, so the screen's timing
 * follows the server. `clientClockFollowsTheServer` installs that source before each test, and
 * `leave` puts back `System::nanoTime` and disconnects. `pick` opens a level from the lock's HUD,
 * and `play` then drives the open screen tick by tick.
 */
package net.miterix.core.integration.vocal_resonance;

import static net.miterix.core.rebirth.RebirthWorld.actionBar;
import static net.miterix.core.rebirth.RebirthWorld.build;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.lookup.ingredient.AbstractMapIngredient;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.core.PhoenixCore;
import net.miterix.core.TestHost;
import net.miterix.core.client.gui.Hud;
import net.miterix.core.client.gui.Stage;
import net.miterix.core.integration.vocal_resonance.ingredient.SoundIngredient;
import net.miterix.core.integration.vocal_resonance.puzzle.AcousticChart;
import net.miterix.core.integration.vocal_resonance.puzzle.AcousticData;
import net.miterix.core.integration.vocal_resonance.puzzle.AcousticPuzzle;
import net.miterix.core.integration.vocal_resonance.puzzle.AcousticSoundEntry;
import net.miterix.core.integration.vocal_resonance.puzzle.AttuneDifficulty;
import net.miterix.core.integration.vocal_resonance.puzzle.HarmonicLockMachine;
import net.miterix.core.integration.vocal_resonance.puzzle.client.AttuneDifficultyScreen;
import net.miterix.core.integration.vocal_resonance.puzzle.client.AttuneScreen;
import net.miterix.core.integration.vocal_resonance.recipe.lookup.MapSoundIngredient;
import net.miterix.core.network.packet.C2SAttunePressPacket;
import net.miterix.core.network.packet.C2SAttuneStartPacket;
import net.miterix.core.network.packet.C2SSelectSoundPacket;
import net.miterix.core.network.packet.C2SSoundMetadataPacket;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The Harmonic Lock attuned by its rhythm game, played on the screen as keys go down while the server ticks (the
 * client's clock follows the ticks), and its puzzle heard from a Resonant Jukebox; the acoustic data packs; the
 * sound key of GT's recipe lookup.
 */
class HarmonicLockTest {
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * The key for each lane, indexed by `beat.lane()`: D, F, J and K for lanes 0 to 3.
     */
    private static final int[] KEYS = {GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_F, GLFW.GLFW_KEY_J, GLFW.GLFW_KEY_K};
    /**
     * Nanoseconds, starting well above zero. It is static and never reset, so it keeps growing
     * across tests.
     */
    private static long clock = 1_000_000_000_000L;

    @BeforeEach
    void clientClockFollowsTheServer() {
        // Client-side timing now reads `clock` instead of the system timer.
        Util.timeSource = () -> clock;
    }

    @AfterEach
    void leave() {
        Util.timeSource = System::nanoTime;
        if (MC.player != null) MC.disconnect();
    }

    private static void tick(MinecraftServer server) {
        server.tickServer(() -> true);
        // 50,000,000 ns is 50 ms, one server tick at 20 ticks a second, so client time moves in
        // step with the server.
        clock += 50_000_000L;
    }

    private static List<String> text(GuiGraphics g) {
        return g.drawn().stream().filter(d -> d.kind().equals("text")).map(GuiGraphics.Drawn::text).toList();
    }

    private static boolean resultShown(GuiGraphics g) {
        // The result screen is recognised by its `Esc to close` line.
        return text(g).stream().anyMatch(t -> t.startsWith("Esc to close"));
    }

    /** Opens the lock's level picker from its HUD and clicks the level. */
    private static void pick(BlockPos lock, String level) {
        // Gets the lock through the client level's copy of the machine. One client tick lets the
        // picker open, and a render lays out the labels that `Stage.click` looks for.
        Hud.press(Hud.open((HarmonicLockMachine) MetaMachine.getMachine(MC.level, lock)), "ATTUNE");
        MC.tick();
        AttuneDifficultyScreen picker = assertInstanceOf(AttuneDifficultyScreen.class, MC.screen);
        GuiGraphics g = new GuiGraphics();
        picker.render(g, -1, -1, 0);
        Stage.click(picker, g, level);
    }

    /**
     * Plays the open attunement frame by frame, a server tick each: each beat's key goes down on time when
     * {@code hit} (a hold is kept down to its tail), else no key is pressed. The result shows 3 s after the last
     * beat, and not before; the frame it shows in.
     */
    private static GuiGraphics play(MinecraftServer server, AttuneDifficulty level, boolean hit) {
        AttuneScreen game = assertInstanceOf(AttuneScreen.class, MC.screen);
        AcousticChart chart = AcousticData.defaultChart();
        // The run is 60 lead-in ticks (3 s), the chart's length in ticks, then 60 tail ticks (3
        // s). For example, a last beat at 1300 ms gives 60 + 26 + 60 = 146 ticks.
        int end = 60 + level.beatMs(chart.lastBeatTick()) / 50 + 60;
        boolean[] down = new boolean[chart.beats().size()];
        GuiGraphics frame = null;
        for (int k = 1; k <= end; k++) {
            tick(server);
            // Time in the chart is zero at tick 60, so `now` is negative during the lead-in. At
            // tick 61 it is 50.
            int now = k * 50 - 3000;
            frame = new GuiGraphics();
            game.render(frame, -1, -1, 0);
            // The result must appear exactly on the last tick, not one tick early.
            assertEquals(k == end, resultShown(frame), "result at tick " + k + " of " + end);
            // The `hit` condition sits in the loop test, so a missed run presses no key at all.
            for (int i = 0; i < down.length && hit; i++) {
                AcousticChart.Beat beat = chart.beats().get(i);
                int key = KEYS[beat.lane()];
                // Presses 25 ms early at the latest. For a beat at 400 ms, `now >= 375` first
                // holds at tick 68, where `now` is 400. A tap is released at once, and a hold is
                // released once `now` reaches the beat's end.
                if (!down[i] && now >= level.beatMs(beat.tick()) - 25) {
                    down[i] = true;
                    game.keyPressed(key, 0, 0);
                    if (!beat.isHold()) game.keyReleased(key, 0, 0);
                } else if (down[i] && beat.isHold() && now >= level.beatMs(beat.endTick())) {
                    game.keyReleased(key, 0, 0);
                }
            }
        }
        return frame;
    }

    private static HarmonicLockMachine lock(ServerPlayer player, BlockPos pos) {
        return (HarmonicLockMachine) build(player, VocalResonanceMachines.HARMONIC_LOCK.getId(), pos);
    }

    @Test
    void easyPlayedOnTimeAttunesTheLockWhileALockedLevelIsRefusedAndAFailedRunWaits() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos pos = new BlockPos(1700, 64, 0);
        HarmonicLockMachine lock = lock(player, pos);

        pick(pos, "Easy");
        assertTrue(text(play(server, AttuneDifficulty.EASY, true)).contains("PERFECT ATTUNEMENT"));
        // Clearing Easy sets the tune level to 1.
        assertTrue(lock.isAttuned());
        assertEquals(1, lock.getTuneLevel());

        PacketDistributor.sendToServer(new C2SAttuneStartPacket(pos, 3));
        // Asking for level 3 directly is refused, because the level before it has not been
        // cleared.
        assertEquals("§cClear the level before it first.", actionBar(player));

        // Presses claiming the beats' times before the server's clock has reached them count for nothing.
        pick(pos, "Normal");
        // Sends a press for every beat at its claimed time before the screen has run. The run that
        // follows presses nothing and fails, and the lock keeps level 1 and stays attuned.
        for (AcousticChart.Beat beat : AcousticData.defaultChart().beats()) {
            PacketDistributor.sendToServer(new C2SAttunePressPacket(pos, beat.lane(), AttuneDifficulty.NORMAL.beatMs(beat.tick())));
        }
        assertTrue(text(play(server, AttuneDifficulty.NORMAL, false)).contains("OUT OF TUNE - TRY AGAIN"));
        assertEquals(1, lock.getTuneLevel());
        assertTrue(lock.isAttuned());

        pick(pos, "Normal");
        // Picking again right after the failure is refused and no screen opens.
        assertEquals("§cThe lock is still ringing, wait a moment.", actionBar(player));
        assertNull(MC.screen);
        // 100 ticks move the clock 5 s forward, after which the lock opens its screen again.
        for (int i = 0; i < 100; i++) tick(server);
        pick(pos, "Normal");
        assertInstanceOf(AttuneScreen.class, MC.screen);
    }

    @Test
    void aJukeboxPickReachesTheNearPlayerAndTheLockWhosePuzzleForgivesOnceThenBreaksThenOpens() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos pos = new BlockPos(1760, 64, 0);
        HarmonicLockMachine lock = lock(player, pos);
        pick(pos, "Easy");
        play(server, AttuneDifficulty.EASY, true);
        pick(pos, "Normal");
        play(server, AttuneDifficulty.NORMAL, true);
        // Clearing Easy and then Normal gives tune level 2, the state the puzzle is played in.
        assertEquals(2, lock.getTuneLevel());

        // The jukebox sits 6 blocks from the lock.
        BlockPos box = pos.offset(6, 0, 0);
        ResonantJukeboxMachine jukebox = (ResonantJukeboxMachine) place(player, VocalResonanceMachines.RESONANT_JUKEBOX.getId(), box);
        // Sounds played on the client land in this list, and each step checks its last entry.
        List<SoundInstance> heard = MC.getSoundManager().played();
        var page = Hud.open((HarmonicLockMachine) MetaMachine.getMachine(MC.level, pos));
        record Step(String sound, String progress, String state) {}
        // The puzzle goes gong, bell, reed. A first wrong reed is forgiven at 1/3, and a second
        // wrong reed resets to 0/3. After that, gong, bell and reed solve it.
        for (Step step : List.of(new Step("gong", "1/3", "listening"), new Step("reed", "1/3", "listening"),
                new Step("reed", "0/3", "wrong note"), new Step("gong", "1/3", "listening"), new Step("bell", "2/3", "listening"),
                new Step("reed", "3/3", "SOLVED"))) {
            PacketDistributor.sendToServer(new C2SSelectSoundPacket(box, "phoenixtest:" + step.sound(), ""));
            assertEquals("phoenixtest:" + step.sound(), heard.get(heard.size() - 1).getLocation().toString());
            List<String> hud = Hud.draw(page, -1, -1).stream().map(GuiGraphics.Drawn::text).toList();
            assertTrue(hud.contains(step.progress()) && hud.contains(step.state()), step + " " + hud);
        }
        assertTrue(lock.isSolved());

        PacketDistributor.sendToServer(new C2SSoundMetadataPacket(box, 120, 60));
        // Metadata sets the jukebox's BPM, and choosing another sound resets it to 0.
        assertEquals(120, jukebox.getBpm());
        PacketDistributor.sendToServer(new C2SSelectSoundPacket(box, "phoenixtest:bell", ""));
        assertEquals(0, jukebox.getBpm());

        int before = heard.size();
        // Neither a 300-character sound name nor a pick from a player moved 20 blocks away plays
        // anything or changes the selection, which stays on bell.
        PacketDistributor.sendToServer(new C2SSelectSoundPacket(box, "phoenixtest:" + "x".repeat(300), ""));
        player.setPos(box.getX() + 20.5, box.getY(), box.getZ());
        PacketDistributor.sendToServer(new C2SSelectSoundPacket(box, "phoenixtest:gong", ""));
        assertEquals(before, heard.size());
        assertEquals("phoenixtest:bell", jukebox.selectedLibrarySound);
    }

    @Test
    void aPacksSoundsChartsAndPuzzlesLoadWithTheDataAndABadFileIsSkipped() {
        TestHost.boot();
        AcousticSoundEntry gong = AcousticData.sound(ResourceLocation.parse("phoenixtest:gong"));
        assertEquals(60, gong.note());
        assertEquals(90, gong.bpm());
        assertEquals(Set.of("metal"), gong.tags());
        AcousticPuzzle chain = AcousticData.puzzle(ResourceLocation.parse("phoenixtest:chime_chain"));
        // A puzzle step can hold a note and a tag, and the test reads them at fixed indexes.
        assertEquals(56, chain.steps().get(2).note());
        assertEquals("bell", chain.steps().get(1).tag());
        // Packs are read first by id: the broken puzzle and the chart of nine lanes would come first.
        assertSame(chain, AcousticData.defaultPuzzle());
        AcousticChart drill = AcousticData.defaultChart();
        assertEquals(ResourceLocation.parse("phoenixtest:attune_drill"), drill.id());
        // The drill chart's beat ticks come from the test pack. `lastBeatTick` is 26 while the
        // last beat starts at 24.
        assertEquals(List.of(8, 14, 20, 24), drill.beats().stream().map(AcousticChart.Beat::tick).toList());
        assertEquals(26, drill.lastBeatTick());
        assertEquals(4, AcousticData.puzzle(PhoenixCore.id("harmonic_lock")).steps().size());
        // Each bad file is named in the boot log and skipped, and the rest of the data still
        // loads.
        assertTrue(TestHost.bootLog().contains("Bad acoustic chart phoenixtest:aa_too_many_lanes"));
        assertTrue(TestHost.bootLog().contains("Bad acoustic puzzle phoenixtest:broken"));
    }

    @Test
    void equalSoundIngredientsMakeEqualLookupKeys() {
        ResourceLocation gong = ResourceLocation.parse("phoenixtest:gong");
        // Two separate conversions of equal sound ingredients must give equal lists with equal
        // hashes, so a recipe lookup keyed by them finds the same entry. An ingredient for a
        // different sound must not be equal.
        List<AbstractMapIngredient> a = MapSoundIngredient.convertToMapIngredient(new SoundIngredient(gong));
        List<AbstractMapIngredient> b = MapSoundIngredient.convertToMapIngredient(new SoundIngredient(gong));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertFalse(a.get(0).equals(new MapSoundIngredient(new SoundIngredient(ResourceLocation.parse("phoenixtest:bell")))));
    }
}

package net.miterix.core.integration.vocal_resonance.puzzle;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.TickableSubscription;
import com.gregtechceu.gtceu.api.machine.feature.IMuiMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.miterix.core.util.PatternErrorUi;
import net.talmetro.wiki.ui.hud.Heroes;
import net.talmetro.wiki.ui.hud.HudModel;
import net.talmetro.wiki.ui.hud.HudTheme;
import net.talmetro.wiki.ui.hud.MachineHud;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Harmonic Lock: the multiblock that hears sounds played by a Resonant Jukebox in range. First
 * "attune" it by playing its rhythm game (D F J K). Once attuned it listens for the puzzle's notes,
 * and higher attunement reveals more of the opening sequence and forgives more wrong notes.
 *
 * <p>The rhythm game is driven by network packets. The chart timeline runs on the server; the client
 * sends lane presses and releases with its elapsed song time, which the server judges against the
 * chart.
 */
public class HarmonicLockMachine extends MultiblockControllerMachine implements IMuiMachine {

    /** Attunement states. */
    public static final int  DORMANT          = 0, ATTUNING = 1, ATTUNED = 2;

    /**
     * How much later than the earliest offset seen a press's offset to the server timeline may be
     * before it is ignored.
     */
    private static final int    OFFSET_SLACK_MS         = 250;

    /** Ticks before a failed run may be retried. */
    private static final int    RETRY_COOLDOWN_TICKS    = 100;

    /** Accuracy needed for a Good grade. */
    private static final double GOOD_GRADE              = 0.80;

    /** Accuracy needed for a Perfect grade. */
    private static final double PERFECT_GRADE           = 0.95;

    /** All formed locks, notified by {@link #broadcast}. */
    private static final Set<HarmonicLockMachine> LOCKS = ConcurrentHashMap.newKeySet();

    /**
     * This machine is not saved itself; its progress lives only in state and step.
     */
    private final AcousticStateMachine              machine   = new AcousticStateMachine();

    /** Which puzzle to listen for; blank means "use the built-in default". */
    @SaveField
    public String                                   puzzleId  = "";

    // progress through the puzzle, restored into the puzzle's state machine
    @SaveField
    @SyncToClient
    private int                                     state     = 0;
    @SaveField
    @SyncToClient
    private int                                     step      = 0;

    // attunement progress and the grade earned (0 = passed, 1 = good, 2 = perfect)
    @SaveField
    @SyncToClient
    private int                                     attuneState  = DORMANT;
    @SaveField
    @SyncToClient
    private int                                     attuneGrade  = 0;

    /**
     * Highest attunement level earned. Reveals the puzzle's opening notes and forgives wrong notes.
     */
    @SaveField
    @SyncToClient
    private int                  tuneLevel    = 0;

    /** Game time before which a failed run may not be retried. */
    @SaveField
    private long                 cooldownUntil = 0;

    /** Wrong notes forgiven in a row since the last accepted one (not persisted). */
    private int          strikes       = 0;

    // live rhythm-game run state
    private AttuneDifficulty     runDifficulty = AttuneDifficulty.EASY;
    @Nullable
    private AcousticChart        chart;
    @Nullable
    private UUID                 runner;
    private long                 runStart;
    /**
     * Empty until the first run sizes them to the chart.
     */
    private boolean[]            judged        = new boolean[0];
    private boolean[]            holding       = new boolean[0];
    private boolean[]            holdPerfect   = new boolean[0];
    private int                  perfects;
    private int                  goods;
    /**
     * MAX_VALUE means no press has been accepted yet in this run.
     */
    private int                  minOffset     = Integer.MAX_VALUE;
    @Nullable
    private TickableSubscription runSub;

    public HarmonicLockMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // The run clock is advanced only by this server tick, so clients never subscribe; onUnload
        // drops the subscription again.
        if (!this.isRemote()) this.runSub = this.subscribeServerTick(this::runTick);
    }

    @Override
    public void formStructure(@NotNull String substructureName) {
        super.formStructure(substructureName);
        // Only server-side instances are registered, so broadcast never reaches client copies.
        if (!this.isRemote()) LOCKS.add(this);
    }

    @Override
    public void invalidateStructure(String substructureName) {
        // The lock stops hearing and any run is ended before the base class tears the structure
        // down.
        LOCKS.remove(this);
        this.abortRun();
        super.invalidateStructure(substructureName);
    }

    @Override
    public void onUnload() {
        LOCKS.remove(this);
        this.abortRun();
        if (this.runSub != null) {
            this.unsubscribe(this.runSub);
            this.runSub = null;
        }
        super.onUnload();
    }

    // ------------------------------------------------------------------ Attunement -----

    /** Highest attunement level cleared so far. */
    public int getTuneLevel() {
        return this.tuneLevel;
    }

    /**
     * Attune at the given difficulty level. Only levels up to one above the highest cleared can be
     * played; the cleared levels stay re-playable.
     */
    public void startAttunement(net.minecraft.server.level.ServerPlayer player, int level) {
        if (!this.isFormed() || this.attuneState == ATTUNING) return;
        net.minecraft.world.level.Level mcLevel = this.getLevel();
        if (mcLevel == null) return;
        // Allowed levels run from 1 up to both the number of difficulties and tuneLevel + 1. An
        // untuned lock can only start level 1.
        if (level < 1 || level > AttuneDifficulty.values().length || level > this.tuneLevel + 1) {
            player
                .displayClientMessage(net.minecraft.network.chat.Component.literal("§cClear the level before it first."), true);
            return;
        }
        this.runDifficulty = AttuneDifficulty.fromLevel(level);
        if (mcLevel.getGameTime() < this.cooldownUntil) {
            player
                .displayClientMessage(net.minecraft.network.chat.Component.literal("§cThe lock is still ringing, wait a moment."), true);
            return;
        }
        // Every level plays the same default chart; the difficulty changes only timing and windows
        // through beatMs and the judgement windows. An empty chart is refused, so a run always has
        // at least one beat.
        AcousticChart picked = AcousticData.defaultChart();
        if (picked == null || picked.beats().isEmpty()) {
            player.displayClientMessage(net.minecraft.network.chat.Component.literal("§cNo attunement chart is loaded."), true);
            return;
        }
        this.chart = picked;
        this.runner = player.getUUID();
        // The run starts three seconds after the start packet goes out; the server timeline and
        // every press offset are measured from that moment.
        this.runStart = mcLevel.getGameTime() + 60L;
        // These arrays run parallel to chart.beats(), and index i always refers to beat i.
        this.judged = new boolean[picked.beats()
            .size()];
        this.holding = new boolean[picked.beats()
            .size()];
        this.holdPerfect = new boolean[picked.beats()
            .size()];
        this.perfects = 0;
        this.goods = 0;
        this.minOffset = Integer.MAX_VALUE;
        this.attuneState = ATTUNING;
        this.markAsChanged();
        // The GUI is closed so the client can show the rhythm game started by the packet below.
        player.closeContainer();
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(
            player,
            new net.miterix.core.network.packet.S2CAttuneStartPacket(this.getBlockPos(), this.runDifficulty.level(), picked));
    }

    /** A lane key was pressed at {@code elapsedMs} into the song: find the nearest unjudged beat. */
    public void attunePress(net.minecraft.server.level.ServerPlayer player, int lane, int elapsedMs) {
        AcousticChart chart = this.chart;
        net.minecraft.world.level.Level mcLevel = this.getLevel();
        if (this.attuneState != ATTUNING || chart == null || mcLevel == null
            || !player.getUUID()
                .equals(this.runner)) return;
        // Ignore presses that claim to be too far ahead of the server timeline, or whose offset is
        // more than OFFSET_SLACK_MS later than the earliest offset seen, so the client's reported
        // time can't be stretched to clear the run.
        int now = (int) ((mcLevel.getGameTime() - this.runStart) * 50L);
        // Game time runs at 50 ms per tick. With the server 2000 ms in and the client claiming
        // 1900 ms, the offset is 100. A negative offset means the client claims to be ahead of the
        // server.
        int offset = now - elapsedMs;
        // Drops presses that claim to be more than 100 ms plus the good window ahead of the server
        // timeline.
        if (offset < -100 - this.runDifficulty.goodMs()) return;
        if (this.minOffset != Integer.MAX_VALUE && offset > this.minOffset + OFFSET_SLACK_MS) return;
        // The first press that passes the checks sets the baseline, even if it then matches no
        // beat. Afterwards the baseline can only move earlier.
        this.minOffset = Math.min(this.minOffset, offset);
        // Only unjudged beats on the pressed lane count. On equal distance the earlier beat in the
        // chart wins, because the comparison is strict.
        int best = -1, bestDelta = Integer.MAX_VALUE;
        var beats = chart.beats();
        for (int i = 0; i < beats.size(); i++) {
            if (this.judged[i] || beats.get(i)
                .lane() != lane) continue;
            int delta = Math.abs(
                this.runDifficulty.beatMs(
                    beats.get(i)
                        .tick()) - elapsedMs);
            if (delta < bestDelta) {
                bestDelta = delta;
                best = i;
            }
        }
        // A press outside the good window is ignored and leaves the beat open. Beats never hit are
        // not counted anywhere and only lower the accuracy.
        if (best < 0 || bestDelta > this.runDifficulty.goodMs()) return;
        this.judged[best] = true;
        boolean perfect = bestDelta <= this.runDifficulty.perfectMs();
        if (beats.get(best)
            .isHold()) {
            // The head only starts the hold: its judgement is banked when the tail is released in
            // time (or when the run closes).
            this.holding[best] = true;
            this.holdPerfect[best] = perfect;
            return;
        }
        if (perfect) this.perfects++;
        else this.goods++;
    }

    /**
     * A lane key was let go at {@code elapsedMs}. Only meaningful while a head is being held on that
     * lane: a release within the good window of the tail or later banks the head's judgement, an
     * earlier one breaks the hold and earns nothing.
     */
    public void attuneRelease(net.minecraft.server.level.ServerPlayer player, int lane, int elapsedMs) {
        AcousticChart chart = this.chart;
        net.minecraft.world.level.Level mcLevel = this.getLevel();
        if (this.attuneState != ATTUNING || chart == null || mcLevel == null
            || !player.getUUID()
                .equals(this.runner))
            return;
        var beats = chart.beats();
        for (int i = 0; i < beats.size(); i++) {
            // Only the first held head on that lane is resolved, then the loop returns. A release
            // with nothing held does nothing.
            if (!this.holding[i] || beats.get(i)
                .lane() != lane) continue;
            this.holding[i] = false;
            int tail = this.runDifficulty.beatMs(
                beats.get(i)
                    .endTick());
            // Late releases always bank the head. With a tail at 4000 ms and a good window of 100
            // ms, any release from 3900 ms on counts.
            if (elapsedMs >= tail - this.runDifficulty.goodMs()) {
                if (this.holdPerfect[i]) this.perfects++;
                else this.goods++;
            }
            return;
        }
    }

    private void runTick() {
        // attuneState is saved but the chart is not, so a run in progress before a reload has no
        // chart afterwards and is aborted here.
        if (this.attuneState == ATTUNING && this.chart == null) this.abortRun();
        if (this.attuneState != ATTUNING || this.chart == null || this.getLevel() == null) return;
        // The run ends three seconds after the last beat.
        long end = this.runStart + this.runDifficulty.beatMs(
            this.chart.lastBeatTick()) / AcousticChart.MS_PER_TICK + 60L;
        // end is in game ticks: the last beat's time in ms divided by MS_PER_TICK, plus 60 ticks.
        if (this.getLevel()
            .getGameTime() >= end) this.finishRun();
    }

    private void finishRun() {
        AcousticChart chart = this.chart;
        net.minecraft.world.level.Level mcLevel = this.getLevel();
        if (chart == null || mcLevel == null) return;
        for (int i = 0; i < chart.beats()
            .size(); i++) {
            // A hold still engaged when the run ends is credited with its head's judgement.
            if (!this.holding[i]) continue;
            this.holding[i] = false;
            if (this.holdPerfect[i]) this.perfects++;
            else this.goods++;
        }
        int total = chart.beats()
            .size();
        // Goods weigh 0.6 of a perfect, and misses add nothing. With 10 beats, 7 perfect and 2
        // good: (7 + 1.2) / 10 = 0.82, enough for grade 1 (good). Math.max keeps an empty chart
        // from dividing by zero.
        double acc = (this.perfects + this.goods * 0.6) / Math.max(1, total);
        // Passing uses the difficulty's own threshold, apart from the grade thresholds. The grade
        // is still worked out and sent on a failed run.
        boolean passed = acc >= this.runDifficulty.pass();
        int grade = acc >= PERFECT_GRADE ? 2 : (acc >= GOOD_GRADE ? 1 : 0);
        if (passed) {
            this.attuneState = ATTUNED;
            // Only a run at or above the current tune level replaces the shown grade.
            if (this.runDifficulty.level() >= this.tuneLevel) this.attuneGrade = grade;
            this.tuneLevel = Math.max(this.tuneLevel, this.runDifficulty.level());
            // Fresh puzzle start under the new tune level.
            this.machine.reset();
            this.state = 0;
            this.step = 0;
            this.strikes = 0;
        } else {
            // A failed run keeps an earlier attunement. Only a lock never tuned falls back to
            // DORMANT.
            this.attuneState = (this.tuneLevel > 0) ? ATTUNED : DORMANT;
            // Cool down before the next attempt.
            this.cooldownUntil = mcLevel.getGameTime() + RETRY_COOLDOWN_TICKS;
        }
        this.markAsChanged();
        // The runner may have left, so the result packet goes out only if they are still online.
        if (this.runner != null && mcLevel.getServer() != null) {
            net.minecraft.server.level.ServerPlayer player = mcLevel.getServer()
                .getPlayerList()
                .getPlayer(this.runner);
            if (player != null) net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(
                player,
                new net.miterix.core.network.packet.S2CAttuneResultPacket(
                    this.getBlockPos(),
                    passed,
                    grade,
                    this.perfects,
                    this.goods,
                    total));
        }
        // Clearing chart and runner ends the run, so later press and release packets are rejected.
        this.chart = null;
        this.runner = null;
    }

    /**
     * Unlike a failed run, an abort sets no cooldown and sends no result packet.
     */
    private void abortRun() {
        if (this.attuneState == ATTUNING) {
            // Keep an earlier attunement's progress on an aborted run.
            this.attuneState = (this.tuneLevel > 0) ? ATTUNED : DORMANT;
            this.chart = null;
            this.runner = null;
            this.markAsChanged();
        }
    }

    // ------------------------------------------------------------------ Hearing -----

    /** Every formed lock in the same level within range of {@code source} hears the sound. */
    public static void broadcast(net.minecraft.world.level.Level level, BlockPos source, int radius, String event) {
        if (level.isClientSide) return;
        ResourceLocation cue = ResourceLocation.tryParse(event);
        if (cue == null) return;
        double r2 = (double) radius * radius;
        // LOCKS spans every level, so the level is compared by identity. Distance is measured to
        // the controller position. A radius of 16 reaches locks within distSqr 256.
        for (HarmonicLockMachine lock : LOCKS) {
            if (lock.getLevel() == level && lock.isFormed() && lock.getBlockPos()
                .distSqr(source) <= r2) lock.hear(cue);
        }
    }

    private void hear(ResourceLocation cue) {
        // The puzzle listens only after the lock has been attuned.
        if (this.attuneState != ATTUNED) return;
        // Only state and step are saved and synced, so the shared machine is reloaded from them
        // before every sound.
        this.machine.load(this.state, this.step);
        // Forgive up to tuneLevel - 1 wrong notes in a row. A wrong note while the puzzle is
        // listening is swallowed (not fed to the machine) until the forgiveness runs out.
        AcousticPuzzle puzzle = this.getPuzzle();
        // Forgiveness only applies while LISTENING. At tuneLevel 3 two wrong notes in a row are
        // swallowed and the third reaches the machine. At tuneLevel 1 none are. strikes is not
        // saved, so a reload clears it.
        if (puzzle != null && this.getPuzzleState() == AcousticStateMachine.State.LISTENING
            && !this.machine.wouldAccept(puzzle, cue)
            && this.strikes < this.tuneLevel - 1) {
            this.strikes++;
            return;
        }
        // A false result means the sound changed nothing, so strikes is kept and nothing is marked
        // changed.
        if (!this.machine.onSound(puzzle, cue)) return;
        this.strikes = 0;
        // The state is stored as an ordinal. getPuzzleState and stateOf clamp it, so an
        // out-of-range value maps to the nearest state instead of throwing.
        this.state = this.machine.state()
            .ordinal();
        this.step = this.machine.step();
        this.markAsChanged();
    }

    // ------------------------------------------------------------------ Read API -----

    /**
     * The puzzle this lock listens for: the assigned one if present, else the built-in default.
     */
    @Nullable
    public AcousticPuzzle getPuzzle() {
        // A blank id skips the lookup. If the lookup yields null, the default puzzle is used.
        AcousticPuzzle explicit = this.puzzleId.isEmpty() ? null
            : AcousticData.puzzle(ResourceLocation.tryParse(this.puzzleId));
        return (explicit != null) ? explicit : AcousticData.defaultPuzzle();
    }

    public AcousticStateMachine.State getPuzzleState() {
        AcousticStateMachine.State[] values = AcousticStateMachine.State.values();
        return values[Math.max(0, Math.min(this.state, values.length - 1))];
    }

    public boolean isAttuned() {
        return this.attuneState == ATTUNED;
    }

    public boolean isSolved() {
        return this.isAttuned() && this.getPuzzleState() == AcousticStateMachine.State.SOLVED;
    }

    /**
     * The readable opening sequence of the puzzle: at least one step, plus one per tune level above
     * the first and per grade. Steps that name neither a note nor a tag read as "a specific sound".
     */
    private String hint(AcousticPuzzle puzzle) {
        // Known steps come to max(1, tuneLevel) + grade, capped at the puzzle length. tuneLevel 2
        // with a good grade reveals 3 steps.
        int known = Math.min(
            puzzle.steps()
                .size(),
            Math.max(1, this.tuneLevel) + this.attuneGrade);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < known; i++) {
            AcousticPuzzle.Step s = puzzle.steps()
                .get(i);
            if (i > 0) out.append(", ");
            if (s.note() != AcousticSoundEntry.NO_NOTE) out.append(noteName(s.note()));
            else if (s.tag() != null) out.append(s.tag());
            else out.append("a specific sound");
        }
        return out.toString();
    }

    private static String noteName(int midi) {
        String[] names = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };
        // MIDI 60 gives name index 0 and octave 60 / 12 - 1 = 4, so "C4". floorMod keeps the index
        // in range for negative input.
        return names[Math.floorMod(midi, 12)] + (midi / 12 - 1);
    }

    private static AcousticStateMachine.State stateOf(int ordinal) {
        AcousticStateMachine.State[] values = AcousticStateMachine.State.values();
        return values[Math.max(0, Math.min(ordinal, values.length - 1))];
    }

    private void hudAction(int id, int arg) {}

    @Override
    public ModularPanel<?> buildUI(PosGuiData guiData, PanelSyncManager sync, UISettings uiSettings) {
        return PatternErrorUi.with(this, sync, MachineHud.build(this, guiData, sync, uiSettings, this::hudAction, this::hudModel));
    }

    private HudModel hudModel() {
        return HudModel.of("Harmonic Lock")
            .formed(this::isFormed)
            .theme(HudTheme.LOCK)
            .hero(Heroes.tumblers(() -> this.attuneState == ATTUNED ? this.step : 0, () -> this.getPuzzle() == null ? 5 : this.getPuzzle().steps().size(),
                HudTheme.LOCK.accent()), 26)
            .badge(() -> switch (this.attuneState) {
                case ATTUNING -> new HudModel.Badge("ATTUNING", 0xFFFFC44D);
                case ATTUNED -> new HudModel.Badge("ATTUNED", 0xFF33FF88);
                default -> new HudModel.Badge("DORMANT", 0xFFFF3333);
            })
            .subtitle(() -> this.attuneState == DORMANT
                ? "Attune it to wake the puzzle" : "Listens to Resonant Jukeboxes in range")
            .cells(() -> {
                var out = new java.util.ArrayList<HudModel.Cell>();
                out.add(HudModel.cell("LOCK", this.attuneState == ATTUNED ? "attuned" : this.attuneState == ATTUNING ? "attuning" : "dormant",
                    this.attuneState == ATTUNING ? "play the rhythm game" : "",
                    this.attuneState == ATTUNED ? 0xFF33FF88 : 0xFFFF3333));
                out
                    .add(HudModel.cell("LEVEL",
                        this.tuneLevel == 0 ? "-" : AttuneDifficulty.fromLevel(this.tuneLevel).label(),
                        this.tuneLevel == 0 ? "not tuned" : "forgives " + Math.max(0, this.tuneLevel - 1) + " wrong", 0xFFB08CFF));
                out.add(HudModel.cell("GRADE",
                    this.attuneState != ATTUNED ? "-" : this.attuneGrade >= 2 ? "perfect" : this.attuneGrade == 1 ? "good" : "passed",
                    "attunement", 0xFFFFC44D));
                AcousticPuzzle p = this.getPuzzle();
                String prog = p == null ? "-" : this.step + "/" + p.steps().size();
                String ps;
                if (this.attuneState != ATTUNED) ps = "asleep";
                else if (p == null) ps = "none loaded";
                else ps = switch (stateOf(this.state)) {
                    case IDLE -> "waiting";
                    case LISTENING -> "listening";
                    case SOLVED -> "SOLVED";
                    case FAILED -> "wrong note";
                };
                out.add(HudModel.cell("PUZZLE", ps, prog,
                    this.attuneState == ATTUNED && stateOf(this.state) == AcousticStateMachine.State.SOLVED ? 0xFF33FF88
                        : 0xFF00E5CC));
                return out;
            })
            .bars(() -> {
                AcousticPuzzle p = this.getPuzzle();
                if (this.attuneState != ATTUNED || p == null || p.steps().isEmpty()) return List.of();
                return List.of(new HudModel.Bar("Puzzle", (float) this.step / p.steps().size(), this.step + " / " + p.steps().size(), 0xFF00E5CC));
            })
            .localButton("ATTUNE", 0xFFB08CFF, this::isFormed, () -> net.miterix.core.integration.vocal_resonance.puzzle.client.AttuneClient
                .openDifficulty(this.getBlockPos(), this.tuneLevel))
            .notes(() -> {
                AcousticPuzzle hp = this.getPuzzle();
                if (this.attuneState == ATTUNED && hp != null) return List.of(HudModel.line("Opens with: " + this.hint(hp), 0xFFDCF0F4));
                return List.of(HudModel.line(this.tuneLevel == 0 ? "Attune the lock: a rhythm game (D F J K)."
                    : "Retune for a harder level and bigger boosts.", 0xFF6A9BAA));
            })
            .math(() -> List.of(HudModel.heading("ATTUNEMENT"), HudModel
                .line("level " + this.tuneLevel + ": forgives " + Math.max(0, this.tuneLevel - 1) + " wrong notes in a row", 0xFF6A9BAA),
                HudModel.line("grade is set by how many notes were perfect or good", 0xFF3A5E6A), HudModel.heading("PUZZLE"),
                HudModel.line("play the notes in order; a wrong note starts over", 0xFF6A9BAA)));
    }
}

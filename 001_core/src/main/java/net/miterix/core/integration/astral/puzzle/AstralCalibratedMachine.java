/*
 * Multiblock base that refuses recipes until a star-chart puzzle is solved. A per-machine seed,
 * rolled on load when absent and rerolled on placement, determines both the chart and the favoured
 * moon phase; the chart is rebuilt lazily from the seed rather than saved. The server sends the
 * chart to a player, receives the drawn lines back in attempt, and then either calibrates the
 * machine, aligning it if solved on the favoured phase, or imposes a cooldown and drains inputs.
 * Calibration and alignment are synced to clients and feed the recipe gate, the duration modifier
 * and the HUD model.
 */
package net.miterix.core.integration.astral.puzzle;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.feature.IMuiMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.MachineTrait;
import com.gregtechceu.gtceu.api.machine.trait.notifiable.NotifiableFluidTank;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.modifier.ModifierFunction;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.common.data.materials.AstralMaterials;
import net.miterix.core.integration.astral.skein.AstralThreadHatchPartMachine;
import net.miterix.core.network.packet.C2SOpenCalibrationPacket;
import net.miterix.core.network.packet.S2CCalibrationResultPacket;
import net.miterix.core.network.packet.S2COpenCalibrationPacket;
import net.miterix.core.util.PatternErrorUi;
import net.talmetro.wiki.ui.hud.Heroes;
import net.talmetro.wiki.ui.hud.HudModel;
import net.talmetro.wiki.ui.hud.HudRecipes;
import net.talmetro.wiki.ui.hud.HudTheme;
import net.talmetro.wiki.ui.hud.MachineHud;

import org.jetbrains.annotations.Nullable;

/**
 * A machine that must be calibrated on a star chart before it runs: {@link #isCalibrated()} gates
 * {@link #beforeWorking}. A machine calibrated on its favoured moon phase is aligned and runs faster —
 * {@link #alignedModifier(MetaMachine, GTRecipe)}.
 * <p>
 * A fresh placement rolls a new seed, and with it a new chart.
 */
@EventBusSubscriber(modid = "phoenixcore")
public abstract class AstralCalibratedMachine extends WorkableElectricMultiblockMachine implements IMuiMachine {

    /** The aligned-recipe duration multiplier. */
    public static final float ALIGNED_DURATION = 0.85f;

    /** Ticks before the chart may be tried again after a wrong attempt. */
    private static final int WRONG_COOLDOWN_TICKS = 40;

    /** Seed of this machine's star chart; zero means none has been rolled yet. */
    @SaveField
    private long chartSeed = 0L;
    /**
     * Gates beforeWorking; once true it goes back to false only through a fresh placement, because
     * a wrong attempt leaves it untouched.
     */
    @SaveField
    @SyncToClient
    private boolean calibrated = false;
    /**
     * Set only by a successful attempt, from the moon phase at that moment; a later change of
     * phase does not clear it.
     */
    @SaveField
    @SyncToClient
    private boolean aligned = false;
    /**
     * Game time before which attempt refuses new tries; it is saved, so a reload does not lift the
     * cooldown.
     */
    @SaveField
    private long cooldownUntil = 0;

    /**
     * Cache of the chart built from chartSeed; it is not saved and is regenerated on first use
     * after a load.
     */
    @Nullable
    private StarChart chart;

    protected AstralCalibratedMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    /** The kind of star chart this machine generates. */
    public abstract StarChart.Kind chartKind();

    // ===== Seeding & calibration =====

    @Override
    public void onLoad() {
        super.onLoad();
        // Only fires when no seed was saved; ORing in bit 0 keeps the seed nonzero without
        // touching the bits favouredPhaseOf reads.
        if (!isRemote() && chartSeed == 0L) {
            chartSeed = ThreadLocalRandom.current().nextLong() | 1L; // nonzero: zero means "unrolled"
            calibrated = true; // a machine loaded without a seed starts out calibrated
            markAsChanged();
        }
    }

    /**
     * A newly placed machine rolls a fresh seed and starts uncalibrated.
     */
    @SubscribeEvent
    public static void onPlaced(BlockEvent.EntityPlaceEvent event) {
        LevelAccessor level = event.getLevel();
        // Placement events also fire on the client; the seed is rolled only on the server, where
        // it is saved.
        if (level.isClientSide()) return;
        BlockPos pos = event.getPos();
        var machine = MetaMachine.getMachine(level, pos);
        if (machine instanceof AstralCalibratedMachine astral) {
            astral.freshlyPlaced();
        }
    }

    private void freshlyPlaced() {
        this.chartSeed = ThreadLocalRandom.current().nextLong() | 1L;
        // The cached chart belongs to the old seed, so it is dropped here and rebuilt by chart()
        // from the new one.
        this.chart = null;
        this.calibrated = false;
        this.aligned = false;
        markAsChanged();
    }

    // ===== Favoured phase =====

    public long getChartSeed() {
        return chartSeed;
    }

    public boolean isCalibrated() {
        return calibrated;
    }

    public boolean isAligned() {
        return aligned;
    }

    public StarChart chart() {
        // Built once and reused; any change of seed must null this cache, as freshlyPlaced does.
        if (chart == null) {
            chart = StarChart.generate(chartSeed, chartKind());
        }
        return chart;
    }

    /** The Minecraft moon phase on which a calibration makes this machine aligned. */
    public int favouredPhase() {
        return favouredPhaseOf(chartSeed);
    }

    public static int favouredPhaseOf(long seed) {
        // Uses bits 7 to 9 of the seed; the unsigned shift keeps the value non-negative, so seed
        // 0x380 gives 7, Waxing Gibbous.
        return (int) Math.floorMod(seed >>> 7, 8L);
    }

    private static final String[] PHASE_NAMES = {
            "Full Moon", "Waning Gibbous", "Last Quarter", "Waning Crescent",
            "New Moon", "Waxing Crescent", "First Quarter", "Waxing Gibbous"};

    public static String phaseName(int phase) {
        // floorMod wraps any phase into 0 to 7, so -1 maps to Waxing Gibbous and 8 to Full Moon.
        return PHASE_NAMES[Math.floorMod(phase, 8)];
    }

    // ===== Machine state =====

    /**
     * Drains up to 72 mB of Skein from each input tank and up to 250 Thread from each input Thread Hatch.
     *
     * @return a summary of what was lost, for the result message.
     */
    private String scatter() {
        StringBuilder lost = new StringBuilder();
        for (MultiblockPartMachine part : getParts()) {
            for (MachineTrait trait : part.getAllTraits()) {
                // Only input tanks are drained, asking for 72 mB of Skein each; the amount
                // actually drained is what gets reported.
                if (trait instanceof NotifiableFluidTank tank && tank.getHandlerIO() == IO.IN) {
                    FluidStack drained = tank.drainInternal(
                            new FluidStack(AstralMaterials.SKEIN.getFluid(), 72), IFluidHandler.FluidAction.EXECUTE);
                    if (!drained.isEmpty()) {
                        lost.append(drained.getAmount()).append(" mB of Skein ");
                    }
                }
            }
            if (part instanceof AstralThreadHatchPartMachine hatch && hatch.getThreadContainer() != null
                    && hatch.getThreadContainer().getHandlerIO() == IO.IN) {
                // Capped by what the hatch holds, so a hatch with 100 Thread loses 100 and an
                // empty one is skipped.
                int gone = Math.min(250, hatch.getThreadContainer().getThread());
                if (gone > 0) {
                    hatch.getThreadContainer().removeThread(gone);
                    lost.append(gone).append(" Thread ");
                }
            }
        }
        // Each entry ends with a space that is trimmed here; nothing drained gives an empty
        // string, and two drained tanks plus one hatch give "72 mB of Skein 72 mB of Skein 250
        // Thread".
        return lost.toString().trim();
    }

    // ===== Working =====

    @Override
    public boolean beforeWorking(@Nullable GTRecipe recipe) {
        // An uncalibrated machine refuses every recipe before the parent's own checks run.
        if (!calibrated) return false;
        return super.beforeWorking(recipe);
    }

    /**
     * Recipe modifier: an aligned machine runs its recipes in <b>0.85</b> of the time.
     */
    public static ModifierFunction alignedModifier(MetaMachine machine, GTRecipe recipe) {
        // Reads the synced field directly; at 0.85 a 200-tick recipe takes 170 ticks.
        if (machine instanceof AstralCalibratedMachine astral && astral.aligned) {
            return ModifierFunction.builder().durationMultiplier(ALIGNED_DURATION).build();
        }
        return ModifierFunction.IDENTITY;
    }

    // ===== Server-side resolution =====

    /** Opens the calibration screen on the player. */
    public void openCalibration(ServerPlayer player) {
        if (!isFormed()) {
            player.displayClientMessage(Component.literal("§cThe machine has to be built first."), true);
            return;
        }
        // Sends the chart's kind, packed stars and calibration state along with the position, so
        // the client can draw the puzzle for this machine.
        StarChart c = chart();
        PacketDistributor.sendToPlayer(player,
                new S2COpenCalibrationPacket(getBlockPos(), c.kind(), c.packedStars(), calibrated));
    }

    /**
     * Resolves the player's drawn lines. A wrong attempt costs a cooldown and, if the machine is not yet calibrated, drains
     * some of its Skein and Thread. A correct attempt calibrates it and sets the alignment flag.
     */
    public void attempt(ServerPlayer player, List<int[]> drawn) {
        // Client input is checked before any state changes: list size, then cooldown, then every
        // index; a bad list is rejected silently and starts no cooldown.
        if (!isFormed() || getLevel() == null) return;
        if (drawn.size() > StarChart.MAX_LINES) return; // reject oversized lists

        if (getLevel().getGameTime() < cooldownUntil) {
            player.displayClientMessage(Component.literal("§cThe stars are still settling."), true);
            return;
        }

        StarChart c = chart();
        for (int[] l : drawn) {
            // Each line must be a pair of star indices from 0 to starCount-1; one bad entry
            // rejects the whole attempt.
            if (l.length != 2 || l[0] < 0 || l[1] < 0 || l[0] >= c.starCount() || l[1] >= c.starCount()) return;
        }

        // The count of correct lines is reported even on failure, so the player sees partial
        // progress.
        int right = c.correct(drawn);
        boolean solved = c.solvedBy(drawn);
        String lost = "";

        if (solved) {
            calibrated = true;
            // Alignment follows the level's moon phase at the moment of solving; a solve on any
            // other phase clears an earlier alignment.
            aligned = getLevel().getMoonPhase() == favouredPhase();
            markAsChanged();
        } else {
            cooldownUntil = getLevel().getGameTime() + WRONG_COOLDOWN_TICKS;
            // A calibrated machine only pays the cooldown, and draining applies only before the
            // first solve; a failure at game time 1000 blocks tries until 1040.
            if (!calibrated) lost = scatter();
            markAsChanged();
        }

        // aligned && solved reports alignment only for this attempt, since a failed attempt leaves
        // an earlier aligned flag in place.
        PacketDistributor.sendToPlayer(player, new S2CCalibrationResultPacket(
                getBlockPos(), solved, aligned && solved, right, c.lineCount(), drawn.size(), lost));
    }

    // ===== HUD =====

    private void hudAction(int id, int value) {
        HudRecipes.handle(this, id);
    }

    @Override
    public ModularPanel<?> buildUI(PosGuiData data, PanelSyncManager syncManager, UISettings settings) {
        // Wraps the shared machine HUD with the pattern-error view; button presses are routed to
        // hudAction and the displayed data comes from hudModel.
        return PatternErrorUi.with(this, syncManager,
                MachineHud.build(this, data, syncManager, settings, this::hudAction, this::hudModel));
    }

    /** The thread hatches' pool: { stored, capacity, hatches }. */
    private int[] threadReading() {
        // Sums across every thread hatch that has a container; two hatches at 300/1000 and
        // 200/1000 give {500, 2000, 2}.
        int stored = 0;
        int capacity = 0;
        int hatches = 0;
        for (MultiblockPartMachine part : getParts()) {
            if (part instanceof AstralThreadHatchPartMachine hatch && hatch.getThreadContainer() != null) {
                stored += hatch.getThreadContainer().getThread();
                capacity += hatch.getThreadContainer().getMaxThread();
                hatches++;
            }
        }
        return new int[] { stored, capacity, hatches };
    }

    private HudModel hudModel() {
        // The hero's intensity tracks the machine's state: 1.0 when aligned, 0.6 when only
        // calibrated, 0.15 when uncalibrated, with the block position as its seed.
        return HudModel.of("Astral Machine")
                .formed(() -> this.isFormed())
                .theme(HudTheme.ASTRAL)
                .hero(Heroes.constellation(getBlockPos().asLong(),
                        () -> calibrated ? (aligned ? 1.0f : 0.6f) : 0.15f,
                        HudTheme.ASTRAL.accent()), 40)
                .badge(() -> {
                    // Badge precedence: uncalibrated first, then aligned, otherwise the recipe
                    // badge from HudRecipes.
                    if (!calibrated) return new HudModel.Badge("UNCALIBRATED", 0xFFFF3333);
                    if (aligned) return new HudModel.Badge("ALIGNED", 0xFF00E5CC);
                    return HudRecipes.badge(this);
                })
                .subtitle(() -> calibrated
                        ? (aligned ? "Aligned: runs faster" : "Calibrated")
                        : ("It will not run until it is calibrated"))
                .cells(() -> {
                    List<HudModel.Cell> cells = HudRecipes.cells(this);
                    cells.add(HudModel.cell("CALIBRATION",
                            calibrated ? "calibrated" : "no",
                            aligned ? "aligned x" + ALIGNED_DURATION + " time" : "not aligned",
                            calibrated ? 0xFF33FF88 : 0xFFFF3333));
                    // Zero hatches shows "no hatch" instead of a 0 / 0 reading, and the hatch
                    // count picks singular or plural.
                    int[] thread = threadReading();
                    cells.add(HudModel.cell("THREAD",
                            thread[2] == 0 ? "no hatch" : thread[0] + " / " + thread[1],
                            thread[2] + (thread[2] == 1 ? " hatch" : " hatches"),
                            thread[2] == 0 ? 0xFFFF3333 : 0xFFB08CFF));
                    return cells;
                })
                .bars(() -> {
                    var bars = new ArrayList<HudModel.Bar>();
                    bars.add(new HudModel.Bar("Recipe", HudRecipes.progressPercent(this) / 100f,
                            String.format(Locale.ROOT, "%.0f%%", HudRecipes.progressPercent(this)),
                            0xFF00E5CC));
                    int[] thread = threadReading();
                    // The thread bar appears only when a hatch exists; Math.max(1, capacity) keeps
                    // the fill ratio from dividing by zero when the capacities sum to 0.
                    if (thread[2] > 0) {
                        bars.add(new HudModel.Bar("Thread",
                                (float) thread[0] / Math.max(1, thread[1]),
                                thread[0] + " / " + thread[1], 0xFFB08CFF));
                    }
                    return bars;
                })
                .button(() -> getRecipeLogic().isWorkingEnabled() ? "PAUSE" : "RESUME",
                        1000, 0xFFFFC44D, () -> this.isFormed())
                .localButton(calibratedLabel(), 0xFF44AAFF, () -> this.isFormed(),
                        () -> PacketDistributor.sendToServer(new C2SOpenCalibrationPacket(getBlockPos())))
                .math(() -> List.of(
                        HudModel.heading("CALIBRATION"),
                        HudModel.line("calibrate it with the star chart to run", 0xFF6A9BAA),
                        HudModel.line("a chart that is aligned runs x0.85 the time", 0xFF6A9BAA),
                        HudModel.heading("THREAD"),
                        HudModel.line("drawn from the thread hatches as it works", 0xFF6A9BAA)))
                .graph("progress %", 0xFF00E5CC, () -> HudRecipes.progressPercent(this), 100f)
                .graph("thread", 0xFFB08CFF, () -> (float) threadReading()[0], 0f);
    }

    private String calibratedLabel() {
        // Fixed label for the local button that sends the open-calibration request to the server.
        return "STAR CHART";
    }
}

package net.miterix.core.common.machine.multiblock.stellar;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.fluids.store.FluidStorageKeys;
import com.gregtechceu.gtceu.api.machine.ConditionalSubscriptionHandler;
import com.gregtechceu.gtceu.api.machine.feature.IMuiMachine;
import com.gregtechceu.gtceu.api.machine.mui.MachineUIPanel;
import com.gregtechceu.gtceu.api.machine.mui.MachineUIPanelBuilder;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MaterialRegistryEntry;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.gregtechceu.gtceu.common.machine.multiblock.part.EnergyHatchPartMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.FluidHatchPartMachine;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.miterix.core.PhoenixCore;
import net.miterix.core.client.stellar.StellarForgeClient;
import net.miterix.core.client.stellar.ui.StellarGraphsPage;
import net.miterix.core.client.stellar.ui.StellarHudPage;
import net.miterix.core.client.stellar.ui.StellarMathPage;
import net.miterix.core.client.stellar.ui.StellarViewPage;
import net.miterix.core.integration.chronicles.ChroniclesLink;
import net.miterix.core.integration.chronicles.PhoenixChroniclesTriggers;
import net.talmetro.wiki.ui.hud.CanvasWidget;
import net.talmetro.wiki.ui.hud.HudPanel;
import net.talmetro.wiki.ui.hud.HudTheme;
import net.talmetro.wiki.ui.hud.TabStrip;

import org.jetbrains.annotations.Nullable;

/**
 * The Stellar Forge controller. While formed it draws energy, turns fluid feed from its input hatches into
 * stellar mass, steps a {@link StellarForgeState}, pushes plasma into its output hatches and publishes the
 * readings the screen shows through synced fields.
 */
public class StellarForgeMachine extends MultiblockControllerMachine implements IMuiMachine {

    /**
     * Fixed-point readings the screen shows, published from {@link #state} and saved with the machine.
     */
    @SaveField
    @SyncToClient
    private int stageOrdinal;

    @SaveField
    @SyncToClient
    private int massX100;

    @SaveField
    @SyncToClient
    private int heatX10;

    @SaveField
    @SyncToClient
    private int stabilityX10;

    /**
     * The mass a millibucket of a feed fluid adds: Neutronium, Helium or Hydrogen in any of their phases.
     * Any other fluid adds nothing.
     */
    private static double massPerMb(FluidStack stack) {
        // The materials are checked in this order, and the first match wins.
        Fluid fluid = stack.getFluid();
        if (isMaterial(fluid, GTMaterials.Neutronium)) {
            return 1.0;
        }
        if (isMaterial(fluid, GTMaterials.Helium)) {
            return 0.02;
        }
        if (isMaterial(fluid, GTMaterials.Hydrogen)) {
            return 0.01;
        }
        return 0.0;
    }

    /**
     * Does this fluid belong to the material, in any of the phases we might find it in? Checks the base
     * fluid plus the liquid and gas storage-key fluids, so a Helium gas feeds the star the same as a
     * liquid one.
     */
    private static boolean isMaterial(Fluid fluid, MaterialRegistryEntry material) {
        if (isFluid(fluid, material.getFluid())) return true;
        if (isFluid(fluid, material.getFluid(FluidStorageKeys.LIQUID))) return true;
        return isFluid(fluid, material.getFluid(FluidStorageKeys.GAS));
    }

    /** True when the candidate exists and is the same fluid as the held one. */
    private static boolean isFluid(Fluid held, @Nullable Fluid candidate) {
        // The null check covers a material that has no fluid for that phase.
        return candidate != null && held.isSame(candidate);
    }

    /** The screen's settings and the collapse arm switch. */
    @SaveField
    @SyncToClient
    private int feed = 50;

    @SaveField
    @SyncToClient
    private int field;

    @SaveField
    @SyncToClient
    private int spin;

    @SaveField
    @SyncToClient
    private boolean collapseArmed;

    /**
     * The chosen plasma recipe id, or empty for the default oxygen plasma. {@code plasmaName} and
     * {@code plasmaNote} are the readable name and status line the server keeps for the panel.
     */
    @SaveField
    @SyncToClient
    private String plasmaId = "";

    @SyncToClient
    private String plasmaName = "";

    @SyncToClient
    private String plasmaNote = "";

    /** The run's seed and its current age, published to the client. */
    @SaveField
    @SyncToClient
    private int runSeed;

    @SaveField
    @SyncToClient
    private int runAge;

    /**
     * The last event the state reported. A changed count tells the client something new happened; the
     * kind names what.
     */
    @SaveField
    @SyncToClient
    private int eventCount;

    @SaveField
    @SyncToClient
    private int eventKind;

    /** The colours the star and the black hole were tinted with, -1 for untinted. */
    @SaveField
    @SyncToClient
    private int starTint = -1;

    @SaveField
    @SyncToClient
    private int holeTint = -1;

    /** The last stage we saw, to spot the one moment a star becomes a hole. */
    private StellarForgeState.Stage lastStage = StellarForgeState.Stage.IDLE;

    /**
     * Energy health for the panel: {@code powered} is whether the last tick's draw of {@link #energyUse}
     * could be covered by the input energy hatches.
     */
    @SyncToClient
    private boolean powered = true;

    @SyncToClient
    private int energyUse;

    /** The last tick's plasma output rate, in tenths of mB/t. */
    @SyncToClient
    private int plasmaRateX10;

    /** The live simulation state, built lazily from the saved fields. */
    @Nullable
    private StellarForgeState state;

    /**
     * Fractional millibuckets of feed carried between ticks, so a feed rate below one mB per tick still
     * converts over time instead of truncating to zero every tick. Capped so it cannot run away.
     */
    private double feedBuffer;

    /**
     * The same carry for the plasma we produce: the output tanks only take whole millibuckets, so the
     * fractional part is kept here for the next tick.
     */
    private double plasmaBuffer;

    /**
     * Runs the tick while the forge is formed, so an unformed machine spends no cycles here.
     */
    private final ConditionalSubscriptionHandler tickHandler;

    /**
     * The displayed (eased) values, kept on the client so the gauges glide rather than step toward the
     * fixed-point fields the server sends. {@code shownAt} is the {@link System#nanoTime()} of the last
     * step, so the ease is frame-rate independent.
     */
    private double shownMass;

    private float shownHeat;

    private float shownStability;

    private long shownAt;

    private boolean shownSeeded;

    public StellarForgeMachine(BlockEntityCreationInfo info) {
        super(info);
        this.tickHandler = new ConditionalSubscriptionHandler(this, this::forgeTick, this::isFormed);
    }

    public StellarForgeState.Stage stage() {
        return StellarForgeState.Stage.of(stageOrdinal);
    }

    /**
     * Moves the displayed values toward the synced ones with a frame-rate-independent exponential ease;
     * the first call snaps straight to them.
     */
    private void ease() {
        long now = System.nanoTime();
        // The gap is capped at a quarter second, so a long pause counts as one large step rather
        // than an overshoot. An unseeded call uses 1 so the snap below applies.
        float dt = shownSeeded ? Math.min(0.25f, (now - shownAt) / 1_000_000_000f) : 1f;
        // Two calls with the same nanoTime reading give a zero gap. Returning keeps shownAt and
        // the values unchanged.
        if (dt <= 0f) {
            return;
        }
        shownAt = now;

        // k = 1 - e^(-9·dt). At 60 frames a second dt is about 0.0167 and k about 0.14, so each
        // frame closes 14% of the gap. At the 0.25 s cap k is about 0.89. An unseeded call uses 1
        // and lands exactly on the synced values.
        float k = shownSeeded ? 1f - (float) Math.exp(-dt * 9f) : 1f;
        this.shownSeeded = true;
        this.shownMass += ((double) massX100 / 100 - shownMass) * k;
        this.shownHeat += (heatX10 / 10f - shownHeat) * k;
        this.shownStability += (stabilityX10 / 10f - shownStability) * k;
    }

    /** The displayed values the screen reads on the client, eased toward the server truth. */
    public double mass() {
        // Each getter eases all three values. Because the target is fixed, two exponential steps
        // compose into one, so several getter calls in a frame end where a single call would.
        if (isRemote()) ease();
        // The server returns the fixed-point value directly. Only the client keeps eased copies.
        return isRemote() ? shownMass : ((double) massX100 / 100);
    }

    public float heat() {
        if (isRemote()) ease();
        return isRemote() ? shownHeat : (heatX10 / 10f);
    }

    public float stability() {
        if (isRemote()) ease();
        return isRemote() ? shownStability : (stabilityX10 / 10f);
    }

    /** The last event's count and kind. */
    public int eventCount() {
        return eventCount;
    }

    public int eventKind() {
        return eventKind;
    }

    /** The star and black hole tints, -1 for none. */
    public int starTint() {
        return starTint;
    }

    public int holeTint() {
        return holeTint;
    }

    /**
     * Looks for a tinting fluid in the input hatches, as matched by {@link StellarTint} for the current
     * stage. Once a tank gives up the tint's full amount, its colour goes to the star while the stage is
     * STAR and to the black hole otherwise.
     */
    private void applyTints() {
        // The stage is read once, so every match and the star or hole choice use the same stage.
        StellarForgeState.Stage stage = s().stage;
        for (FluidHatchPartMachine hatch : hatches(IO.IN)) {
            for (int tank = 0; tank < hatch.tank.getTanks(); tank++) {
                FluidStack inside = hatch.tank.getFluidInTank(tank);
                StellarTint.Tint tint = StellarTint.match(inside, stage);
                if (tint == null) continue;
                // Drain exactly the tint's amount; the rest of the tank stays available as feed.
                FluidStack taken = hatch.tank.drainInternal(
                        new FluidStack(inside.getFluid(), tint.amount()),
                        IFluidHandler.FluidAction.EXECUTE);
                // Only a full drain applies the tint. The first full one ends the search, so at
                // most one tint is applied per call.
                if (taken.getAmount() >= tint.amount()) {
                    if (stage == StellarForgeState.Stage.STAR) {
                        starTint = tint.color();
                        syncDataHolder.markClientSyncFieldDirty("starTint");
                    } else {
                        holeTint = tint.color();
                        syncDataHolder.markClientSyncFieldDirty("holeTint");
                    }
                    return;
                }
            }
        }
    }

    private StellarForgeState s() {
        return state();
    }

    public int feedSetting() {
        return feed;
    }

    public int fieldSetting() {
        return field;
    }

    public int spinSetting() {
        return spin;
    }

    public boolean armed() {
        return collapseArmed;
    }

    public boolean powerOk() {
        return powered;
    }

    public int energyUse() {
        return energyUse;
    }

    public float plasmaPerTick() {
        return plasmaRateX10 / 10.0f;
    }

    /** The centre of the chamber, two blocks behind the controller and two and a half above it. */
    public Vec3 chamberCentre() {
        // Example: facing north, the back is south (step Z +1), so the centre sits 0.5, 2.5 and
        // 2.5 from the block's corner on x, y and z.
        Direction back = this.getFrontFacing().getOpposite();
        return new Vec3(this.getBlockPos().getX() + 0.5 + back.getStepX() * 2.0, this.getBlockPos().getY() + 2.5,
                this.getBlockPos().getZ() + 0.5 + back.getStepZ() * 2.0);
    }

    public double massFraction() {
        return view().massFraction();
    }

    public StellarForgeState view() {
        // A fresh copy on every call, filled from the synced fields rather than from the live
        // state, so on the client it carries the eased values.
        StellarForgeState view = new StellarForgeState(this.getBlockPos().asLong());
        view.stage = this.stage();
        view.mass = this.mass();
        view.heat = this.heat();
        view.stability = this.stability();
        view.feed = this.feed;
        view.field = this.field;
        view.spin = this.spin;
        view.run = this.runSeed;
        view.age = this.runAge;
        view.eventCount = this.eventCount;
        view.eventKind = this.eventKind;
        return view;
    }

    /** The state the simulation runs on, built lazily from the saved fields and keyed to the block position. */
    private StellarForgeState state() {
        // Built once. The saved fields keep only two decimals of mass and one of heat and
        // stability, so a reloaded state resumes from those rounded values. For example, mass
        // 12.3456 comes back as 12.35.
        if (state == null) {
            state = new StellarForgeState(this.getBlockPos().asLong());
            state.stage = StellarForgeState.Stage.of(stageOrdinal);
            state.mass = massX100 / 100.0;
            state.heat = heatX10 / 10f;
            state.stability = stabilityX10 / 10f;
            state.feed = feed;
            state.field = field;
            state.spin = spin;
            state.collapseArmed = collapseArmed;
            state.run = runSeed;
            state.age = runAge;
            state.eventCount = eventCount;
            state.eventKind = eventKind;
        }
        return state;
    }

    /** The setters the actions land on, server side; each writes the state and the next tick behaves. */
    public void setFeed(int value) {
        // Clamped to 0..100 and written to both the saved field and the live state, so the next
        // tick and the next save agree. For example, 150 becomes 100 and -5 becomes 0.
        this.feed = state().feed = Math.max(0, Math.min(100, value));
        syncDataHolder.markClientSyncFieldDirty("feed");
    }

    public void setField(int value) {
        this.field = state().field = Math.max(0, Math.min(100, value));
        syncDataHolder.markClientSyncFieldDirty("field");
    }

    public void setSpin(int value) {
        this.spin = state().spin = Math.max(0, Math.min(100, value));
        syncDataHolder.markClientSyncFieldDirty("spin");
    }

    public void armCollapse() {
        StellarForgeState s = state();
        // Arming only toggles during STAR. In any other stage the action is ignored and nothing is
        // marked for sync.
        if (s.stage == StellarForgeState.Stage.STAR) {
            s.collapseArmed = !s.collapseArmed;
            this.collapseArmed = s.collapseArmed;
            syncDataHolder.markClientSyncFieldDirty("collapseArmed");
        }
    }

    /**
     * Picks the plasma path by its 1-based index in the {@link StellarPlasma} library; any index outside
     * the library selects the default oxygen. The plasma carry resets so the new line starts clean.
     */
    private void pickPlasma(int index) {
        List<StellarPlasma.Recipe> list = StellarPlasma.all();
        // Index 0, a negative index or one past the end all select the default. With three
        // recipes, index 3 picks the third and 4 the default.
        this.plasmaId = (index >= 1 && index <= list.size()) ? list.get(index - 1).id().toString() : "";
        // Without this reset, carry left from the old line would come out as the new fluid.
        plasmaBuffer = 0.0;
        syncDataHolder.markClientSyncFieldDirty("plasmaId");
    }

    /**
     * Updates the plasma name and one-line status for the panel from the same match the tick uses, so the
     * line and the draw cannot disagree.
     */
    private void refreshPlasmaNote(StellarForgeState s, StellarPlasma.@Nullable Recipe exotic,
                                   boolean drawing, double rate) {
        String name;
        String note;
        if (plasmaId.isEmpty()) {
            name = "Oxygen plasma";
            note = "";
        } else if (exotic == null) {
            name = plasmaId;  // an unknown id echoes raw so the bug reads
            note = "no such plasma";
        } else {
            name = exotic.name();
            String why = exotic.whyNot(s);
            // A draw states its rate and its cost per tick; otherwise the reason it is not drawing.
            note = drawing
                    ? String.format(Locale.ROOT,
                            "drawing %.1f mB/t, costs %.2f stability and %.2f M a tick",
                            rate, exotic.damageStability(), exotic.damageMass())
                    : (why != null ? why : "waiting (nothing to take yet)");
        }
        // Marked dirty only on change, since this runs every ten ticks.
        if (!name.equals(plasmaName)) {
            this.plasmaName = name;
            syncDataHolder.markClientSyncFieldDirty("plasmaName");
        }
        if (!note.equals(plasmaNote)) {
            this.plasmaNote = note;
            syncDataHolder.markClientSyncFieldDirty("plasmaNote");
        }
    }

    public String plasmaId() {
        return plasmaId;
    }

    /** What the panel reads: the current plasma name, and the one-line note under it. */
    public String plasmaName() {
        return plasmaName;
    }

    public String plasmaNote() {
        return plasmaNote;
    }

    public void disperse() {
        // The tints reset with the dispersed run, and publish mirrors the reset state at once
        // rather than on the next tick.
        state().disperse();
        this.starTint = -1;
        this.holeTint = -1;
        syncDataHolder.markClientSyncFieldDirty("starTint");
        syncDataHolder.markClientSyncFieldDirty("holeTint");
        publish();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only client instances register with StellarForgeClient. onUnload removes them under the
        // same check.
        if (this.getLevel() != null && this.getLevel().isClientSide) {
            StellarForgeClient.add(this);
        }
        tickHandler.initialize(this.getLevel());
    }

    @Override
    public void onUnload() {
        // Removed before the tick unsubscribes and before the parent unloads.
        if (this.getLevel() != null && this.getLevel().isClientSide) {
            StellarForgeClient.remove(this);
        }
        tickHandler.unsubscribe();
        super.onUnload();
    }

    @Override
    public void formStructure(String substructureName) {
        super.formStructure(substructureName);
        PhoenixCore.LOGGER.debug("[Stellar] structure formed ({}), subscribing the tick", substructureName);
        // Cleared before resubscribing, so the first tick of the formed structure scans its new
        // parts.
        hatchCache.clear();
        tickHandler.updateSubscription();
    }

    @Override
    public void invalidateStructure(String substructureName) {
        super.invalidateStructure(substructureName);
        hatchCache.clear();
        tickHandler.updateSubscription();
    }

    /**
     * The input and output fluid hatches among the formed parts, found by walking the parts.
     */
    private final EnumMap<IO, List<FluidHatchPartMachine>> hatchCache = new EnumMap<>(IO.class);

    /**
     * The hatch walk covers every formed part and the machine ticks every tick while formed, so the result
     * is memoised. The cache is cleared whenever the structure forms or breaks, which is when the parts
     * can change.
     */
    private List<FluidHatchPartMachine> hatches(IO io) {
        List<FluidHatchPartMachine> cached = hatchCache.get(io);
        // An empty list is cached too, so a structure with no hatches of that kind is not
        // rescanned each tick.
        if (cached == null) {
            cached = scanHatches(io);
            hatchCache.put(io, cached);
        }
        return cached;
    }

    private List<FluidHatchPartMachine> scanHatches(IO io) {
        List<FluidHatchPartMachine> found = new ArrayList<>();
        for (MultiblockPartMachine part : this.getParts()) {
            if (part instanceof FluidHatchPartMachine hatch && hatch.tank.getHandlerIO() == io) {
                found.add(hatch);
            }
        }
        return found;
    }

    /**
     * Everything currently stored in the machine's input energy hatches, summed, so a draw can be checked
     * before any of it is taken.
     */
    private long energyAvailable() {
        long total = 0L;
        for (MultiblockPartMachine part : this.getParts()) {
            // Only input energy containers count. Output energy hatches are never summed or drawn
            // from.
            if (part instanceof EnergyHatchPartMachine hatch && hatch.energyContainer.getHandlerIO() == IO.IN) {
                total += hatch.energyContainer.getEnergyStored();
            }
        }
        return total;
    }

    /** Takes the given energy out of the hatches, after energyAvailable has confirmed they can cover it. */
    private void takeEnergy(long amount) {
        long left = amount;
        for (MultiblockPartMachine part : this.getParts()) {
            if (left <= 0L) break;
            if (part instanceof EnergyHatchPartMachine hatch && hatch.energyContainer.getHandlerIO() == IO.IN) {
                // Takes from hatches in part order, each giving up to what it holds, until the
                // need is met.
                long take = Math.min(left, hatch.energyContainer.getEnergyStored());
                if (take > 0L) {
                    hatch.energyContainer.changeEnergy(-take);
                    left -= take;
                }
            }
        }
    }

    /** Every tick while formed: draw energy, convert the feed to mass, push the plasma, run the step. */
    private void forgeTick() {
        // The tick runs on the server only. The client just receives the synced fields.
        if (this.getLevel() == null || this.getLevel().isClientSide) return;

        StellarForgeState s = state();

        // A draw the hatches cannot cover is refused before any of it is taken.
        long need = s.energyPerTick();
        // All or nothing: either the whole draw is taken or none of it. A zero or negative need
        // counts as powered.
        boolean ok = need <= 0L || energyAvailable() >= need;
        if (ok && need > 0L) {
            takeEnergy(need);
        }

        // Convert the feed into mass at the throttle-scaled rate. The buffer carries the fractional part
        // across ticks so the mass still arrives at the right average rate.
        double fed = 0.0;
        // While idle the rate is the second entry of MAX_FEED_PER_TICK scaled by the feed setting.
        // For example, feed 50 gives half of it.
        double want = s.stage == StellarForgeState.Stage.IDLE
                ? StellarForgeState.MAX_FEED_PER_TICK[1] * this.feed / 100.0
                : s.feedPerTick();
        // Without power only the idle stage keeps feeding.
        if (!ok && s.stage != StellarForgeState.Stage.IDLE) {
            want = 0.0;
        }
        feedBuffer += want;
        // Example: a want of 0.3 mB a tick leaves the buffer at 0.3, 0.6, 0.9, then 1.2. At that
        // point one whole mB is drawn and 0.2 carries over.
        int whole = (int) feedBuffer;
        if (whole > 0) {
            // Draw what the input hatches hold, mass per mB off the tank; reserve is bounded by the want, and the buffer counts the millibuckets used.
            for (FluidHatchPartMachine hatch : hatches(IO.IN)) {
                if (whole <= 0) break;
                for (int tank = 0; tank < hatch.tank.getTanks() && whole > 0; tank++) {
                    FluidStack inside = hatch.tank.getFluidInTank(tank);
                    // Empty tanks and fluids that add no mass are skipped and left in place.
                    double perMb = inside.isEmpty() ? 0.0 : massPerMb(inside);
                    if (perMb <= 0.0) continue;
                    FluidStack taken = hatch.tank.drainInternal(
                            new FluidStack(inside.getFluid(), Math.min(whole, inside.getAmount())),
                            IFluidHandler.FluidAction.EXECUTE);
                    if (!taken.isEmpty()) {
                        // Example: 5 mB of Helium adds 5 × 0.02 = 0.1 mass.
                        fed += taken.getAmount() * perMb;
                        whole -= taken.getAmount();
                        feedBuffer -= taken.getAmount();
                    }
                }
            }
            // With no feed fluid present nothing is subtracted, so the buffer would otherwise keep
            // growing. At 2.0 it pays out at most two mB of backlog once feed returns.
            feedBuffer = Math.min(feedBuffer, 2.0);  // never bank more than a couple of ticks' worth
        }

        // Set when the output hatches cannot take all the plasma.
        boolean blocked = false;

        // By default the forge makes oxygen plasma at the state's rate. A chosen library recipe replaces
        // the fluid and the rate, scaled by stability, and only while the recipe is eligible.
        double rate = s.plasmaPerTick();
        Fluid plasma = GTMaterials.Oxygen.getFluid(FluidStorageKeys.PLASMA);
        StellarPlasma.Recipe exotic = StellarPlasma.get(plasmaId);
        boolean drawingExotic = false;
        // Any chosen id switches off the oxygen default, even an unknown or ineligible one. Rate
        // then stays 0 unless the recipe passes every check below.
        if (!plasmaId.isEmpty()) {
            rate = 0.0;
            plasma = null;
            if (exotic != null && exotic.eligible(s)) {
                Fluid wanted = BuiltInRegistries.FLUID.get(exotic.fluid());
                // The fluid registry answers an unregistered id with the empty fluid, so this is
                // the check that the recipe's fluid exists.
                if (wanted != Fluids.EMPTY) {
                    plasma = wanted;
                    // The recipe's rate, scaled down as the star's stability drops.
                    rate = exotic.rate() * (s.stability / 100.0);
                    drawingExotic = rate > 0.0;
                }
            }
        }

        // The rate is carried fractionally exactly as the feed is, so a slow line still produces over time.
        if (rate > 0.0) {
            plasmaBuffer += rate;
            int out = (int) plasmaBuffer;
            if (out > 0) {
                // Each fill returns what the hatch accepted, so left ends as the overflow. With no
                // plasma fluid the whole amount counts as overflow.
                int left = out;  // amount the output hatches could not take, i.e. the backup
                if (plasma != null) {
                    for (FluidHatchPartMachine hatch : hatches(IO.OUT)) {
                        if (left <= 0) break;
                        left -= hatch.tank.fillInternal(new FluidStack(plasma, left),
                                IFluidHandler.FluidAction.EXECUTE);
                    }
                }
                // Only what went out leaves the buffer. The unaccepted remainder stays banked for
                // the next tick.
                plasmaBuffer -= (out - left);
                blocked = left > 0;
                // Caps the backlog of a blocked output at 64 mB.
                plasmaBuffer = Math.min(plasmaBuffer, 64.0);
            }
        }

        // An exotic line costs the star stability and mass and shifts its heat each tick it draws; a
        // blocked output takes no damage.
        if (drawingExotic && !blocked) {
            // Stability and mass are floored at 0, and heat is kept within 0 to 100.
            s.stability = Math.max(0.0f, s.stability - exotic.damageStability());
            s.mass = Math.max(0.0, s.mass - exotic.damageMass());
            s.heat = Math.max(0.0f, Math.min(100.0f, s.heat + exotic.damageHeat()));
        }

        // Refresh the plasma-line note the panel shows every ten ticks.
        if (this.getLevel().getGameTime() % 10L == 0L) {
            refreshPlasmaNote(s, exotic, drawingExotic, rate);
        }

        // A debug report every five seconds: what's in the input hatches, what fed, and the resulting state.
        if (this.getLevel().getGameTime() % 100L == 0L) {
            StringBuilder report = new StringBuilder();
            for (FluidHatchPartMachine hatch : hatches(IO.IN)) {
                for (int tank = 0; tank < hatch.tank.getTanks(); tank++) {
                    FluidStack inside = hatch.tank.getFluidInTank(tank);
                    if (!inside.isEmpty()) {
                        report.append(inside.getFluid().builtInRegistryHolder().key().location())
                                .append(" x").append(inside.getAmount())
                                .append(" (").append(massPerMb(inside)).append("/mB) ");
                    }
                }
            }
            PhoenixCore.LOGGER.debug(
                    "[Stellar] tick: stage {} mass {} stability {} heat {} hold {} feed {} field {} (band {}) spin {} (band {}) want {} fed {} inHatches {} powered {} fluids: {}",
                    s.stage, s.mass, s.stability, s.heat, s.holdTicks, feed, field, s.fieldBand(),
                    spin, s.spinBand(), want, fed, hatches(IO.IN).size(), ok, report);
        }

        // While idle, roll a fresh random seed each tick, so the run that starts gets a new one.
        if (s.stage == StellarForgeState.Stage.IDLE) {
            // This runs before s.tick, so a run that starts on this tick uses the seed just
            // rolled.
            this.runSeed = this.getLevel().random.nextInt();
            s.run = this.runSeed;
        }

        s.tick(fed, ok, blocked);

        // Check the input hatches for tinting fluid once a second.
        if (this.getLevel().getGameTime() % 20L == 0L) {
            // Runs after s.tick, so the tint goes by the stage the tick has just reached.
            applyTints();
        }

        // Carry the star's tint over to the black hole it collapses into.
        if (s.stage != lastStage) {
            // Only a direct STAR to BLACK_HOLE change carries the tint, and only when the star was
            // tinted.
            if (s.stage == StellarForgeState.Stage.BLACK_HOLE
                    && lastStage == StellarForgeState.Stage.STAR
                    && starTint >= 0) {
                holeTint = starTint;
                syncDataHolder.markClientSyncFieldDirty("holeTint");
            }
            // lastStage is not saved. After a load it starts at IDLE, so the first tick treats any
            // running stage as a change.
            lastStage = s.stage;
            // Fire the matching Chronicles star event for this stage, if it defines one.
            String trigger = PhoenixChroniclesTriggers.stellar(s.stage.name());
            if (trigger != null) {
                ChroniclesLink.fire(
                        this.getLevel().getServer(), this.getOwnerUUID(), trigger,
                        ChroniclesLink.data("stage", s.stage.name()));
            }
        }
        this.powered = ok;
        // Clamped so a need beyond the int range shows as Integer.MAX_VALUE instead of wrapping
        // negative.
        this.energyUse = (int) Math.min(Integer.MAX_VALUE, need);
        // Example: 1.25 mB/t is sent as 13.
        this.plasmaRateX10 = Math.round((float) rate * 10f);

        publish();
    }

    /** Mirrors the state into the synced fields the screen reads, then marks them for the wire. */
    private void publish() {
        StellarForgeState s = state();
        // At 20 ticks a second an even game time gives a push every other tick. A stage change
        // forces one regardless.
        boolean push = this.getLevel() != null && this.getLevel().getGameTime() % 2L == 0L; // ~10Hz

        int stageNow = s.stage.ordinal();
        if (stageNow != this.stageOrdinal) {
            this.stageOrdinal = stageNow;
            syncDataHolder.markClientSyncFieldDirty("stageOrdinal");
            // runSeed changes every idle tick but is marked dirty only here, so the client
            // receives the seed of the run that has just begun.
            syncDataHolder.markClientSyncFieldDirty("runSeed");  // a new run, a new pattern
            push = true;
        }
        // Copied every tick but sent only with the periodic push.
        this.runAge = s.age;
        // Ship an event the tick it fired, even between pushes; the changed count is the signal.
        if (this.eventCount != s.eventCount) {
            this.eventCount = s.eventCount;
            this.eventKind = s.eventKind;
            syncDataHolder.markClientSyncFieldDirty("eventCount");
            syncDataHolder.markClientSyncFieldDirty("eventKind");
        }

        // Example: a mass of 12.34 is stored as 1234. Masses past about 21.47 million clamp to
        // Integer.MAX_VALUE instead of overflowing.
        this.massX100 = (int) Math.min(Integer.MAX_VALUE, Math.round(s.mass * 100.0));
        // Heat and stability keep one decimal, e.g. 37.26 is stored as 373.
        this.heatX10 = Math.round(s.heat * 10f);
        this.stabilityX10 = Math.round(s.stability * 10f);
        this.feed = s.feed;
        this.field = s.field;
        this.spin = s.spin;
        if (this.collapseArmed != s.collapseArmed) {
            this.collapseArmed = s.collapseArmed;
            syncDataHolder.markClientSyncFieldDirty("collapseArmed");
        }

        if (push) {
            for (String name : new String[]{"massX100", "heatX10", "stabilityX10", "feed", "field", "spin",
                    "powered", "energyUse", "plasmaRateX10", "runAge"}) {
                syncDataHolder.markClientSyncFieldDirty(name);
            }
        }
    }

    /**
     * Applies a control action sent from the screen: 0 to 2 set feed, field and spin, 3 toggles the
     * collapse arm, 4 disperses and 5 picks a plasma.
     */
    private void control(int which, int value) {
        PhoenixCore.LOGGER.debug("[Stellar] control {} = {} (stage {})", which, value, stage());
        // Unknown action codes fall through and do nothing. Range checks on the value are left to
        // each setter.
        switch (which) {
            case StellarControls.FEED -> setFeed(value);
            case StellarControls.FIELD -> setField(value);
            case StellarControls.SPIN -> setSpin(value);
            case StellarControls.ARM -> armCollapse();
            case StellarControls.DISPERSE -> disperse();
            case StellarControls.PLASMA -> pickPlasma(value);   // 0 = default oxygen, 1..n = a library line
            default -> {
            }
        }
    }

    @Override
    public ModularPanel<?> buildUI(PosGuiData data, PanelSyncManager syncManager, UISettings settings) {
        // Registered on both sides under the same name. The reader takes the two VarInts in the
        // order the client's set writes them: which, then value.
        syncManager.registerServerSyncedAction("stellar_control", buf -> {
            int which = buf.readVarInt();
            int value = buf.readVarInt();
            control(which, value);
        });

        // The four-tab screen exists only on the client; its controls send their actions to the server.
        TabStrip screen = null;
        if (this.getLevel() != null && this.getLevel().isClientSide) {
            StellarControls controls = new StellarControls() {
                @Override
                public void set(int which, int value) {
                    RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(
                            Unpooled.buffer(), StellarForgeMachine.this.getLevel().registryAccess());
                    out.writeVarInt(which);
                    out.writeVarInt(value);
                    syncManager.callSyncedAction("stellar_control", out);
                }

                // A press sends value 0. For PLASMA that selects the default oxygen.
                @Override
                public void press(int action) {
                    set(action, 0);
                }
            };
            var tabs = List.of(
                    new TabStrip.Tab("H", new StellarHudPage(this, controls)),
                    new TabStrip.Tab("V", new StellarViewPage(this)),
                    new TabStrip.Tab("M", new StellarMathPage(this)),
                    new TabStrip.Tab("~", new StellarGraphsPage(this)));
            screen = new TabStrip(tabs, HudTheme.DEEP_SPACE);
        }

        // A bare machine panel with the tab screen as its main contents; the server side gets an empty
        // area of the same size.
        TabStrip tabs = screen;
        MachineUIPanel panel = MachineUIPanelBuilder.panelBuilder(this)
                .showPatternErrors()
                .attachInventory(false)
                .addTitleBar(false)
                .drawGTLogo(false)
                .mainContents(main -> {
                    if (tabs != null) {
                        main.child(new CanvasWidget(tabs).size(UI_WIDTH, UI_HEIGHT));
                    } else {
                        main.size(UI_WIDTH, UI_HEIGHT);
                    }
                })
                .build(data, syncManager, settings);
        if (tabs != null) {
            HudPanel.apply(panel, tabs);
        }
        return panel;
    }

    /** The size of the forge's screen. */
    private static final int UI_WIDTH = 264;
    private static final int UI_HEIGHT = 276;
}

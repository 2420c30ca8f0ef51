package net.miterix.core.common.machine.multiblock.nullwell;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeHandler;
import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.machine.ConditionalSubscriptionHandler;
import com.gregtechceu.gtceu.api.machine.feature.IMuiMachine;
import com.gregtechceu.gtceu.api.machine.mui.MachineUIPanelBuilder;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeHandlerList;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.gregtechceu.gtceu.common.machine.multiblock.part.FluidHatchPartMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.ItemBusPartMachine;
import com.gregtechceu.gtceu.utils.ExtendedUseOnContext;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.client.nullwell.NullWellHistoryPage;
import net.miterix.core.client.nullwell.NullWellHudPage;
import net.miterix.core.common.machine.multiblock.ScreenUse;
import net.talmetro.wiki.ui.hud.CanvasWidget;
import net.talmetro.wiki.ui.hud.HudPanel;
import net.talmetro.wiki.ui.hud.HudTheme;
import net.talmetro.wiki.ui.hud.TabStrip;

/**
 * The Null Well: a multiblock fed fluid that turns it into mass and bleeds
 * that mass back out as EU, at a containment cost that grows with the mass.
 *
 * <p>PROGRESSION
 * <ul>
 *   <li>Mass: 0.0004 per mB of input fluid, scaled by the fluid's density.</li>
 *   <li>Containment: flat 2,048 EU/t plus 64 EU/t per mass, capped at
 *       three-quarters of the input hatches' total storage.</li>
 *   <li>Destabilization: past 120 mass stability slowly drains instead of
 *       recovering; past 200 it drains fast.</li>
 *   <li>Breach: stability 0 → blocks around the chamber are destroyed, mass
 *       cut to 20%.</li>
 *   <li>Output: up to 32,768 EU/t at 100% draw, never more than the mass can
 *       pay for; emitted EU condenses into Neutronium items in output buses.</li>
 * </ul>
 */
public class NullWellMachine extends MultiblockControllerMachine implements IMuiMachine {

    /** Soft cap (mass). Past this, stability falls fast. */
    public static final double LIMIT = 200.0;

    /** Past this mass, stability no longer recovers and slowly drains. */
    public static final double COMFORT = 120.0;

    /** Mass per mB of input fluid at base density. */
    private static final double MASS_PER_MB = 0.0004;

    /** EU bled per unit of mass. */
    public static final long EU_PER_MASS = 2_000_000L;

    /** Emission ceiling at 100% draw (EU/t). */
    public static final long MAX_EMIT = 32_768L;

    /** Feed rate at 100% (mB/t). */
    public static final int MAX_FEED_MB = 200;

    /**
     * Stored in hundredths for saving and sync: 12.34 mass is stored as 1234.
     */
    @SaveField @SyncToClient
    private int massX100;
    /**
     * Stored in tenths: 100.0% is 1000.
     */
    @SaveField @SyncToClient
    private int stabilityX10 = 1000;
    @SaveField @SyncToClient
    private int feed;
    @SaveField @SyncToClient
    private int draw;
    @SaveField @SyncToClient
    private int breaches;
    @SaveField @SyncToClient
    private boolean lit;

    /**
     * Not saved; these are recomputed every tick.
     */
    @SyncToClient
    private boolean powered = true;
    @SyncToClient
    private int energyUse;
    @SyncToClient
    private int emitting;
    @SyncToClient
    private int feeding;

    // runtime authoritative copies; persisted fields are quantized for the wire
    private double mass;
    private double stability = 100.0;
    /**
     * Set by load(). Until then, mass and stability hold their defaults rather than the saved
     * values.
     */
    private boolean loaded;
    private double feedBuffer;

    // EU of emitted energy per condensate item
    private static final double EU_PER_ITEM = 4_000_000.0;

    /** EU accumulated toward the next condensate item. */
    private double condensate;

    /** Condensate item waiting for room in an output bus. */
    private ItemStack pending = ItemStack.EMPTY;

    /**
     * Tick gate — the well only ticks while formed.
     */
    private final ConditionalSubscriptionHandler tickHandler;

    /**
     * Client-side eased copies of mass and stability for the gauges.
     */
    private double shownMass;
    private float shownStability;
    private long shownAt;
    private boolean shownSeeded;

    public NullWellMachine(BlockEntityCreationInfo info) {
        super(info);
        // Ticks only while isFormed() holds; forming and invalidating re-check it.
        this.tickHandler = new ConditionalSubscriptionHandler(this, this::wellTick, this::isFormed);
    }

    /**
     * Copies the persisted, quantized values into the runtime fields once.
     */
    private void load() {
        // Runs only once. Later calls would overwrite the runtime values with the quantized
        // copies, losing everything below 0.01 mass every tick.
        if (loaded) return;
        loaded = true;
        mass = massX100 / 100.0;
        stability = stabilityX10 / 10.0;
    }

    /** Glides the shown values toward the live ones — client only. */
    private void ease() {
        long now = System.nanoTime();
        // The first call has no earlier timestamp and snaps straight to the live value. Later
        // steps are capped at 0.25 s, so even a long gap moves at most about 90% of the way.
        float dt = shownSeeded ? Math.min(0.25f, (now - shownAt) / 1_000_000_000f) : 1f;
        // A second call with the same timestamp leaves the shown values as they are.
        if (dt <= 0f) return;
        shownAt = now;
        // Exponential approach at a rate of 9 per second: a 50 ms frame closes about 36% of the
        // remaining gap.
        float k = shownSeeded ? (1f - (float) Math.exp(-dt * 9f)) : 1f;
        shownSeeded = true;
        shownMass += ((massX100 / 100.0) - shownMass) * k;
        shownStability += ((stabilityX10 / 10F) - shownStability) * k;
    }

    public double mass() {
        if (isRemote()) {
            ease();
            return shownMass;
        }
        // On the server this returns the last published, quantized value, not the runtime field.
        return massX100 / 100.0;
    }

    public float stability() {
        if (isRemote()) {
            ease();
            return shownStability;
        }
        return stabilityX10 / 10F;
    }

    public int feedSetting() {
        return feed;
    }

    public int drawSetting() {
        return draw;
    }

    public int breaches() {
        return breaches;
    }

    public boolean lit() {
        return lit;
    }

    public boolean powerOk() {
        return powered;
    }

    public int energyUse() {
        return energyUse;
    }

    public int emitting() {
        return emitting;
    }

    public int feeding() {
        return feeding;
    }

    /** Centre of the chamber behind the controller. */
    public Vec3 chamberCentre() {
        Direction back = getFrontFacing().getOpposite();
        // Three blocks behind the controller and 3.5 up, which is the centre of a block.
        return new Vec3(getBlockPos().getX() + 0.5 + back.getStepX() * 3.0,
                getBlockPos().getY() + 3.5, getBlockPos().getZ() + 0.5 + back.getStepZ() * 3.0);
    }

    /** Containment demand (EU/t) for the given mass, before the hatch cap. */
    public static long containmentCost(double mass) {
        // For example, mass 100 → 2,048 + 6,400 = 8,448 EU/t.
        return 2048L + (long) (mass * 64.0);
    }

    // ----- lifecycle ----------------------------------------------------

    @Override
    public void onLoad() {
        super.onLoad();
        tickHandler.initialize(getLevel());
    }

    @Override
    public void onUnload() {
        tickHandler.unsubscribe();
        super.onUnload();
    }

    @Override
    public void formStructure(String substructureName) {
        super.formStructure(substructureName);
        clearHatchCache();
        tickHandler.updateSubscription();
    }

    @Override
    public void invalidateStructure(String substructureName) {
        super.invalidateStructure(substructureName);
        clearHatchCache();
        tickHandler.updateSubscription();
    }

    private void clearHatchCache() {
        cachedInputHatches = null;
        cachedEnergyIn = null;
        cachedEnergyOut = null;
        cachedOutputBuses = null;
    }

    // ----- operations ---------------------------------------------------

    // Part lists, built lazily and cleared on structure events.
    private List<FluidHatchPartMachine> cachedInputHatches;
    private List<IEnergyContainer> cachedEnergyIn;
    private List<IEnergyContainer> cachedEnergyOut;
    private List<ItemBusPartMachine> cachedOutputBuses;

    private List<FluidHatchPartMachine> inputHatches() {
        List<FluidHatchPartMachine> cached = cachedInputHatches;
        if (cached != null) return cached;
        List<FluidHatchPartMachine> found = new ArrayList<>();
        for (MultiblockPartMachine part : getParts()) {
            if (part instanceof FluidHatchPartMachine fh && fh.tank.getHandlerIO() == IO.IN) {
                found.add(fh);
            }
        }
        // Kept until the next form or invalidate, both of which clear the lists because the parts
        // may have changed.
        return cachedInputHatches = found;
    }

    private List<IEnergyContainer> energyHatches(IO io) {
        if (io == IO.IN) {
            List<IEnergyContainer> cached = cachedEnergyIn;
            return cached != null ? cached : (cachedEnergyIn = scanEnergyHatches(io));
        }
        if (io == IO.OUT) {
            List<IEnergyContainer> cached = cachedEnergyOut;
            return cached != null ? cached : (cachedEnergyOut = scanEnergyHatches(io));
        }
        // Other IO values are not cached and are rescanned on every call.
        return scanEnergyHatches(io);
    }

    private List<IEnergyContainer> scanEnergyHatches(IO io) {
        List<IEnergyContainer> found = new ArrayList<>();
        for (MultiblockPartMachine part : getParts()) {
            for (RecipeHandlerList list : part.getRecipeHandlers()) {
                if (!list.isValid(io)) continue;
                for (IRecipeHandler<?> handler : list.getCapability(EURecipeCapability.CAP)) {
                    if (handler instanceof IEnergyContainer container) found.add(container);
                }
            }
        }
        return found;
    }

    /** Total storage of the energy input hatches. */
    private long inputCapacity() {
        long total = 0;
        for (IEnergyContainer c : energyHatches(IO.IN))
            total += c.getEnergyCapacity();
        return total;
    }

    /**
     * Caps a demand at three-quarters of the input hatches' total storage, so
     * the hatches can always hold enough to pay it.
     */
    private long fitToHatches(long wanted) {
        long cap = inputCapacity();
        // With no input capacity the demand stays uncapped. A tiny capacity still charges at least
        // 1 EU/t. For example, 16,000 EU of storage caps the demand at 12,000 EU/t.
        return cap <= 0 ? wanted : Math.min(wanted, Math.max(1L, cap * 3 / 4));
    }

    /** Stored EU across the input hatches. */
    private long energyAvailable() {
        long total = 0;
        for (IEnergyContainer hatch : energyHatches(IO.IN))
            total += hatch.getEnergyStored();
        return total;
    }

    private void takeEnergy(long amount) {
        long left = amount;
        for (IEnergyContainer hatch : energyHatches(IO.IN)) {
            if (left <= 0) break;
            // Drains the hatches in list order. If the total stored falls short, it takes what
            // there is.
            long take = Math.min(left, hatch.getEnergyStored());
            if (take > 0) {
                hatch.changeEnergy(-take);
                left -= take;
            }
        }
    }

    private List<ItemBusPartMachine> outputBuses() {
        List<ItemBusPartMachine> cached = cachedOutputBuses;
        if (cached != null) return cached;
        List<ItemBusPartMachine> found = new ArrayList<>();
        for (MultiblockPartMachine part : getParts()) {
            if (part instanceof ItemBusPartMachine bus && bus.getInventory().getHandlerIO() == IO.OUT) {
                found.add(bus);
            }
        }
        return cachedOutputBuses = found;
    }

    /** Rolls a random Neutronium condensate item. */
    private static ItemStack condensateItem(RandomSource random) {
        // Odds: dust 40%, 3 nuggets 25%, ingot 15%, plate 12%, 2 rods 8%.
        int roll = random.nextInt(100);
        var m = GTMaterials.Neutronium;
        if (roll < 40) return ChemicalHelper.get(TagPrefix.dust, m, 1);
        if (roll < 65) return ChemicalHelper.get(TagPrefix.nugget, m, 3);
        if (roll < 80) return ChemicalHelper.get(TagPrefix.ingot, m, 1);
        if (roll < 92) return ChemicalHelper.get(TagPrefix.plate, m, 1);
        return ChemicalHelper.get(TagPrefix.rod, m, 2);
    }

    private void deliver() {
        if (pending.isEmpty()) return;
        for (ItemBusPartMachine bus : outputBuses()) {
            var inv = bus.getInventory();
            // insertItem returns the remainder; whatever does not fit stays pending for a later
            // try.
            for (int slot = 0; slot < inv.getSlots() && !pending.isEmpty(); slot++) {
                pending = inv.insertItem(slot, pending, false);
            }
            if (pending.isEmpty()) return;
        }
        // nowhere left to go: the item waits in place
    }

    private long roomForEnergy() {
        long room = 0;
        for (IEnergyContainer hatch : energyHatches(IO.OUT))
            room += Math.max(0, hatch.getEnergyCapacity() - hatch.getEnergyStored());
        return room;
    }

    private void giveEnergy(long amount) {
        long left = amount;
        for (IEnergyContainer hatch : energyHatches(IO.OUT)) {
            if (left <= 0) break;
            long room = Math.max(0, hatch.getEnergyCapacity() - hatch.getEnergyStored());
            long put = Math.min(left, room);
            if (put > 0) {
                hatch.changeEnergy(put);
                left -= put;
            }
        }
    }

    /**
     * Mass contributed by 1 mB of a fluid — density-scaled, with the weight
     * clamped to [0.25, 20]× base.
     */
    private static double massOf(FluidStack stack) {
        if (stack.isEmpty()) return 0;
        // Density is taken by magnitude, so negative densities still count. Density 1,000 gives
        // 0.0004 per mB; 100 is raised to 0.25× (0.0001); 50,000 is lowered to 20× (0.008).
        double density = Math.abs(stack.getFluidType().getDensity(stack));
        double weight = Math.max(0.25, Math.min(20.0, density / 1000.0));
        return MASS_PER_MB * weight;
    }

    private void wellTick() {
        if (getLevel() == null || getLevel().isClientSide()) return;
        load();

        // containment demand, capped to what the input hatches can hold; the
        // well only lights once it can pay it
        long need = containmentCost(mass);
        need = fitToHatches(need);
        // Needs at least one input hatch with capacity, plus enough stored EU to pay the capped
        // demand this tick.
        boolean ok = inputCapacity() > 0 && energyAvailable() >= need;
        // Nothing happens until the demand can first be paid. Once lit, the well keeps ticking
        // while unpowered, and starvation then drains stability.
        if (!lit) {
            if (!ok) {
                // Reports unpowered with zero flows. Nothing is consumed and stability is left
                // unchanged.
                powered = false;
                energyUse = 0;
                emitting = 0;
                feeding = 0;
                publish();
                return;
            }
            lit = true;
            syncDataHolder.markClientSyncFieldDirty("lit");
        }
        // A starved tick takes nothing; there is no partial payment.
        if (ok) takeEnergy(need);

        // feed: feed% of MAX_FEED_MB mB/t, drained from the input hatches
        int fedMb = 0;
        if (ok && feed > 0) {
            // Requests 2 mB per feed percent, so feed 33 asks for 66 mB/t. Whatever is left
            // undrained carries into the next tick.
            feedBuffer += MAX_FEED_MB * feed / 100.0;
            int whole = (int) feedBuffer;
            if (whole > 0) {
                for (FluidHatchPartMachine hatch : inputHatches()) {
                    if (whole <= 0) break;
                    for (int tank = 0; tank < hatch.tank.getTanks() && whole > 0; tank++) {
                        FluidStack inside = hatch.tank.getFluidInTank(tank);
                        if (inside.isEmpty()) continue;
                        // Drains whatever fluid the tank holds, up to the amount still requested.
                        FluidStack taken = hatch.tank.drainInternal(
                                new FluidStack(inside.getFluid(), Math.min(whole, inside.getAmount())),
                                IFluidHandler.FluidAction.EXECUTE);
                        if (!taken.isEmpty()) {
                            mass += taken.getAmount() * massOf(taken);
                            whole -= taken.getAmount();
                            feedBuffer -= taken.getAmount();
                            fedMb += taken.getAmount();
                        }
                    }
                }
                // If the hatches run dry, the carried shortfall is kept to 2 mB, so a later refill
                // is not drained in one burst.
                feedBuffer = Math.min(feedBuffer, 2.0); // hatches empty mid-tick: don't hoard
            }
        } else {
            // A paused or starved feed drops its backlog.
            feedBuffer = 0;
        }

        // draw: draw% of MAX_EMIT, scaled down below 20 mass, paid for in mass
        long emitted = 0;
        if (ok && draw > 0 && mass > 0) {
            // Below 20 mass the output scales linearly with mass. Draw 50 at mass 10 wants 32,768
            // × 0.5 × 0.5 = 8,192 EU/t.
            long want = Math.round(MAX_EMIT * (draw / 100.0) * Math.min(1.0, mass / 20.0));
            want = Math.min(want, roomForEnergy());
            // The mass limits output: 0.001 mass pays for at most 2,000 EU.
            long affordable = (long) Math.floor(mass * EU_PER_MASS);
            emitted = Math.max(0, Math.min(want, affordable));
            if (emitted > 0) {
                giveEnergy(emitted);
                // For example, 8,192 EU costs 8,192 / 2,000,000 ≈ 0.0041 mass.
                mass -= emitted / (double) EU_PER_MASS;
            }
        }
        // Keeps rounding in the subtraction from leaving mass below zero.
        mass = Math.max(0, mass);

        // every EU_PER_ITEM of emitted EU condenses into an item; without
        // output buses the backlog is capped at one item's worth
        if (emitted > 0) condensate += emitted;
        // Only one item is rolled at a time. While a pending item finds no room, no further items
        // are rolled, but condensate keeps adding up.
        if (pending.isEmpty() && condensate >= EU_PER_ITEM && !outputBuses().isEmpty()) {
            condensate -= EU_PER_ITEM;
            pending = condensateItem(getLevel().random);
        }
        // Delivery is tried every 10 game ticks.
        if (getLevel().getGameTime() % 10L == 0) deliver();
        // Without output buses the backlog is held to one item's worth, 4,000,000 EU.
        if (outputBuses().isEmpty()) condensate = Math.min(condensate, EU_PER_ITEM);

        // stability: starvation drains it; past COMFORT it drains slowly, past
        // LIMIT fast; otherwise it recovers
        if (!ok) {
            // Applies only above 0.5 mass. At 0.4 per tick, full stability empties in 250 ticks.
            if (mass > 0.5) stability -= 0.4;
        } else if (mass > LIMIT) {
            // Drains 0.15 at the limit, rising to 1.35 at twice the limit. Mass 300 loses 0.75 per
            // tick.
            stability -= 0.15 + 1.2 * Math.min(1.0, (mass - LIMIT) / LIMIT);
        } else if (mass > COMFORT) {
            // Ramps from 0 at COMFORT to 0.01 per tick at LIMIT, so mass 160 loses 0.005 per tick.
            stability -= 0.01 * (mass - COMFORT) / (LIMIT - COMFORT);
        } else {
            // Full recovery from 0 takes about 1,667 ticks.
            stability += 0.06;
        }
        // This applies in every branch, so feeding above 85 slows recovery to 0.04 per tick.
        if (feed > 85) stability -= 0.02; // full drink is hard on the lining
        // Clamped before the breach test, so stability never goes below 0.
        stability = Math.max(0, Math.min(100, stability));

        if (stability <= 0) breakOut();

        powered = ok;
        energyUse = (int) Math.min(Integer.MAX_VALUE, need);
        emitting = (int) Math.min(Integer.MAX_VALUE, emitted);
        feeding = fedMb;
        publish();
    }

    /**
     * Breach: destroys blocks around the chamber centre (never the controller),
     * cuts mass to 20% and resets the dials.
     */
    private void breakOut() {
        Level level = getLevel();
        if (level == null) return;
        Vec3 c = chamberCentre();
        // The radius starts at 3 and grows by 1 per 60 mass, capped at 6: mass 120 gives 5, and
        // 180 or more gives 6. It uses the mass before the cut to 20% below.
        int radius = Math.min(6, 3 + (int) (mass / 60.0));
        BlockPos centre = BlockPos.containing(c);
        BlockPos self = getBlockPos();
        for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-radius, -radius, -radius),
                centre.offset(radius, radius, radius))) {
            double d = Math.sqrt(pos.distSqr(centre));
            // ragged edge: blocks near the rim only sometimes go
            if (d > radius + level.random.nextDouble() * 1.5 - 0.5) continue;
            if (pos.equals(self)) continue;
            BlockState state = level.getBlockState(pos);
            // Air is skipped, and so are blocks with a negative destroy speed, which marks them
            // unbreakable.
            if (state.isAir() || state.getDestroySpeed(level, pos) < 0) continue;
            // immutable() is needed because betweenClosed hands out one reused mutable position.
            level.destroyBlock(pos.immutable(), false); // no drops
        }
        // With a null player, the sound plays for every nearby player.
        level.playSound(null, centre, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0f, 0.5f);
        mass *= 0.2;
        // Stability restarts at 60, so the breach cannot fire again on the next tick.
        stability = 60;
        feed = 0;
        draw = 0;
        breaches++;
        syncDataHolder.markClientSyncFieldDirty("breaches");
        syncDataHolder.markClientSyncFieldDirty("feed");
        syncDataHolder.markClientSyncFieldDirty("draw");
    }

    /**
     * Quantizes runtime values for sync; marks them dirty every other tick.
     */
    private void publish() {
        // The quantized fields are refreshed on every call, so saves are current. Client sync is
        // only marked on even game ticks.
        boolean push = getLevel() != null && getLevel().getGameTime() % 2L == 0;
        // Clamped so a very large mass cannot overflow the int.
        massX100 = (int) Math.min(Integer.MAX_VALUE, Math.round(mass * 100.0));
        stabilityX10 = Math.round((float) stability * 10f);
        if (push) {
            for (String field : new String[] { "massX100", "stabilityX10", "powered", "energyUse",
                    "emitting", "feeding" }) {
                syncDataHolder.markClientSyncFieldDirty(field);
            }
        }
    }

    // ----- interaction --------------------------------------------------

    @Override
    public InteractionResult onUse(ExtendedUseOnContext context) {
        if (isFormed() && !context.getPlayer().isShiftKeyDown() &&
                ScreenUse.opens(context.getItemInHand())) {
            if (context.getPlayer() instanceof ServerPlayer player) {
                PacketDistributor.sendToPlayer(
                        player, new S2CNullWellOpenPacket(getBlockPos()));
            }
            // SUCCESS on the client, CONSUME on the server.
            return InteractionResult.sidedSuccess(isRemote());
        }
        return super.onUse(context);
    }

    /**
     * Applies a dial setting (FEED, DRAW, clamped to 0–100) or the VENT action.
     */
    public void control(int which, int value) {
        // Must come before any change. Runtime mass is 0 until loaded, so a vent before the first
        // tick would halve nothing, and the saved mass would later load untouched.
        load();
        switch (which) {
            case NullWellControls.FEED -> {
                feed = Math.max(0, Math.min(100, value));
                syncDataHolder.markClientSyncFieldDirty("feed");
            }
            case NullWellControls.DRAW -> {
                draw = Math.max(0, Math.min(100, value));
                syncDataHolder.markClientSyncFieldDirty("draw");
            }
            case NullWellControls.VENT -> {
                // vent: dump half the mass and stop feeding
                mass *= 0.5;
                feed = 0;
                syncDataHolder.markClientSyncFieldDirty("feed");
                // Copies the halved mass into the saved field straight away.
                publish();
            }
            // Unknown codes do nothing.
            default -> {}
        }
    }

    @Override
    public ModularPanel<?> buildUI(PosGuiData data, PanelSyncManager syncManager, UISettings settings) {
        // dial changes from the client page arrive through a synced action
        syncManager.registerServerSyncedAction("null_well_control", buf -> {
            int which = buf.readVarInt();
            int value = buf.readVarInt();
            control(which, value);
        });
        // the HUD pages are built on the client only
        TabStrip screen = null;
        // The pages exist only on the client; the server-side panel is just given the same size.
        if (getLevel() != null && getLevel().isClientSide) {
            NullWellControls controls = new NullWellControls() {
                @Override
                public void set(int which, int value) {
                    var out = new RegistryFriendlyByteBuf(Unpooled.buffer(),
                            getLevel().registryAccess());
                    out.writeVarInt(which);
                    out.writeVarInt(value);
                    syncManager.callSyncedAction("null_well_control", out);
                }

                @Override
                public void press(int action) {
                    set(action, 0);
                }
            };
            screen = new TabStrip(
                    List.of(
                            new TabStrip.Tab("W",
                                    new NullWellHudPage(this, controls)),
                            new TabStrip.Tab("~",
                                    new NullWellHistoryPage(this))),
                    HudTheme.ARCANE);
        }
        final var tabs = screen;
        var panel = MachineUIPanelBuilder.panelBuilder(this)
                .showPatternErrors()
                .attachInventory(false)
                .addTitleBar(false)
                .drawGTLogo(false)
                .mainContents(main -> {
                    if (tabs != null) {
                        main.child(new CanvasWidget(tabs).size(HUD_WIDTH, HUD_HEIGHT));
                    } else {
                        main.size(HUD_WIDTH, HUD_HEIGHT);
                    }
                })
                .build(data, syncManager, settings);
        if (tabs != null) HudPanel.apply(panel, tabs);
        return panel;
    }

    // HUD canvas size
    private static final int HUD_WIDTH = 264;
    private static final int HUD_HEIGHT = 244;
}

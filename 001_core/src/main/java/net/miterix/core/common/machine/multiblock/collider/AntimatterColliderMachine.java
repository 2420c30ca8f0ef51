package net.miterix.core.common.machine.multiblock.collider;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.machine.ConditionalSubscriptionHandler;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.gregtechceu.gtceu.common.machine.multiblock.part.FluidHatchPartMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.ItemBusPartMachine;
import com.gregtechceu.gtceu.utils.ExtendedUseOnContext;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.common.machine.multiblock.ScreenUse;

/**
 * The Antimatter Collider itself.
 *
 * Each collision drains {@value #MATTER_MB} mB of fluid and makes a few units of antimatter, which it
 * holds in a magnetic trap. Two ways to use the trap:
 * <ul>
 *   <li><b>Power</b> &mdash; annihilate the antimatter back into energy out
 *       ({@value #EU_PER_AM} EU per unit).</li>
 *   <li><b>Items</b> &mdash; condense {@value #AM_PER_ITEM} units at a time into rare materials in the item
 *       output.</li>
 * </ul>
 * The trap needs a continuous energy feed to sustain it; without power it leaks. A stronger beam costs more
 * input energy (standby upkeep plus the beam).
 */
public class AntimatterColliderMachine extends MultiblockControllerMachine {

    // --- controllable parameters ------------------------------------------------------------------------------------

    /** Controllable value slots. */
    public static final int POWER = 0;   // beam energy 0..100
    /**
     * Slot indices passed to control(), which clamps the beam to 0..100 and maps any mode value
     * but 1 to 0.
     */
    public static final int ITEMS = 1;   // 1 = condense into items, 0 = generate power

    /** Maximum stored antimatter. */
    public static final int TRAP_CAP = 2000;

    /** Antimatter consumed per condensed item. */
    public static final int AM_PER_ITEM = 50;

    // --- synced simulation state ------------------------------------------------------------------------------------

    @SaveField
    @SyncToClient
    private int beam;

    /**
     * 0 annihilates the trap into EU, 1 condenses it into items.
     */
    @SaveField
    @SyncToClient
    private int mode;

    /** Antimatter held in the trap. */
    @SaveField
    @SyncToClient
    private int trap;

    /** Whether the trap has been brought online at some point since the machine was built. */
    @SaveField
    @SyncToClient
    private boolean lit;

    /**
     * Not saved, so this counter and itemsMade restart at zero when the machine reloads.
     */
    @SyncToClient
    private int collisions;

    @SyncToClient
    private int itemsMade;

    @SyncToClient
    private boolean powered = true;

    @SyncToClient
    private boolean matterOk = true;

    /** EU/t actually drawn (for the readout). */
    @SyncToClient
    private int energyUse;

    /** EU/t emitted (power mode). */
    @SyncToClient
    private int emitting;

    /** EU already given out of the unit now being annihilated. */
    private long burnt;

    // --- tuning -----------------------------------------------------------------------------------------------------

    /** Fluid (mB) drained per collision. */
    private static final int MATTER_MB = 100;

    // Standby draw plus a draw that climbs with the beam.
    private static final long BASE_UPKEEP = 4_096;             // flat draw whenever the trap is online
    /**
     * At full beam the draw wanted is 4096 + 100 * 200 = 24096 EU/t, before fitToHatches caps it.
     * Power mode emits at most 5 * 100000 = 500000 EU/t.
     */
    private static final long BEAM_UPKEEP = 200;               // extra draw per point of beam

    /** One unit of antimatter annihilates back to this much EU when in power mode. */
    public static final long EU_PER_AM = 100_000L;
    /** Most antimatter annihilated per tick in power mode. */
    private static final int MAX_BURN_PER_TICK = 5;

    // --- runtime ----------------------------------------------------------------------------------------------------

    private int cooldown;

    /** Items waiting for output space. */
    private final Deque<ItemStack> pending = new ArrayDeque<>();

    private final ConditionalSubscriptionHandler tickHandler;

    public AntimatterColliderMachine(BlockEntityCreationInfo info) {
        super(info);
        // The tick runs only while the structure is formed, and the subscription is rechecked on
        // form and invalidate.
        this.tickHandler = new ConditionalSubscriptionHandler(this, this::colliderTick, this::isFormed);
    }

    // --- accessors for the renderer & screen ------------------------------------------------------------------------

    public int beam() { return beam; }
    public int mode() { return mode; }
    public int trap() { return trap; }
    public boolean lit() { return lit; }
    public int collisions() { return collisions; }
    public int itemsMade() { return itemsMade; }
    public boolean powerOk() { return powered; }
    public boolean matterOk() { return matterOk; }
    public int energyUse() { return energyUse; }
    public int emitting() { return emitting; }

    // --- control ----------------------------------------------------------------------------------------------------

    public void control(int which, int value) {
        if (which == POWER) {
            beam = Math.max(0, Math.min(100, value));
            syncDataHolder.markClientSyncFieldDirty("beam");
        } else if (which == ITEMS) {
            mode = value == 1 ? 1 : 0;
            syncDataHolder.markClientSyncFieldDirty("mode");
        }
    }

    // --- tick wiring ------------------------------------------------------------------------------------------------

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
        // Parts may have changed, so cached hatch lists must be rebuilt on the next lookup.
        energyCache.clear();
        tickHandler.updateSubscription();
    }

    @Override
    public void invalidateStructure(String substructureName) {
        super.invalidateStructure(substructureName);
        energyCache.clear();
        tickHandler.updateSubscription();
    }

    /**
     * Filled lazily per IO. An empty list is cached too, so a hatch added without re-forming is
     * not seen.
     */
    private final EnumMap<IO, List<IEnergyContainer>> energyCache = new EnumMap<>(IO.class);

    /**
     * Energy hatches we can actually talk to. Rebuilt only when the structure forms or breaks, not every tick.
     */
    private List<IEnergyContainer> energyHatches(IO io) {
        // The returned list is the cached one, so callers must not modify it.
        List<IEnergyContainer> cached = energyCache.get(io);
        if (cached == null) {
            energyCache.put(io, cached = scanEnergyHatches(io));
        }
        return cached;
    }

    private List<IEnergyContainer> scanEnergyHatches(IO io) {
        List<IEnergyContainer> found = new ArrayList<>();
        for (MultiblockPartMachine part : getParts()) {
            for (var list : part.getRecipeHandlers()) {
                if (!list.isValid(io)) continue;
                for (var handler : list.getCapability(EURecipeCapability.CAP)) {
                    if (handler instanceof IEnergyContainer container) found.add(container);
                }
            }
        }
        return found;
    }

    private long inputCapacity() {
        long total = 0;
        for (IEnergyContainer c : energyHatches(IO.IN)) total += c.getEnergyCapacity();
        return total;
    }

    /**
     * Cap the draw at three quarters of the input hatches' total capacity, so small hatches can still keep the
     * trap lit. With no input capacity the wanted amount is returned unchanged.
     */
    private long fitToHatches(long wanted) {
        long cap = inputCapacity();
        // Example: 16000 EU of input capacity caps the draw at 12000, so a full-beam need of 24096
        // becomes 12000. The max with 1 keeps a tiny capacity from capping the draw at 0.
        return cap <= 0 ? wanted : Math.min(wanted, Math.max(1L, cap * 3 / 4));
    }

    private long energyAvailable() {
        long total = 0;
        for (IEnergyContainer hatch : energyHatches(IO.IN)) total += hatch.getEnergyStored();
        return total;
    }

    /**
     * Drains hatches in list order. The caller checks energyAvailable first, so the whole amount
     * is normally covered.
     */
    private void takeEnergy(long amount) {
        long left = amount;
        for (IEnergyContainer hatch : energyHatches(IO.IN)) {
            if (left <= 0) break;
            long take = Math.min(left, hatch.getEnergyStored());
            if (take > 0) { hatch.changeEnergy(-take); left -= take; }
        }
    }

    /** Push energy out to the output hatches. Returns the amount actually placed. */
    private long giveEnergy(long amount) {
        // Fills output hatches in list order. A partial fill is fine because the caller charges
        // the trap only for what was placed.
        long left = amount;
        for (IEnergyContainer hatch : energyHatches(IO.OUT)) {
            if (left <= 0) break;
            long room = Math.max(0, hatch.getEnergyCapacity() - hatch.getEnergyStored());
            long put = Math.min(left, room);
            if (put > 0) { hatch.changeEnergy(put); left -= put; }
        }
        return amount - left;
    }

    /** Drains {@value #MATTER_MB} mB from the first input hatch tank holding enough. Returns whether it did. */
    private boolean takeMatter() {
        // Any fluid counts as matter. The first input tank holding at least 100 mB is used, and
        // smaller tanks are never combined.
        for (MultiblockPartMachine part : getParts()) {
            if (part instanceof FluidHatchPartMachine hatch && hatch.tank.getHandlerIO() == IO.IN) {
                // Try each tank - a multi-tank hatch might be configured to hold matter in a specific one.
                for (int tank = 0; tank < hatch.tank.getTanks(); tank++) {
                    var inside = hatch.tank.getFluidInTank(tank);
                    if (inside.getAmount() >= MATTER_MB) {
                        var taken = hatch.tank.drainInternal(new FluidStack(inside.getFluid(), MATTER_MB),
                                IFluidHandler.FluidAction.EXECUTE);
                        if (taken.getAmount() >= MATTER_MB) return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Picks a random rare material for one condensed batch of antimatter.
     */
    private static ItemStack rareItem(RandomSource random) {
        // Odds per batch: 40% neutronium dust, 25% naquadria ingot, 15% two naquadah dust, 12%
        // neutronium plate, 8% nether star.
        int roll = random.nextInt(100);
        if (roll < 40) return ChemicalHelper.get(TagPrefix.dust, GTMaterials.Neutronium, 1);
        if (roll < 65) return ChemicalHelper.get(TagPrefix.ingot, GTMaterials.Naquadria, 1);
        if (roll < 80) return ChemicalHelper.get(TagPrefix.dust, GTMaterials.Naquadah, 2);
        if (roll < 92) return ChemicalHelper.get(TagPrefix.plate, GTMaterials.Neutronium, 1);
        return ChemicalHelper.get(TagPrefix.gem, GTMaterials.NetherStar, 1);
    }

    /**
     * Stops at the first stack that does not fully fit and puts the remainder back at the front,
     * so output order is kept and later stacks wait.
     */
    private void deliver() {
        // Move pending items into the item output, only what fits, oldest first.
        while (!pending.isEmpty()) {
            ItemStack head = pending.pollFirst();
            for (MultiblockPartMachine part : getParts()) {
                if (part instanceof ItemBusPartMachine bus &&
                        bus.getInventory().getHandlerIO() == IO.OUT) {
                    var inv = bus.getInventory();
                    // Walk the slots one at a time until the stack is placed.
                    for (int slot = 0; slot < inv.getSlots() && !head.isEmpty(); slot++) {
                        head = inv.insertItem(slot, head, false);
                    }
                    if (head.isEmpty()) {
                        break;
                    }
                }
            }
            if (!head.isEmpty()) {
                pending.addFirst(head);
                return;
            }
        }
    }

    // --- the simulation ---------------------------------------------------------------------------------------------

    private void colliderTick() {
        // Runs server side only. Until the trap is lit, a power shortfall returns early, with no
        // leak and no production.
        if (getLevel() == null || getLevel().isClientSide) return;

        // The upkeep scales with beam strength even on standby - that is the price of the collision itself.
        // It is fitted to what the hatches can carry rather than rejected outright: see fitToHatches.
        long need = BASE_UPKEEP + (long) beam * BEAM_UPKEEP;
        need = fitToHatches(need);
        // With no input hatch capacity, fitToHatches leaves the need unchanged, so this check is
        // what refuses to run.
        boolean ok = inputCapacity() > 0 && energyAvailable() >= need;

        // The trap only comes online once there is enough power for the upkeep.
        if (!lit) {
            if (!ok) {
                powered = false;
                energyUse = 0;
                emitting = 0;
                publish();
                return;
            }
            // Saved and never cleared here, so once lit the trap keeps running, and leaking,
            // through later power loss.
            lit = true;
            syncDataHolder.markClientSyncFieldDirty("lit");
        }

        // Upkeep is charged before the collision, so a tick without power neither collides nor
        // pays.
        if (ok) takeEnergy(need);

        if (cooldown > 0) cooldown--;
        // A beam of 0 never collides. Cooldown example: beam 50 gives 40 - 15 = 25 ticks, beam 100
        // gives 10.
        if (ok && beam > 0 && cooldown <= 0) {
            if (takeMatter()) {
                matterOk = true;
                // A stronger beam makes more antimatter per collision and collides more often, so going harder
                // burns your input faster but pays it back in trap supply - within being able to feed it.
                int made = 2 + (beam / 20) + getLevel().random.nextInt(3);
                // Beam 100 yields 7 to 9 units per collision. Whatever exceeds TRAP_CAP is lost.
                trap = Math.min(TRAP_CAP, trap + made);
                collisions++;
                syncDataHolder.markClientSyncFieldDirty("collisions");
                // Fast beams cycle sooner. Floor keeps it from going pathological.
                cooldown = Math.max(6, 40 - beam * 3 / 10);
            } else {
                matterOk = false;
            }
        }

        // Without power the trap leaks two units a tick.
        if (!ok) {
            // From a full trap of 2000, the leak empties it in 1000 unpowered ticks.
            trap = Math.max(0, trap - 2);
        }

        long out = 0;
        if (ok && trap > 0) {
            if (mode == 0) {
                // Annihilate up to MAX_BURN_PER_TICK units, spending only what the output hatches took.
                long put = giveEnergy((long) Math.min(trap, MAX_BURN_PER_TICK) * EU_PER_AM - burnt);
                // Example: trap 3 and burnt 0 offers 300000 EU. If 250000 is placed, 2 units are
                // spent and burnt keeps 50000, so the next tick offers 50000 less. burnt stays
                // below EU_PER_AM, and the offer is never negative because a lit trap holds at
                // least one unit.
                burnt += put;
                int spent = (int) (burnt / EU_PER_AM);
                burnt %= EU_PER_AM;
                trap = Math.max(0, trap - spent);
                out = put;
            } else {
                // Condense AM_PER_ITEM units into one rare item every second while the queue has room.
                if (getLevel().getGameTime() % 20 == 0 && trap >= AM_PER_ITEM && pending.size() < 8) {
                    // Runs at most once per 20 ticks and only while fewer than 8 stacks wait, so a
                    // blocked output bus stops condensing instead of growing the queue.
                    trap -= AM_PER_ITEM;
                    pending.add(rareItem(getLevel().random));
                    itemsMade++;
                    syncDataHolder.markClientSyncFieldDirty("itemsMade");
                }
            }
        }

        // Delivery runs every 10 ticks in both modes, so queued items still drain after switching
        // to power mode.
        if (getLevel().getGameTime() % 10 == 0) deliver();

        powered = ok;
        // Clamped because the synced readouts are int while the energy math is long.
        energyUse = (int) Math.min(Integer.MAX_VALUE, need);
        emitting = (int) Math.min(Integer.MAX_VALUE, out);
        publish();
    }

    /**
     * These change every tick and drive the beam length, the trap level and the readouts, so they are pushed to
     * the client every other tick.
     */
    private void publish() {
        // Only the fast-changing fields are pushed here. beam, mode, lit, collisions and itemsMade
        // are marked dirty where they change.
        boolean push = getLevel() != null && getLevel().getGameTime() % 2 == 0;
        if (push) {
            for (String name : new String[] { "trap", "powered", "matterOk", "energyUse", "emitting" }) {
                syncDataHolder.markClientSyncFieldDirty(name);
            }
        }
    }

    // --- interaction ------------------------------------------------------------------------------------------------

    @Override
    public InteractionResult onUse(ExtendedUseOnContext context) {
        if (isFormed() && ScreenUse.opens(context.getItemInHand())) {
            // The message is built after the toggle, so it names the new mode.
            if (context.getPlayer().isShiftKeyDown()) {
                if (!isRemote()) {
                    control(ITEMS, mode == 0 ? 1 : 0);
                    context.getPlayer().displayClientMessage(Component.literal(mode == 0
                            ? "Collider: annihilating the trap for POWER."
                            : "Collider: condensing the trap into ITEMS."), true);
                }
                // Success is returned on both sides so the client does not go on to another use
                // action.
                return InteractionResult.sidedSuccess(isRemote());
            }
            // The screen is opened only by this server-to-client packet.
            if (context.getPlayer() instanceof ServerPlayer player) {
                PacketDistributor.sendToPlayer(player,
                        new ColliderPackets.Open(getBlockPos()));
            }
            return InteractionResult.sidedSuccess(isRemote());
        }
        return super.onUse(context);
    }
}

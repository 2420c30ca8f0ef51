/*
 * Produces one Conflux data type into a per-tier buffer and hands it to neighbouring blocks. Each
 * server tick, tick() checks for room, draws the type's input (EU from the energy container,
 * Source from the Source container, or burn time from the single fuel slot via ConfluxFuels), adds
 * the units made to ConfluxStorageTrait, and then pushes up to a per-tier budget into adjacent
 * handlers. The storage trait is the shared state: tick writes it, pushOutput and the exposed data
 * handler drain it, and the UI sync values and HUD read it. The tick subscription made in onLoad
 * is what drives all of it.
 */
package net.miterix.core.integration.ars_nouveau.conflux;

import brachy.modularui.api.drawable.Text;
import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.utils.Alignment;
import brachy.modularui.value.sync.BooleanSyncValue;
import brachy.modularui.value.sync.FloatSyncValue;
import brachy.modularui.value.sync.IntSyncValue;
import brachy.modularui.value.sync.LongSyncValue;
import brachy.modularui.value.sync.PanelSyncManager;
import brachy.modularui.value.sync.SyncHandlers;
import brachy.modularui.widget.ParentWidget;
import brachy.modularui.widgets.SlotGroupWidget;
import brachy.modularui.widgets.layout.Flow;
import brachy.modularui.widgets.slot.ItemSlot;
import brachy.modularui.widgets.slot.ModularSlot;
import brachy.modularui.widgets.slot.SlotGroup;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.TickableSubscription;
import com.gregtechceu.gtceu.api.machine.TieredEnergyMachine;
import com.gregtechceu.gtceu.api.machine.feature.IMuiMachine;
import com.gregtechceu.gtceu.api.machine.trait.MachineTrait;
import com.gregtechceu.gtceu.api.machine.trait.notifiable.NotifiableEnergyContainer;
import com.gregtechceu.gtceu.api.machine.trait.notifiable.NotifiableItemStackHandler;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;
import com.hollingsworth.arsnouveau.api.source.ISourceTile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.miterix.conflux.ConfluxDataType;
import net.miterix.conflux.client.ConfluxTheme;
import net.miterix.conflux.common.pipe.ConfluxDataCapability;
import net.miterix.conflux.common.pipe.ConfluxMultiHandlerCapability;
import net.miterix.conflux.common.pipe.IConfluxDataHandler;
import net.miterix.conflux.common.pipe.IConfluxMultiHandler;
import net.miterix.core.integration.ars_nouveau.api.capability.ISourceProviderCapability;
import net.miterix.core.integration.ars_nouveau.api.machine.trait.NotifiableSourceContainer;
import net.miterix.core.util.PatternErrorUi;
import net.talmetro.wiki.ui.hud.Heroes;
import net.talmetro.wiki.ui.hud.HudModel;
import net.talmetro.wiki.ui.hud.HudTheme;
import net.talmetro.wiki.ui.hud.MachineHud;

import org.jetbrains.annotations.Nullable;

/**
 * Data producer for one Conflux data type.
 *
 * <p>Energetic draws EU and Arcane draws Source every tick. The other types burn
 * fuel items from a single slot; see {@link ConfluxFuels}. The produced data is
 * buffered and pushed into neighbouring pipes or machines.</p>
 */
public class ConfluxProducerMachine extends TieredEnergyMachine
        implements IMuiMachine, ISourceProviderCapability {

    /** Alias of {@link ConfluxFuels#BIOMATERIAL}. */
    public static final TagKey<Item> BIOMATERIAL = ConfluxFuels.BIOMATERIAL;

    /** Data units made per tick, per tier. */
    private static final long BASE_RATE = 4L;

    /** Data buffer size, per tier. */
    private static final long BUFFER_PER_TIER = 1024L;

    /** Data pushed out per tick, per tier. */
    private static final long PUSH_PER_TIER = BASE_RATE * 8L;

    /**
     * Holds the buffer, burn timer, fuel quality and active flag, the state shared by tick,
     * pushOutput, the exposed data handler and the UI.
     */
    protected final ConfluxStorageTrait storageTrait;

    /**
     * Exists for every type and is filtered by isFuel, but only the item types read it in tick and
     * show it in the input tab.
     */
    @SaveField
    @SyncToClient
    protected final NotifiableItemStackHandler fuelSlot;

    /**
     * Non-null only for Arcane producers; getSource, takesSource, the Source sync value and the
     * SOURCE cell all key off this.
     */
    @Nullable
    private final NotifiableSourceContainer sourceContainer;

    private final ConfluxDataType dataType;
    /**
     * Built once in the constructor and returned by getConfluxDataHandler; it gives data out but
     * accepts none.
     */
    private final IConfluxDataHandler dataHandler;

    @Nullable
    private TickableSubscription tickSub;
    /**
     * Copies the running result of the last server tick. It is false whenever the buffer is full,
     * so the NEEDS cell turns red then even with input on hand.
     */
    private boolean supplied = false;

    public ConfluxProducerMachine(BlockEntityCreationInfo holder, int tier, ConfluxDataType dataType) {
        // Only Energetic gets a real EU buffer, 64 times its tier voltage at one amp; every other
        // type gets a zero-capacity, zero-amp container.
        super(holder, tier, dataType == ConfluxDataType.ENERGETIC
                ? NotifiableEnergyContainer.receiverContainer(GTValues.V[tier] * 64L, GTValues.V[tier], 1L)
                : NotifiableEnergyContainer.receiverContainer(0L, GTValues.V[tier], 0L));
        this.dataType = dataType;
        ConfluxStorageTrait storage = new ConfluxStorageTrait();
        attachPersistentTrait("conflux_storage", storage);
        this.storageTrait = storage;
        NotifiableItemStackHandler fuel = new NotifiableItemStackHandler(1, IO.IN, IO.IN);
        fuel.setFilter(this::isFuel);
        attachTrait(fuel);
        this.fuelSlot = fuel;
        // Only Arcane gets a Source container, built from 2000 × tier and 500 × tier; tier 2, for
        // example, passes 4000 and 1000.
        this.sourceContainer = dataType == ConfluxDataType.ARCANE
                ? attachTrait(new NotifiableSourceContainer(IO.IN, 2000 * tier, 500 * tier))
                : null;
        this.dataHandler = buildDataHandler();
    }

    /** Delegates to {@link ConfluxFuels}. */
    public static boolean usesItems(ConfluxDataType type) {
        return ConfluxFuels.usesItems(type);
    }

    public boolean isFuel(ItemStack stack) {
        return ConfluxFuels.isFuel(dataType, stack);
    }

    /** Data buffer size for this tier. */
    private long buffer() {
        // Tier 3 holds 3,072 units.
        return BUFFER_PER_TIER * tier;
    }

    private long pushRate() {
        // PUSH_PER_TIER is 32, so a tier 2 producer pushes at most 64 units a tick in total,
        // shared across all faces.
        return PUSH_PER_TIER * tier;
    }

    /** EU drawn per tick by the Energetic type. */
    private long euPerTick() {
        // Doubles per tier from 8: tier 1 draws 8 EU a tick, tier 3 draws 32. needDetail repeats
        // this formula and must change with it.
        return 8L * (1L << (tier - 1));
    }

    /** Source drawn per tick by the Arcane type. */
    private int sourcePerTick() {
        // Tier 4 takes 8 Source a tick; needDetail repeats this formula too.
        return 2 * tier;
    }

    @Override
    @Nullable
    public ISourceTile getSource() {
        return sourceContainer;
    }

    public boolean takesSource() {
        return sourceContainer != null;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Without this subscription tick never runs, so nothing is produced or pushed.
        tickSub = subscribeServerTick(tickSub, this::tick);
    }

    protected void tick() {
        // Production runs only server-side with a level present, which also lets pushOutput call
        // getLevel without a check.
        if (getLevel() == null || isRemote()) return;
        // The && short-circuits: when the buffer is full the switch never runs, so no EU or Source
        // is drawn and the fuel timer stops counting down until room opens.
        boolean running = storageTrait.getStored() < buffer() && switch (dataType) {
            case ENERGETIC -> {
                // Draws only when a whole tick's worth is stored; a smaller amount is left
                // untouched and the tick counts as unsupplied.
                boolean has = energyContainer.getEnergyStored() >= euPerTick();
                if (has) energyContainer.removeEnergy(euPerTick());
                yield has;
            }
            case ARCANE -> {
                // Same rule as Energetic, with a null guard since only Arcane builds the
                // container.
                boolean has = sourceContainer != null && sourceContainer.getSource() >= sourcePerTick();
                if (has) sourceContainer.removeSource(sourcePerTick());
                yield has;
            }
            default -> {
                // A new item is taken only at zero, and this same tick already burns from it: a
                // 400-tick circuit sets 400 and counts down to 0 over 400 productive ticks before
                // the next item is taken.
                if (storageTrait.getFuelTicks() <= 0) consumeFuel();
                boolean has = storageTrait.getFuelTicks() > 0;
                if (has) storageTrait.decrementFuelTick();
                yield has;
            }
        };

        // Shown in the NEEDS cell.
        supplied = running;

        if (running) {
            long space = buffer() - storageTrait.getStored();
            // Quality counts only for item types. A tier 1 Computational producer burning a
            // circuit at tier index 3 has quality 1 + 3 × 0.75 = 3.25 and makes round(4 × 1 ×
            // 3.25) = 13 units a tick.
            long made = Math.round(BASE_RATE * tier
                    * (usesItems(dataType) ? storageTrait.getQuality() : 1f));
            // Running already implies stored is below the buffer, and min clamps the last addition
            // so production never overshoots it.
            if (space > 0) storageTrait.addStored(Math.min(made, space));
        }

        // Active needs both input this tick and something buffered.
        storageTrait.setActive(running && storageTrait.getStored() > 0);
        // Pushing does not depend on running, so a full or unsupplied producer still drains its
        // buffer.
        if (storageTrait.getStored() > 0) pushOutput();
    }

    protected void consumeFuel() {
        ItemStack slot = fuelSlot.getStackInSlot(0);
        // On an empty or non-fuel slot nothing changes and the timer stays at zero, so tick
        // reports no supply.
        if (slot.isEmpty() || !isFuel(slot)) return;
        // Burn time and quality are read before extracting, since taking the last item can leave
        // the slot empty. For Material, an amount of 2 × 3,628,800 rounds to 2 and gives 400
        // ticks; results below 1 still get 200 and above 9 are capped at 1,800.
        int t = ConfluxFuels.ticks(dataType, slot);
        float q = ConfluxFuels.quality(dataType, slot);
        ItemStack taken = fuelSlot.extractItemInternal(0, 1, false);
        // Timer and quality are set only when an item was actually removed.
        if (taken.isEmpty()) return;
        storageTrait.setFuelTicks(t);
        storageTrait.setQuality(q);
    }

    private void pushOutput() {
        BlockPos pos = getBlockPos();
        // The budget is the smaller of what is buffered and the push rate: a tier 2 producer
        // holding 40 sends at most 40 this tick.
        long budget = Math.min(storageTrait.getStored(), pushRate());
        // Faces are tried in Direction enum order, so earlier faces get first share of the budget.
        for (Direction dir : Direction.values()) {
            if (budget <= 0) break;
            BlockEntity be = getLevel().getBlockEntity(pos.relative(dir));
            if (be == null) continue;
            // The neighbour is queried on its own face that points back at this machine.
            IConfluxDataHandler single = ConfluxDataCapability.find(be, dir.getOpposite());
            if (single != null) {
                // A single-type handler of another type blocks that face: the multi-type lookup is
                // tried only when no single handler exists.
                if (single.getDataType() != dataType) continue;
                long sent = single.insert(budget);
                if (sent > 0) {
                    // Only what the neighbour accepted leaves the buffer.
                    storageTrait.addStored(-sent);
                    budget -= sent;
                }
            } else {
                IConfluxMultiHandler multi = ConfluxMultiHandlerCapability.find(be, dir.getOpposite());
                if (multi != null) {
                    // Multi handlers are told the data type along with the amount.
                    long sent = multi.insert(dataType, budget);
                    if (sent > 0) {
                        storageTrait.addStored(-sent);
                        budget -= sent;
                    }
                }
            }
        }
    }

    private IConfluxDataHandler buildDataHandler() {
        return new IConfluxDataHandler() {
            @Override public ConfluxDataType getDataType() { return dataType; }
            // Returns 0 for every request, so another producer pushing into this one moves
            // nothing.
            @Override public long insert(long amount) { return 0; }
            public long extract(long amount) {
                // A pulling neighbour can take up to the whole buffer in one call, independent of
                // pushRate.
                long given = Math.min(amount, storageTrait.getStored());
                if (given > 0) storageTrait.addStored(-given);
                return given;
            }
            public long getStored() { return storageTrait.getStored(); }
            public long getCapacity() { return buffer(); }
        };
    }

    public IConfluxDataHandler getConfluxDataHandler() {
        return dataHandler;
    }

    public boolean isActive() {
        return storageTrait.isActive();
    }

    /** What this type asks for, in a few words; the NEEDS cell prints it as a header. */
    public static String needTitle(ConfluxDataType type) {
        // Exhaustive switch over the enum with no default, so a new data type fails to compile
        // until it gets a case here and in needDetail.
        return switch (type) {
            case ENERGETIC -> "Electricity";
            case ARCANE -> "Source";
            case MATERIAL -> "Any material item";
            case BIOLOGICAL -> "Biomaterial";
            case COMPUTATIONAL -> "Circuits";
        };
    }

    /** The detail under {@link #needTitle}: what to put in it, and what the input means. */
    public static String needDetail(ConfluxDataType type, int tier) {
        return switch (type) {
            // Static, so it repeats the euPerTick and sourcePerTick formulas instead of calling
            // them; tier 2 prints "16 EU per tick.".
            case ENERGETIC -> 8L * (1L << (tier - 1)) + " EU per tick.";
            case ARCANE -> 2 * tier + " Source per tick, from a Source pipe or relay.";
            case MATERIAL -> "Ingots, dusts, gems and plates. More material lasts longer.";
            case BIOLOGICAL -> "Plants, seeds, saplings and bio chaff.";
            // The 20 seconds matches the Computational burn of twice 200 ticks at 20 ticks a
            // second.
            case COMPUTATIONAL -> "Any circuit, 20 seconds each. Better circuits make more data.";
        };
    }

    @Override
    public ModularPanel<?> buildUI(PosGuiData data, PanelSyncManager syncManager, UISettings settings) {
        // Each sync value reads through the trait's getters but writes the field directly, not
        // through the setters, so these writes mark nothing dirty.
        syncManager.syncValue("stored", 0, new LongSyncValue(() -> storageTrait.getStored(), v -> { storageTrait.stored = v; }));
        syncManager.syncValue("fuel_ticks", 0, new IntSyncValue(() -> storageTrait.getFuelTicks(), v -> { storageTrait.fuelTicks = v; }));
        syncManager.syncValue("quality", 0, new FloatSyncValue(() -> storageTrait.getQuality(), v -> { storageTrait.quality = v; }));
        syncManager.syncValue("active", 0, new BooleanSyncValue(() -> storageTrait.isActive(), v -> { storageTrait.active = v; }));
        syncManager.syncValue("supplied", 0, new BooleanSyncValue(() -> supplied, v -> { supplied = v; }));
        // Registered only when the Source container exists, that is for Arcane.
        if (sourceContainer != null) {
            syncManager.syncValue("source", 0, new IntSyncValue(
                    () -> sourceContainer.getSource(), v -> sourceContainer.setSource(v)));
        }

        return PatternErrorUi.with(this, syncManager, MachineHud
                .build(this, data, syncManager, settings, (id, value) -> {}, this::hudModel,
                        // Taller tab when it holds a fuel slot and the player inventory.
                        new MachineHud.Classic("F",
                                176,
                                usesItems(dataType) ? 146 : 70,
                                content -> buildInputTab(content))));
    }

    private HudModel hudModel() {
        int accent = ConfluxTheme.typeColor(dataType);
        // OUTPUT shows the base rate without the circuit multiplier; the multiplier appears only
        // in the BURNING cell.
        long rate = BASE_RATE * tier;

        // While active the arc gauge shows at least a quarter, so a nearly empty buffer still
        // reads as running; when idle it shows zero.
        return HudModel.of(GTValues.VN[tier] + " " + dataType.displayName + " Data Producer")
                .theme(HudTheme.DATA)
                .formed(() -> true)
                .hero(Heroes.arcGauge(Heroes.eased(
                                () -> storageTrait.isActive()
                                        ? Math.max(0.25f, (float) storageTrait.getStored() / buffer())
                                        : 0f),
                        accent), 38)
                .badge(() -> storageTrait.isActive()
                        ? new HudModel.Badge("PRODUCING", 0xFF33FF88)
                        : new HudModel.Badge("WAITING", 0xFFFFC44D))
                .subtitle(() -> storageTrait.isActive()
                        ? "making " + dataType.displayName + " data"
                        : "needs " + needTitle(dataType).toLowerCase(Locale.ROOT))
                .cells(() -> {
                    // The first three cells are always present; a fourth is BURNING for item types
                    // or SOURCE for Arcane, and Energetic gets none.
                    List<HudModel.Cell> cells = new ArrayList<>();
                    cells.add(HudModel.cell("OUTPUT", rate + " u/t", dataType.displayName + " data", 0xFF00E5CC));
                    cells.add(HudModel.cell("BUFFER",
                            String.format(Locale.ROOT, "%,d", storageTrait.getStored()),
                            "of " + String.format(Locale.ROOT, "%,d", buffer()),
                            0xFF44AAFF));
                    cells.add(HudModel.cell("NEEDS", needTitle(dataType), needDetail(dataType, tier),
                            supplied ? 0xFF33FF88 : 0xFFFF3333));
                    if (usesItems(dataType)) {
                        // Seconds are fuelTicks / 20, so 400 ticks left shows "20.0 s"; only
                        // Computational shows its quality below, for example "x3.25 data".
                        cells.add(HudModel.cell("BURNING",
                                storageTrait.getFuelTicks() > 0
                                        ? String.format(Locale.ROOT, "%.1f s", storageTrait.getFuelTicks() / 20.0)
                                        : "nothing",
                                usesItems(dataType) && dataType == ConfluxDataType.COMPUTATIONAL
                                        ? String.format(Locale.ROOT, "x%.2f data", storageTrait.getQuality())
                                        : "left on this item",
                                storageTrait.getFuelTicks() > 0
                                        ? 0xFF33FF88
                                        : 0xFFFF3333));
                    } else if (sourceContainer != null) {
                        // Turns green once a whole tick's Source is stored, the same test tick
                        // uses before drawing.
                        cells.add(HudModel.cell("SOURCE",
                                String.format(Locale.ROOT, "%,d", sourceContainer.getSource()),
                                "of " + String.format(Locale.ROOT, "%,d", sourceContainer.getMaxSource()),
                                sourceContainer.getSource() >= sourcePerTick()
                                        ? 0xFF33FF88
                                        : 0xFFFF3333));
                    }
                    return cells;
                })
                .bars(() -> List.of(new HudModel.Bar("Buffer",
                        (float) storageTrait.getStored() / buffer(),
                        String.format(Locale.ROOT, "%,d / %,d", storageTrait.getStored(), buffer()),
                        0xFF00E5CC)))
                .notes(() -> List.of(HudModel.line("Pushes up to " + pushRate()
                        + " u/t into any pipe or machine that takes " + dataType.displayName + " data.", 0xFF6A9BAA)));
    }

    private void buildInputTab(ParentWidget<?> main) {
        Flow col = Flow.col().widthRel(1f).coverChildren().crossAxisAlignment(Alignment.CrossAxis.CENTER).childPadding(4).margin(0, 6);

        col.child(Text.str(needTitle(dataType).toUpperCase(Locale.ROOT)).asWidget()
                .color(ConfluxTheme.typeColor(dataType))
                .size(160, 10));
        col.child(Text.str(needDetail(dataType, tier)).asWidget()
                .color(0xFF8C93A8)
                .size(170, 10));

        if (usesItems(dataType)) {
            SlotGroup fuels = new SlotGroup("conflux_producer_fuel", 1, 100, true);
            // The UI slot repeats the handler's isFuel filter.
            ModularSlot fuelSlotMain = SyncHandlers.itemSlot(fuelSlot.storage, 0)
                    .slotGroup(fuels)
                    .filter(this::isFuel);
            col.child(new ItemSlot().slot(fuelSlotMain).size(18, 18));

            // The player inventory is added only for item types, which the taller 146 tab height
            // leaves room for.
            main.child(SlotGroupWidget.playerInventory(false)
                    .posRel(Alignment.BottomCenter)
                    .marginBottom(6));
        } else if (dataType == ConfluxDataType.ENERGETIC) {
            col.child(Text.str("Connect an energy source to the machine.").asWidget().color(0xFFB0B8C8).size(170, 10));
        } else {
            col.child(Text.str("Run a Source pipe or relay into the machine.").asWidget().color(0xFFB0B8C8).size(170, 10));
        }

        main.child(col.posRel(Alignment.TopCenter));
    }

    public ConfluxDataType getDataType() {
        return dataType;
    }

    /**
     * Owns the producer's buffered data, burn timer, active flag and quality. Each setter marks
     * its field for client sync by name, so those strings must match the field names.
     */
    protected static class ConfluxStorageTrait extends MachineTrait {
        @SaveField
        @SyncToClient
        private long stored = 0;

        @SaveField
        @SyncToClient
        private int fuelTicks = 0;

        @SaveField
        @SyncToClient
        private boolean active = false;

        /**
         * The multiplier applied to the fuel that is burning now, fixed at the
         * moment it was taken: swapping circuits mid-burn does not change the
         * item already burning.
         */
        @SaveField
        @SyncToClient
        private float quality = 1f;

        public ConfluxStorageTrait() {
            super();
        }

        public long getStored() {
            return stored;
        }

        public int getFuelTicks() {
            return fuelTicks;
        }

        public boolean isActive() {
            return active;
        }

        public float getQuality() {
            return quality;
        }

        public void setQuality(float next) {
            quality = next;
            getSyncDataHolder().markClientSyncFieldDirty("quality");
            markAsChanged();
        }

        public void addStored(long delta) {
            stored += delta;
            getSyncDataHolder().markClientSyncFieldDirty("stored");
            markAsChanged();
        }

        public void setFuelTicks(int ticks) {
            fuelTicks = ticks;
            getSyncDataHolder().markClientSyncFieldDirty("fuelTicks");
            markAsChanged();
        }

        /**
         * Called once per burning tick from tick.
         */
        public void decrementFuelTick() {
            fuelTicks -= 1;
            getSyncDataHolder().markClientSyncFieldDirty("fuelTicks");
        }

        public void setActive(boolean next) {
            // Returning early on an unchanged value keeps a steady state from marking the field
            // each tick.
            if (active == next) return;
            active = next;
            getSyncDataHolder().markClientSyncFieldDirty("active");
            markAsChanged();
        }
    }
}

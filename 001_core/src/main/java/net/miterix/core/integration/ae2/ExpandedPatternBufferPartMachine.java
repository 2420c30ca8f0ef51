package net.miterix.core.integration.ae2;

import appeng.crafting.pattern.EncodedPatternItem;

import brachy.modularui.api.drawable.Text;
import brachy.modularui.api.widget.IWidget;
import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.BooleanSyncValue;
import brachy.modularui.value.sync.IntSyncValue;
import brachy.modularui.value.sync.PanelSyncManager;
import brachy.modularui.value.sync.SyncHandlers;
import brachy.modularui.widget.ParentWidget;
import brachy.modularui.widgets.ButtonWidget;
import brachy.modularui.widgets.layout.Flow;
import brachy.modularui.widgets.layout.Grid;
import brachy.modularui.widgets.slot.ItemSlot;
import brachy.modularui.widgets.slot.SlotGroup;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.trait.notifiable.NotifiableFluidTank;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;
import com.gregtechceu.gtceu.api.transfer.item.CustomItemStackHandler;
import com.gregtechceu.gtceu.common.mui.GTGuiTextures;
import com.gregtechceu.gtceu.integration.ae2.machine.MEPatternBufferPartMachine;
import com.gregtechceu.gtceu.integration.ae2.machine.MEPatternBufferProxyPartMachine;
import com.gregtechceu.gtceu.utils.ExtendedUseOnContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.configs.PhoenixConfigs;

import org.jetbrains.annotations.Nullable;

/**
 * Expanded AE2 pattern buffer: {@value #SLOTS} pattern slots (9 wide) with shared tanks of
 * 32,000 mB each.
 */
public class ExpandedPatternBufferPartMachine extends MEPatternBufferPartMachine {

    /**
     * 72 slots over 9 columns give 8 rows. The grid height and the proxy slot ranges (0-71) both
     * assume this count.
     */
    public static final int SLOTS = 72;
    private static final int COLUMNS = 9;
    private static final int TANK_CAPACITY = 32_000;

    /**
     * Cycled by a sneaking screwdriver click. Picks what the buffer broadcasts as an analog
     * comparator signal.
     */
    public enum ComparatorMode {
        FILLED, BUSY, STORED, ONLINE;

        /** The next mode, wrapping back to the first. */
        public ComparatorMode next() {
            // Wraps ONLINE back to FILLED.
            return values()[(ordinal() + 1) % values().length];
        }
    }

    /** Persisted comparator mode (ordinal); stored raw and resolved through {@link #getComparatorMode()}. */
    @SaveField
    @SyncToClient
    private int comparatorMode = 0;

    /** How recently a proxy must have explicitly asked for a slot (in ticks) to keep its pull. */
    private static final long WANT_TICKS = 100;

    public ExpandedPatternBufferPartMachine(BlockEntityCreationInfo info) {
        super(info, SLOTS);
        // The base class creates the shared tanks, so their capacity can only be raised after
        // super has run.
        NotifiableFluidTank tank = getShareTank();
        for (int i = 0; i < tank.getTanks(); i++) {
            tank.getStorages()[i].setCapacity(TANK_CAPACITY);
        }
    }

    /* --- comparator output --- */

    public ComparatorMode getComparatorMode() {
        // floorMod keeps a saved or synced value outside 0-3 usable. For example, 5 gives BUSY and
        // -1 gives ONLINE.
        return ComparatorMode.values()[Math.floorMod(this.comparatorMode, ComparatorMode.values().length)];
    }

    private void cycleComparatorMode() {
        // Stores the ordinal, then notifies neighbours so comparators re-read the signal straight
        // away.
        this.comparatorMode = getComparatorMode().next().ordinal();
        updateComparator();
    }

    /** Tells neighbours (comparators) that our signal changed. */
    private void updateComparator() {
        // Only the server pushes block updates. The client's copy of the mode arrives through
        // sync.
        if (getLevel() != null && !getLevel().isClientSide()) {
            getLevel().updateNeighborsAt(getBlockPos(), getBlockState().getBlock());
        }
    }

    /** 0-15 signal for the comparator, per the selected {@link ComparatorMode}. */
    public int getAnalogOutputSignal() {
        switch (getComparatorMode()) {
            case BUSY -> {
                int busy = 0;
                // Counts non-empty internal slots. The count is capped at 15, the largest
                // comparator signal.
                for (InternalSlot slot : this.internalInventory) {
                    if (slot != null && !slot.isEmpty()) {
                        busy++;
                    }
                }
                return Math.min(15, busy);
            }
            case STORED -> {
                return canRefund() ? 15 : 0;
            }
            case ONLINE -> {
                return isOnline ? 15 : 0;
            }
            case FILLED -> {
                CustomItemStackHandler patterns = getPatternInventory();
                int filled = 0;
                for (int i = 0; i < patterns.getSlots(); i++) {
                    if (!patterns.getStackInSlot(i).isEmpty()) filled++;
                }
                if (filled == 0) return 0;
                // Any pattern gives at least 1 and a full buffer gives 15. With 72 slots, 1
                // pattern gives 1, 36 give 8 and 72 give 15.
                return 1 + filled * 14 / patterns.getSlots();
            }
            default -> {
                return 0;
            }
        }
    }

    /* --- screwdriver: sneak-click cycles the comparator signal, a bare click is handled by the base class --- */

    @Override
    protected InteractionResult onScrewdriverClick(ExtendedUseOnContext context) {
        Player player = context.getPlayer();
        // Only a crouching click is handled here. Every other click goes to the base class.
        if (player != null && player.isCrouching()) {
            // The mode changes on the server only. The client just reports success.
            if (!isRemote()) {
                cycleComparatorMode();
                player.displayClientMessage(
                        Component.translatable("gui.phoenixcore.expanded_buffer.comparator",
                                Component.translatable("gui.phoenixcore.expanded_buffer.comparator."
                                        + getComparatorMode().name().toLowerCase())),
                        true);
            }
            return InteractionResult.sidedSuccess(isRemote());
        }
        return super.onScrewdriverClick(context);
    }

    /**
     * Repacks the pattern slots into a clean top-aligned block, sorted by the pattern's output
     * item name. Returns false on the client or while the buffer is busy.
     */
    public boolean sortPatterns() {
        // Nothing moves while the buffer is busy. The caller gets false and the slots keep their
        // order.
        if (isRemote() || isBusy()) return false;
        CustomItemStackHandler patterns = getPatternInventory();
        List<ItemStack> found = new ArrayList<>();
        for (int i = 0; i < patterns.getSlots(); i++) {
            ItemStack stack = patterns.getStackInSlot(i);
            // Copies are taken because every slot is overwritten below while the list is still
            // being read.
            if (!stack.isEmpty()) found.add(stack.copy());
        }
        // List.sort is stable, so patterns with the same key keep their previous relative order.
        found.sort(Comparator.comparing(this::sortKey));
        for (int i = 0; i < patterns.getSlots(); i++) {
            // Sorted patterns fill from slot 0, and every slot after the last pattern is cleared.
            patterns.setStackInSlot(i, i < found.size() ? found.get(i) : ItemStack.EMPTY);
        }
        // notify once per slot after the full repack (not per slot inside the loop)
        for (int i = 0; i < patterns.getSlots(); i++) {
            patterns.onContentsChanged(i);
            onPatternChange(i);
        }
        return true;
    }

    /** Sort key: the crafted output's display name, falling back to the pattern's own name. */
    private String sortKey(ItemStack pattern) {
        // Patterns with an empty output, and any other item, fall back to the stack's own name.
        // Lower-casing makes the order case-insensitive.
        if (pattern.getItem() instanceof EncodedPatternItem encoded) {
            ItemStack out = encoded.getOutput(pattern);
            if (!out.isEmpty()) return out.getHoverName().getString().toLowerCase();
        }
        return pattern.getHoverName().getString().toLowerCase();
    }

    /* --- priority / slot-range arbitration between proxies --- */

    /** When each proxy last explicitly asked for each slot -> its "want" timestamp. */
    private final Map<Integer, Map<ExpandedPatternBufferProxyPartMachine, Long>> wanted = new HashMap<>();

    /**
     * Requesters that are not expanded proxies, including null, are never restricted.
     */
    protected boolean mayUseSlot(int slotIndex, @Nullable MEPatternBufferProxyPartMachine requester) {
        return !(requester instanceof ExpandedPatternBufferProxyPartMachine proxy) || mayUse(proxy, slotIndex);
    }

    /**
     * Only expanded proxies leave a want timestamp.
     */
    protected void onSlotWanted(int slotIndex, @Nullable MEPatternBufferProxyPartMachine requester) {
        if (requester instanceof ExpandedPatternBufferProxyPartMachine proxy) {
            markWanted(proxy, slotIndex);
        }
    }

    /**
     * Matches by identity, not equals, and returns -1 when the slot is not in this buffer.
     */
    public int indexOf(InternalSlot slot) {
        InternalSlot[] slots = this.internalInventory;
        for (int i = 0; i < slots.length; i++) if (slots[i] == slot) return i;
        return -1;
    }

    /** True if the proxy may pull from the given slot (its range allows it and no higher-priority proxy wanted it recently). */
    public boolean mayUse(ExpandedPatternBufferProxyPartMachine proxy, int slot) {
        if (!proxy.allows(slot)) return false; // outside this proxy's slot range
        Map<ExpandedPatternBufferProxyPartMachine, Long> demand = this.wanted.get(slot);
        // With no recorded demand, or no level to read the time from, the slot is free.
        if (demand == null || getLevel() == null) return true;
        long now = getLevel().getGameTime();
        for (Map.Entry<ExpandedPatternBufferProxyPartMachine, Long> entry : demand.entrySet()) {
            ExpandedPatternBufferProxyPartMachine other = entry.getKey();
            // The asking proxy's own entry and removed proxies never block.
            if (other == proxy || other.isRemoved()) continue;
            // Only a strictly higher priority blocks, and only within 100 ticks of its last want,
            // so equal priorities share. A want at tick 1000 blocks through tick 1099 and frees
            // the slot at 1100.
            if (other.getPriority() > proxy.getPriority() && now - entry.getValue() < WANT_TICKS) {
                return false; // a still-wanting higher-priority proxy keeps it for now
            }
        }
        return true;
    }

    /** Records that this proxy wants the given slot at the current game time. */
    public void markWanted(ExpandedPatternBufferProxyPartMachine proxy, int slot) {
        if (getLevel() == null) return;
        // Each inner map holds proxies weakly, so a proxy no longer referenced elsewhere drops out
        // on its own. A repeated want overwrites the timestamp.
        this.wanted.computeIfAbsent(slot, k -> new WeakHashMap<>()).put(proxy, getLevel().getGameTime());
    }

    /* --- chunk loading --- */

    /**
     * Keeps this buffer's own chunk loaded while at least one proxy is linked. Anchored to the
     * buffer's chunk (never the proxy's), so the release below deterministically shuts it off.
     * Gated by {@code features.expandedBufferKeepsChunkLoaded}.
     */
    private void updateChunkLoading() {
        // Without a server level, or with the feature off, nothing is forced or released here.
        if (getLevel() instanceof ServerLevel server &&
                PhoenixConfigs.INSTANCE.features.expandedBufferKeepsChunkLoaded) {
            // Removing the last proxy passes false and releases the ticket.
            boolean linked = !getProxyPositions().isEmpty();
            ExpandedBufferChunkLoader.set(server, getBlockPos(), linked);
        }
    }

    @Override
    public void addProxy(MEPatternBufferProxyPartMachine proxy) {
        super.addProxy(proxy);
        // Runs after super so the proxy positions already include the added proxy.
        updateChunkLoading();
    }

    @Override
    public void removeProxy(MEPatternBufferProxyPartMachine proxy) {
        super.removeProxy(proxy);
        // Runs after super so the removed proxy is no longer counted.
        updateChunkLoading();
    }

    @Override
    public void onMachineDestroyed() {
        super.onMachineDestroyed();
        if (getLevel() instanceof ServerLevel server) {
            // Released whatever the config flag says.
            ExpandedBufferChunkLoader.set(server, getBlockPos(), false); // release our chunk ticket
        }
    }

    /* --- UI: 9-wide pattern grid + sort button + comparator-mode button --- */

    public void buildMainUI(ParentWidget<?> parent, PosGuiData guiData, PanelSyncManager syncManager, UISettings settings) {
        // single group shared by every pattern slot widget
        SlotGroup slotGroup = new SlotGroup("pattern_slots", COLUMNS, 0, true);

        // Synced copies of isOnline and comparatorMode feed the status label and the mode button
        // text.
        BooleanSyncValue online = new BooleanSyncValue(() -> this.isOnline, value -> this.isOnline = value);
        syncManager.syncValue("is_online", online);
        IntSyncValue comparator = new IntSyncValue(() -> this.comparatorMode, value -> this.comparatorMode = value);
        syncManager.syncValue("comparator_mode", comparator);

        // sortPatterns ignores the call on the client or while the buffer is busy.
        syncManager.registerSyncedAction("sort_patterns", false, true, buf -> this.sortPatterns());
        syncManager.registerSyncedAction("cycle_comparator", false, true, buf -> this.cycleComparatorMode());

        // toolbar: Sort + comparator-mode, sitting right under the Online/Offline header
        Flow toolbar = Flow.row().coverChildren();
        ButtonWidget<?> sort = new ButtonWidget<>()
                .size(50, 12)
                .background(GTGuiTextures.BACKGROUND_INVERSE)
                .overlay(Text.lang("gui.phoenixcore.expanded_buffer.sort"));
        sort.onMousePressed((c, b) -> {
            syncManager.callSyncedAction("sort_patterns");
            return true;
        });
        ButtonWidget<?> mode = new ButtonWidget<>()
                .size(80, 12)
                .marginLeft(4)
                .background(GTGuiTextures.BACKGROUND_INVERSE)
                .overlay(Text.dynamic(() -> Component.translatable(
                        "gui.phoenixcore.expanded_buffer.comparator."
                                + getComparatorMode().name().toLowerCase())));
        mode.onMousePressed((c, b) -> {
            syncManager.callSyncedAction("cycle_comparator");
            return true;
        });
        toolbar.child(sort);
        toolbar.child(mode);

        Flow column = Flow.col().coverChildren();
        column.child(onlineLabel(online));
        column.child(toolbar);
        column.child(new Grid()
                .height(36 * 4) // 8 rows of 18 px
                .marginTop(4)
                .minElementMargin(0, 0)
                .minColWidth(18)
                .minRowHeight(18)
                .leftRel(0.5f)
                .gridOfSizeWidth(SLOTS, COLUMNS, (x, y, index) -> new ItemSlot()
                        .slot(SyncHandlers.itemSlot(getPatternInventory(), index)
                                .slotGroup(slotGroup)
                                .accessibility(true, true)
                                .filter(stack -> stack.getItem() instanceof EncodedPatternItem)
                                .changeListener((newItem, onlyAmountChanged, client, init) -> {
                                    // Every change, including amount-only changes, reaches
                                    // onPatternChange for that slot index.
                                    onPatternChange(index);
                                }))
                        .background(GTGuiTextures.SLOT, GTGuiTextures.PATTERN_OVERLAY)));
        parent.child(column.center());
    }

    /** Online/offline status label. */
    private static IWidget onlineLabel(BooleanSyncValue online) {
        return Text.dynamic(() -> online.getBoolValue()
                        ? Component.translatable("gtceu.gui.me_network.online")
                        : Component.translatable("gtceu.gui.me_network.offline"))
                .asWidget()
                .marginTop(2)
                .marginBottom(4);
    }

}

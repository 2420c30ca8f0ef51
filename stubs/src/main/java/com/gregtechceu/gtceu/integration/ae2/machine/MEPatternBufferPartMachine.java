package com.gregtechceu.gtceu.integration.ae2.machine;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;
import brachy.modularui.widget.ParentWidget;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.feature.IMuiMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.notifiable.NotifiableFluidTank;
import com.gregtechceu.gtceu.api.transfer.item.CustomItemStackHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for GT's ME pattern buffer part (the fork's): its pattern slots, an internal slot per pattern holding what
 * AE2 pushed for a craft, the shared tanks, and the proxies linked to it. A proxy pulls a slot only where the buffer's
 * {@link #onSlotWanted} and {@link #mayUseSlot} hooks let it. Its GUI's main area is {@link #buildMainUI}.
 */
public class MEPatternBufferPartMachine extends MultiblockPartMachine implements IMuiMachine {
    protected final InternalSlot[] internalInventory;
    protected boolean isOnline;
    private final CustomItemStackHandler patternInventory;
    private final NotifiableFluidTank shareTank = new NotifiableFluidTank(9, 8000, IO.IN);
    private final Set<BlockPos> proxies = new LinkedHashSet<>();

    public MEPatternBufferPartMachine(BlockEntityCreationInfo info, int maxPatternCount) {
        super(info);
        this.patternInventory = new CustomItemStackHandler(maxPatternCount);
        this.internalInventory = new InternalSlot[maxPatternCount];
        for (int i = 0; i < maxPatternCount; i++) internalInventory[i] = new InternalSlot();
    }

    public CustomItemStackHandler getPatternInventory() {
        return patternInventory;
    }

    public NotifiableFluidTank getShareTank() {
        return shareTank;
    }

    /** The pattern in a slot changed: its internal slot now serves the new pattern. */
    public void onPatternChange(int index) {
        internalInventory[index].pattern = patternInventory.getStackInSlot(index);
    }

    /** AE2 pushes a craft's inputs for the pattern in the slot; false when the slot holds no pattern. */
    public boolean pushPattern(int index, List<ItemStack> inputs) {
        if (patternInventory.getStackInSlot(index).isEmpty()) return false;
        internalInventory[index].pushPattern(inputs);
        return true;
    }

    /** Whether an internal slot holds inputs that could be given back. */
    public boolean canRefund() {
        for (InternalSlot slot : internalInventory) if (!slot.isEmpty()) return true;
        return false;
    }

    /** Whether a craft is under way: an internal slot holds inputs AE2 pushed. */
    public boolean isBusy() {
        return canRefund();
    }

    public Set<BlockPos> getProxyPositions() {
        return proxies;
    }

    public void addProxy(MEPatternBufferProxyPartMachine proxy) {
        proxies.add(proxy.getBlockPos());
    }

    public void removeProxy(MEPatternBufferProxyPartMachine proxy) {
        proxies.remove(proxy.getBlockPos());
    }

    /** The fork's hook: whether a proxy (null for the buffer's own multiblock) may pull from the slot. */
    protected boolean mayUseSlot(int slotIndex, @Nullable MEPatternBufferProxyPartMachine requester) {
        return true;
    }

    /** The fork's hook: a proxy asks for the slot, about to pull from it. */
    protected void onSlotWanted(int slotIndex, @Nullable MEPatternBufferProxyPartMachine requester) {}

    /** The internal slots holding inputs that a proxy may pull from, each asked for, as its recipe handler reads them. */
    List<InternalSlot> slotsFor(MEPatternBufferProxyPartMachine proxy) {
        List<InternalSlot> slots = new ArrayList<>();
        for (int i = 0; i < internalInventory.length; i++) {
            if (internalInventory[i].isEmpty() || !mayUseSlot(i, proxy)) continue;
            onSlotWanted(i, proxy);
            slots.add(internalInventory[i]);
        }
        return slots;
    }

    @Override
    public ModularPanel<?> buildUI(PosGuiData guiData, PanelSyncManager syncManager, UISettings uiSettings) {
        ModularPanel<?> panel = new ModularPanel<>();
        ParentWidget<?> main = new ParentWidget<>();
        buildMainUI(main, guiData, syncManager, uiSettings);
        panel.child(main);
        return panel;
    }

    /** The fork's hook: the panel's main area. */
    public void buildMainUI(ParentWidget<?> parent, PosGuiData guiData, PanelSyncManager syncManager, UISettings settings) {}

    /** One pattern's slot of inputs, as AE2 pushes them for a craft. */
    public class InternalSlot {
        private final List<ItemStack> items = new ArrayList<>();
        private ItemStack pattern = ItemStack.EMPTY;

        public boolean isEmpty() {
            return items.isEmpty();
        }

        public ItemStack getPattern() {
            return pattern;
        }

        public List<ItemStack> getItems() {
            return items;
        }

        /** AE2 pushes a craft's inputs into the slot. */
        public void pushPattern(List<ItemStack> inputs) {
            inputs.forEach(stack -> items.add(stack.copy()));
        }
    }
}

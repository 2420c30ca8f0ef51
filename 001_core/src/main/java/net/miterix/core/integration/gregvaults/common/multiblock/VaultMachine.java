/*
 * A GregTech multiblock controller for a vault: once the casing pattern forms, the controller
 * gives access to a 162-slot item store and a saved 3x3 crafting grid. Changes to either call
 * setChanged so the block entity is saved. A right-click by a server player on a formed controller
 * opens a VaultSession over a VaultMachineAccess that wraps this machine. Each new forming raises
 * contentVersion, which callers can compare to notice that the vault formed again. The viewers set
 * only holds the players that callers add and remove.
 */
package net.miterix.core.integration.gregvaults.common.multiblock;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.multiblock.Predicates;
import com.gregtechceu.gtceu.api.multiblock.pattern.MultiblockPatternBuilder;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.common.data.GTBlocks;
import com.gregtechceu.gtceu.utils.ExtendedUseOnContext;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.common.registry.PhoenixRegistration;
import net.miterix.core.integration.gregvaults.mui.VaultMachineAccess;
import net.miterix.core.integration.gregvaults.mui.VaultSession;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The vault: a 3x3x3 shell of solid steel casings around an empty core, the controller in the middle of its front. Formed,
 * it keeps its storage and the crafting grid its terminal shows; a right-click on the controller opens the terminal.
 */
public class VaultMachine extends MultiblockControllerMachine {
    public static final int STORAGE_SLOTS = 162;

    /**
     * Three 3x3 slices hold 25 solid steel casings, one air block in the middle slice and the
     * controller in the centre of the last slice; the definition passed in lets the controller
     * predicate match this machine.
     */
    public static final MachineEntry<MultiblockMachineDefinition> VAULT =
            PhoenixRegistration.REGISTRATE.multiblock("vault", VaultMachine::new)
                    .langValue("Vault")
                    .rotationState(RotationState.NON_Y_AXIS)
                    .appearanceBlock(GTBlocks.CASING_STEEL_SOLID)
                    .tooltips(Component.literal("§7Keeps " + STORAGE_SLOTS + " stacks. Right-click the controller for its terminal,"),
                            Component.literal("§7with a crafting grid that fills from the vault."))
                    .pattern(definition -> MultiblockPatternBuilder.start()
                            .slice("CCC", "CCC", "CCC")
                            .slice("CCC", "C C", "CCC")
                            .slice("CCC", "CSC", "CCC")
                            .where('S', Predicates.controller(definition))
                            .where('C', Predicates.blocks(GTBlocks.CASING_STEEL_SOLID.get()))
                            .where(' ', Predicates.air())
                            .build())
                    .register();

    /**
     * Every slot change marks the block entity as changed so the storage gets saved.
     */
    @SaveField
    private final ItemStackHandler storage = new ItemStackHandler(STORAGE_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };
    /**
     * new ItemStack[9] starts out full of nulls, so the constructor replaces them with EMPTY.
     */
    @SaveField
    private final ItemStack[] savedCraftingGrid = new ItemStack[9];
    /**
     * A LinkedHashSet ignores a player added twice and keeps players in the order they were added.
     */
    private final Set<ServerPlayer> viewers = new LinkedHashSet<>();
    /**
     * Not a saved field, so it starts again at 0 whenever the machine is loaded.
     */
    private int contentVersion;

    public VaultMachine(BlockEntityCreationInfo info) {
        super(info);
        Arrays.fill(savedCraftingGrid, ItemStack.EMPTY);
    }

    /**
     * Calling this empty method loads the class, which runs the static VAULT registration above.
     */
    public static void init() {}

    public ItemStackHandler getItemHandler() {
        return storage;
    }

    /** Changes each time the vault forms again, for open views to start over. */
    public int contentVersion() {
        return contentVersion;
    }

    @Override
    public void onStructureFormed() {
        super.onStructureFormed();
        contentVersion++;
    }

    public ItemStack[] getSavedCraftingGrid() {
        // The array is a copy, but it holds the same ItemStack objects as the field.
        return savedCraftingGrid.clone();
    }

    public void setSavedCraftingGrid(ItemStack[] grid) {
        // Copies the first nine entries by reference; an array shorter than nine throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(grid, 0, savedCraftingGrid, 0, savedCraftingGrid.length);
        setChanged();
    }

    public void addViewer(ServerPlayer player) {
        viewers.add(player);
    }

    public void removeViewer(ServerPlayer player) {
        viewers.remove(player);
    }

    @Override
    public InteractionResult onUse(ExtendedUseOnContext context) {
        // An unformed vault behaves like a plain controller.
        if (!isFormed()) return super.onUse(context);
        // Only a server player opens the terminal; on the client the method just reports success.
        if (context.getPlayer() instanceof ServerPlayer player) VaultSession.open(player, new VaultMachineAccess(this, false));
        return InteractionResult.sidedSuccess(isRemote());
    }
}

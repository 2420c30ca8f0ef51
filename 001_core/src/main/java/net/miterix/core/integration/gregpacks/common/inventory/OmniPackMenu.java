package net.miterix.core.integration.gregpacks.common.inventory;

import java.util.stream.IntStream;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.miterix.core.integration.gregpacks.common.block.OmniPackBlockEntity;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;
import net.miterix.core.integration.gregpacks.common.item.UpgradeItem;
import net.miterix.core.integration.gregpacks.common.item.UpgradeType;
import net.miterix.core.integration.gregpacks.common.upgrade.UpgradeEffects;

import org.jetbrains.annotations.Nullable;

/**
 * An open OmniPack: its storage slots from 0, its upgrade slots next, the player's 36 slots, then (with a crafting
 * upgrade) the 3x3 crafting grid and its result. What the slots hold is saved onto the pack stack itself, which sits
 * in the player's inventory, a curio slot or a placed pack.
 */
public class OmniPackMenu extends AbstractContainerMenu {
    private final Player player;
    private final ItemStack activeStack;
    private final int packSlotIndex;
    @Nullable
    private final OmniPackBlockEntity sourceBlockEntity;
    private final OmniPackInventory upgradeInventory;
    private final OmniPackInventory packInventory;
    private final int packSlots;
    private final int maxUpgrades;
    @Nullable
    private final OmniPackCraftingContainer craftingContainer;
    private final ResultContainer resultContainer = new ResultContainer();
    private final int craftingGridStart;

    public OmniPackMenu(int containerId, Inventory playerInventory, ItemStack pack, OmniPackTier tier, int packSlotIndex,
            @Nullable OmniPackBlockEntity sourceBlockEntity) {
        super(GregPacksMenus.OMNIPACK_MENU.get(), containerId);
        this.player = playerInventory.player;
        this.activeStack = pack;
        this.packSlotIndex = packSlotIndex;
        this.sourceBlockEntity = sourceBlockEntity;
        this.maxUpgrades = tier.defaultMaxUpgrades;
        this.upgradeInventory = OmniPackInventory.fromUpgradeItem(pack, maxUpgrades);
        this.packSlots = new UpgradeEffects(tier, upgradeInventory).totalSlots;
        this.packInventory = OmniPackInventory.fromItem(pack, packSlots);

        // Nine to a row, 18 px apart: storage slot 10 sits at (26, 36).
        for (int i = 0; i < packSlots; i++) addSlot(new Slot(packInventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        for (int i = 0; i < maxUpgrades; i++) {
            // The upgrade slots form a column to the left of the panel, taking menu indices
            // packSlots to packSlots + maxUpgrades - 1.
            addSlot(new Slot(upgradeInventory, i, -22, 18 + i * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // an exclusive category takes one upgrade: none of it may be fitted in another upgrade slot
                    return stack.getItem() instanceof UpgradeItem upgrade && (!upgrade.getUpgradeType().getCategory().isExclusive()
                            || IntStream.range(0, maxUpgrades).noneMatch(j -> j != getContainerSlot()
                                    && upgradeInventory.getItem(j).getItem() instanceof UpgradeItem fitted
                                    && fitted.getUpgradeType().getCategory() == upgrade.getUpgradeType().getCategory()));
                }
            });
        }
        // The rows of storage, rounded up, decide where the player's rows start: 27 slots give top
        // 86, and 28 give top 104.
        int top = 32 + (packSlots + 8) / 9 * 18;
        // The main inventory (9 to 35) comes first, then the hotbar (0 to 8). quickMoveStack
        // counts these as the 36 slots after the upgrades.
        for (int i = 9; i < 36; i++) addSlot(playerSlot(playerInventory, i, 8 + i % 9 * 18, top + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) addSlot(playerSlot(playerInventory, i, 8 + i * 18, top + 58));

        boolean crafting = false;
        // The grid exists only if a crafting upgrade was fitted when the menu opened. Fitting one
        // later shows no grid until the pack is reopened.
        for (int i = 0; i < maxUpgrades; i++) {
            crafting |= upgradeInventory.getItem(i).getItem() instanceof UpgradeItem u && u.getUpgradeType() == UpgradeType.CRAFTING;
        }
        if (crafting) {
            OmniPackCraftingContainer grid = new OmniPackCraftingContainer(pack);
            // the grid keeps what it holds on the pack whenever it changes, a refill grown in place included
            grid.setChangeListener(() -> {
                grid.forceSave();
                slotsChanged(grid);
            });
            this.craftingContainer = grid;
            // This is packSlots + maxUpgrades + 36: the grid follows the player's slots, and the
            // result slot comes right after the grid.
            this.craftingGridStart = slots.size();
            for (int i = 0; i < 9; i++) addSlot(new Slot(grid, i, 182 + i % 3 * 18, 18 + i / 3 * 18));
            addSlot(new ResultSlot(player, grid, resultContainer, 0, 200, 76));
            // The result is worked out once for the grid as loaded from the pack.
            slotsChanged(grid);
        } else {
            this.craftingContainer = null;
            this.craftingGridStart = -1;
        }
    }

    /** The client's side, from the extra data the server writes as it opens the pack (see {@link OpenPackHelper}). */
    public OmniPackMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        // The stack, the tier's ordinal and the pack slot index are read in this order, which must
        // match the order the server writes them. A client menu has no block entity.
        this(containerId, playerInventory, ItemStack.OPTIONAL_STREAM_CODEC.decode(data), OmniPackTier.values()[data.readVarInt()],
                data.readVarInt(), null);
    }

    /** The player's slots; the one the pack sits in cannot be taken from while it is open. */
    private Slot playerSlot(Inventory inventory, int index, int x, int y) {
        return new Slot(inventory, index, x, y) {
            @Override
            public boolean mayPickup(Player player) {
                // A pack slot index of -1 matches no slot, so no player slot is locked.
                return getContainerSlot() != packSlotIndex;
            }
        };
    }

    public ItemStack getActiveStack() {
        return activeStack;
    }

    public OmniPackInventory getPackInventory() {
        return packInventory;
    }

    public OmniPackInventory getUpgradeInventory() {
        return upgradeInventory;
    }

    public int getPackSlots() {
        return packSlots;
    }

    public int getMaxUpgrades() {
        return maxUpgrades;
    }

    /** The first crafting-grid slot, or -1 without a crafting upgrade. */
    public int getCraftingGridStart() {
        return craftingGridStart;
    }

    @Nullable
    public OmniPackCraftingContainer getCraftingContainer() {
        return craftingContainer;
    }

    /** The player-inventory slot the pack sits in; -1 for a curio slot or a placed pack. */
    public int getPackSlotIndex() {
        return packSlotIndex;
    }

    @Nullable
    public OmniPackBlockEntity getSourceBlockEntity() {
        return sourceBlockEntity;
    }

    /** A module's settings changed on its upgrade stack: save it onto the pack. */
    public void syncModuleChange() {
        broadcastChanges();
    }

    /** What the storage and upgrade slots hold, changes made in place included, is saved onto the pack. */
    @Override
    public void broadcastChanges() {
        packInventory.setChanged();
        upgradeInventory.setChanged();
        if (sourceBlockEntity != null) sourceBlockEntity.setChanged();
        super.broadcastChanges();
    }

    @Override
    public void slotsChanged(Container container) {
        // Only the crafting grid on the server works out a result; the client's result slot is
        // filled by the menu's sync.
        if (container != craftingContainer || !(player.level() instanceof ServerLevel level)) return;
        resultContainer.setItem(0, level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, craftingContainer.asCraftInput(), level)
                .map(recipe -> recipe.value().assemble(craftingContainer.asCraftInput(), level.registryAccess()))
                .orElse(ItemStack.EMPTY));
    }

    /** Storage, upgrades and the grid shift to the player; the player's stacks to the upgrades (an upgrade) or storage. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Indices: storage from 0, upgrades from packSlots, the player from playerStart, then the
        // grid and result from playerEnd.
        int playerStart = packSlots + maxUpgrades;
        int playerEnd = playerStart + 36;
        if (index < playerStart || index >= playerEnd) {
            // Reverse order fills the hotbar first, because it was added last.
            if (!moveItemStackTo(stack, playerStart, playerEnd, true)) return ItemStack.EMPTY;
        } else if (!(stack.getItem() instanceof UpgradeItem && moveItemStackTo(stack, packSlots, playerStart, false))
                && !moveItemStackTo(stack, 0, packSlots, false)) {
            return ItemStack.EMPTY;
        }
        // A result slot's onTake uses up the grid's ingredients for what was moved.
        if (slot instanceof ResultSlot) slot.onTake(player, original);
        else if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        if (sourceBlockEntity != null) return !sourceBlockEntity.isRemoved();
        // A placed pack stays valid until it is removed, and a curio pack (-1) stays valid always.
        // Otherwise that slot must still hold this very stack object, so moving or replacing the
        // pack closes the menu.
        return packSlotIndex < 0 || player.getInventory().getItem(packSlotIndex) == activeStack;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Saving again after super.removed, which deals with the carried stack.
        broadcastChanges();
    }
}

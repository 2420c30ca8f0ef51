/*
 * Keeps the stack a pack was placed from and builds its item, upgrade, fluid and energy handlers
 * from that stack and the block's tier, so all the placed pack stores lives in the stack's data.
 * Only the stack goes into the block's NBT, and each handler getter makes a new handler over the
 * current stack.
 */
package net.miterix.core.integration.gregpacks.common.block;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.miterix.core.integration.gregpacks.common.energy.OmniPackEnergyHandler;
import net.miterix.core.integration.gregpacks.common.energy.OmniPackGTEnergyContainer;
import net.miterix.core.integration.gregpacks.common.fluid.OmniPackFluidHandler;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackInventory;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;
import net.miterix.core.integration.gregpacks.common.registry.GregPacksRegistry;
import net.miterix.core.integration.gregpacks.common.upgrade.UpgradeEffects;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

/** A placed pack: the pack stack it was placed from, whose storage, tank and energy its capabilities give. */
public class OmniPackBlockEntity extends BlockEntity {
    /**
     * Empty until setPackStack; the handlers read and write this very stack, so replacing it
     * carries all storage with it.
     */
    private ItemStack pack = ItemStack.EMPTY;

    public OmniPackBlockEntity(BlockPos pos, BlockState state) {
        super(GregPacksRegistry.PLACED_PACK_ENTITY.get(), pos, state);
    }

    public ItemStack getPackStack() {
        return pack;
    }

    /**
     * Keeps the given stack itself, not a copy, and marks the block dirty so the new stack is
     * saved.
     */
    public void setPackStack(ItemStack pack) {
        this.pack = pack;
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // An empty pack writes no Pack key; on load the missing key reads as an empty compound,
        // which parses back to an empty stack.
        if (!pack.isEmpty()) {
            tag.put("Pack", pack.save(registries));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        pack = ItemStack.parseOptional(registries, tag.getCompound("Pack"));
    }

    /**
     * The block must be an OmniPackBlock, or the cast throws.
     */
    private OmniPackTier tier() {
        return ((OmniPackBlock) getBlockState().getBlock()).getTier();
    }

    public long getStoredEU() {
        return OmniPackEnergyHandler.getStored(pack);
    }

    /**
     * The energy sits on the pack stack, so the block is marked dirty for the stack to reach disk.
     */
    public void setStoredEUDirect(long eu) {
        OmniPackEnergyHandler.setStored(pack, eu);
        setChanged();
    }

    public Container getUpgradeInventory() {
        return OmniPackInventory.fromUpgradeItem(pack, tier().defaultMaxUpgrades);
    }

    /**
     * The slot count comes from the tier and the upgrade slots as they are now, so a capacity
     * module fitted or removed shows on the next call.
     */
    public IItemHandler getItemHandler() {
        return new InvWrapper(OmniPackInventory.fromItem(pack, new UpgradeEffects(tier(), getUpgradeInventory()).totalSlots));
    }

    public IFluidHandler getFluidHandler() {
        return new OmniPackFluidHandler(pack, tier());
    }

    public IEnergyContainer getGtEnergyContainer() {
        return new OmniPackGTEnergyContainer(this, tier());
    }

    public IEnergyStorage getEnergyHandler() {
        return new OmniPackEnergyHandler(pack, tier());
    }
}

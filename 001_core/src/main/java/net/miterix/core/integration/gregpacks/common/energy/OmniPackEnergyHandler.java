/*
 * Exposes the energy kept in a pack stack's custom data through the NeoForge IEnergyStorage
 * interface. The static getStored and setStored read and write the long under gregpacks.energy.
 * Every instance method goes through them on each call, so the stack is the only state, and
 * several handlers on one stack see the same amount. Capacity is worked out again on each call
 * from the tier and the upgrades saved on the stack. The int results are capped at
 * Integer.MAX_VALUE because the stored long may be larger than an int.
 */
package net.miterix.core.integration.gregpacks.common.energy;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackInventory;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;
import net.miterix.core.integration.gregpacks.common.upgrade.UpgradeEffects;
import net.miterix.core.util.StackNbt;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * A pack's energy store as Forge Energy. The pack keeps one store, under {@code gregpacks.energy} in its custom
 * data beside its fluid; GT reads the same amount as EU.
 */
public class OmniPackEnergyHandler implements IEnergyStorage {
    private static final String ROOT = "gregpacks";
    private static final String ENERGY = "energy";

    private final ItemStack pack;
    private final OmniPackTier tier;

    public OmniPackEnergyHandler(ItemStack pack, OmniPackTier tier) {
        this.pack = pack;
        this.tier = tier;
    }

    public static long getStored(ItemStack pack) {
        CompoundTag tag = StackNbt.getTag(pack);
        // A stack with no custom data, or without the key, reads as 0.
        return tag == null ? 0 : tag.getCompound(ROOT).getLong(ENERGY);
    }

    public static void setStored(ItemStack pack, long energy) {
        CompoundTag tag = StackNbt.getOrCreateTag(pack);
        // getCompound hands back a new empty tag when the key is missing, so the put below is what
        // attaches it to the stack.
        CompoundTag root = tag.getCompound(ROOT);
        root.putLong(ENERGY, energy);
        tag.put(ROOT, root);
    }

    private long capacity() {
        // Built fresh on each call from the upgrade list stored on the pack, so adding or removing
        // an energy module changes capacity at once. If stored energy is above a lowered capacity,
        // receiveEnergy returns 0 because of the max(0, ...) clamp.
        return new UpgradeEffects(tier, OmniPackInventory.fromUpgradeItem(pack, tier.defaultMaxUpgrades)).totalEnergyStorage;
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        // Example: with capacity 100000, stored 99500 and toReceive 2000, this gives min(2000,
        // 500) = 500 accepted. A simulated call reports the same number but writes nothing.
        int received = (int) Math.max(0, Math.min(toReceive, capacity() - getStored(pack)));
        if (!simulate && received > 0) setStored(pack, getStored(pack) + received);
        return received;
    }

    @Override
    public int extractEnergy(int toExtract, boolean simulate) {
        // Example: with stored 300 and toExtract 1000, this gives 300, and the store drops to 0
        // when not simulating.
        int extracted = (int) Math.max(0, Math.min(toExtract, getStored(pack)));
        if (!simulate && extracted > 0) setStored(pack, getStored(pack) - extracted);
        return extracted;
    }

    @Override
    public int getEnergyStored() {
        return (int) Math.min(Integer.MAX_VALUE, getStored(pack));
    }

    @Override
    public int getMaxEnergyStored() {
        return (int) Math.min(Integer.MAX_VALUE, capacity());
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        return true;
    }
}

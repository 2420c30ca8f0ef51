package com.gregtechceu.gtceu.api.machine;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.trait.MachineTrait;
import com.gregtechceu.gtceu.api.sync_system.SyncDataHolder;
import com.gregtechceu.gtceu.common.machine.owner.MachineOwner;
import com.gregtechceu.gtceu.common.machine.owner.PlayerOwner;
import com.gregtechceu.gtceu.utils.ExtendedUseOnContext;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for GTCEu's MetaMachine: a placed machine, the block entity its level keeps, made from its creation
 * info, owned by who placed it, facing away from them; it runs its tick subscriptions on each server tick and syncs
 * its marked fields to the client's copy.
 */
public class MetaMachine extends BlockEntity {
    /** The items GT treats as screwdrivers. */
    public static final TagKey<Item> SCREWDRIVERS = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", "tools/screwdriver"));

    protected final BlockEntityCreationInfo info;
    private UUID ownerUUID;
    private Direction frontFacing = Direction.NORTH;
    private final List<TickableSubscription> serverTicks = new ArrayList<>();
    private final List<Object> traits = new ArrayList<>();
    protected final SyncDataHolder syncDataHolder = new SyncDataHolder(this);
    private final int offset;

    public MetaMachine(BlockEntityCreationInfo info) {
        super(null, info.pos(), info.definition() == null ? null : info.definition().defaultBlockState());
        this.info = info;
        this.offset = Math.floorMod(info.pos().hashCode(), 20);
    }

    @Nullable
    public static MetaMachine getMachine(BlockGetter level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof MetaMachine machine ? machine : null;
    }

    public MachineDefinition getDefinition() {
        return info.definition();
    }

    /** The player who placed the machine, or null. */
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    /** Host: the player placing the machine becomes its owner. */
    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    @Nullable
    public MachineOwner getOwner() {
        return ownerUUID == null ? null : new PlayerOwner(ownerUUID);
    }

    public Direction getFrontFacing() {
        return frontFacing;
    }

    public void setFrontFacing(Direction frontFacing) {
        this.frontFacing = frontFacing;
    }

    public boolean isRemote() {
        return level != null && level.isClientSide();
    }

    /** The level's game time, offset per machine so that periodic work spreads over ticks. */
    public long getOffsetTimer() {
        return level == null ? offset : level.getGameTime() + offset;
    }

    public SyncDataHolder getSyncDataHolder() {
        return syncDataHolder;
    }

    /** Runs the runnable on each server tick until unsubscribed; on the client nothing is subscribed. */
    @Nullable
    public TickableSubscription subscribeServerTick(Runnable runnable) {
        if (isRemote()) return null;
        TickableSubscription subscription = new TickableSubscription(runnable);
        serverTicks.add(subscription);
        return subscription;
    }

    public void unsubscribe(@Nullable TickableSubscription subscription) {
        if (subscription != null) subscription.unsubscribe();
    }

    /** Subscribes the runnable unless the given subscription still runs; the subscription that runs it. */
    @Nullable
    public TickableSubscription subscribeServerTick(@Nullable TickableSubscription last, Runnable runnable) {
        return last != null && last.stillSubscribed() ? last : subscribeServerTick(runnable);
    }

    /** Attaches a trait (a store, a slot, a tank) to the machine; the trait is handed back. */
    public <T> T attachTrait(T trait) {
        if (trait instanceof MachineTrait machineTrait) machineTrait.setMachine(this);
        traits.add(trait);
        return trait;
    }

    /** The machine's traits. */
    public List<MachineTrait> getAllTraits() {
        return traits.stream().filter(MachineTrait.class::isInstance).map(MachineTrait.class::cast).toList();
    }

    /** The machine's data changed: it is to be saved, and its synced fields reach the client's copy. */
    public void markAsChanged() {
        setChanged();
        syncDataHolder.markClientSyncFieldDirty(null);
    }

    /** Attaches a trait saved with the machine under the name. */
    public <T> T attachPersistentTrait(String name, T trait) {
        return attachTrait(trait);
    }

    public List<Object> getTraits() {
        return traits;
    }

    /**
     * A right-click on the machine's block; PASS lets the held item be used. A screwdriver (an item tagged
     * {@code c:tools/screwdriver}) goes to {@link #onScrewdriverClick}.
     */
    public InteractionResult onUse(ExtendedUseOnContext context) {
        if (context.getItemInHand().is(SCREWDRIVERS)) return onScrewdriverClick(context);
        return InteractionResult.PASS;
    }

    protected InteractionResult onScrewdriverClick(ExtendedUseOnContext context) {
        return InteractionResult.PASS;
    }

    /** The signal a comparator reads from the machine, 0 to 15. */
    public int getAnalogOutputSignal() {
        return 0;
    }

    /** Called as the machine's block is broken or replaced. */
    public void onMachineDestroyed() {}

    /** On the client the machine takes its synced fields from the server's as it loads. */
    @Override
    public void onLoad() {
        if (isRemote()) syncDataHolder.loadFromServer();
    }

    /** Called as the machine leaves its level. */
    public void onUnload() {}

    @Override
    public void setRemoved() {
        super.setRemoved();
        onUnload();
    }

    /** One server tick of the machine: its subscriptions run. */
    public void serverTick() {
        serverTicks.removeIf(s -> !s.stillSubscribed());
        for (TickableSubscription s : List.copyOf(serverTicks)) s.run();
    }
}

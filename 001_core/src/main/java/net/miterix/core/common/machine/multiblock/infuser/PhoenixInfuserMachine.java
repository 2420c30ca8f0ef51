package net.miterix.core.common.machine.multiblock.infuser;

import java.util.ArrayList;
import java.util.List;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.ConditionalSubscriptionHandler;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.notifiable.NotifiableItemStackHandler;
import com.gregtechceu.gtceu.api.sync_system.annotations.SaveField;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;
import com.gregtechceu.gtceu.common.machine.multiblock.part.ItemBusPartMachine;
import com.gregtechceu.gtceu.utils.ExtendedUseOnContext;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.common.machine.multiblock.ScreenUse;

/**
 * The Phoenix Infuser. In BURN mode it eats one item a second from its input bus and turns it to ash, heat and
 * energy, which it gives out through its energy output hatches. In RENEW mode, hot enough (heat 40 or more), it
 * spends ash to repair one damaged item a second from its input bus into its output bus. It needs an upkeep from
 * its energy input hatches to run; a right-click with an empty hand opens its screen.
 */
public class PhoenixInfuserMachine extends MultiblockControllerMachine {
    public static final int BURN = 0, RENEW = 1;
    public static final int ASH_CAP = 200;
    /** Heat a RENEW needs, and what each one costs in ash. */
    public static final int RENEW_HEAT = 40, ASH_PER_RENEW = 5;
    /** EU one burned item gives. */
    public static final long EU_PER_ITEM = 20_000L;
    private static final long UPKEEP = 512L;
    private static final long MAX_OUT = 2_048L;

    @SaveField
    @SyncToClient
    private int mode;
    @SaveField
    @SyncToClient
    private int heatX10;
    @SaveField
    @SyncToClient
    private int ash;
    @SaveField
    @SyncToClient
    private long reserve;
    @SaveField
    @SyncToClient
    private boolean lit;
    @SyncToClient
    private int burned;
    @SyncToClient
    private int renewed;
    @SyncToClient
    private boolean powered = true;
    @SyncToClient
    private long energyUse;
    @SyncToClient
    private long emitting;

    private final ConditionalSubscriptionHandler tickHandler =
            new ConditionalSubscriptionHandler(this, this::infuserTick, this::isFormed);

    public PhoenixInfuserMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    public int mode() { return mode; }
    public double heat() { return heatX10 / 10.0; }
    public int ash() { return ash; }
    public long reserveKilo() { return reserve / 1000; }
    public boolean lit() { return lit; }
    public int burned() { return burned; }
    public int renewed() { return renewed; }
    public boolean powerOk() { return powered; }
    public long energyUse() { return energyUse; }
    public long emitting() { return emitting; }

    /** which 0 sets the mode: 0 burn, 1 renew. */
    public void control(int which, int value) {
        if (which != 0) return;
        mode = value == RENEW ? RENEW : BURN;
        getSyncDataHolder().markClientSyncFieldDirty("mode");
    }

    @Override
    public void onLoad() {
        super.onLoad();
        tickHandler.initialize(getLevel());
    }

    @Override
    public void formStructure(String name) {
        super.formStructure(name);
        tickHandler.updateSubscription();
    }

    @Override
    public void invalidateStructure(String name) {
        super.invalidateStructure(name);
        tickHandler.updateSubscription();
    }

    private List<IEnergyContainer> energy(IO io) {
        List<IEnergyContainer> found = new ArrayList<>();
        for (MultiblockPartMachine part : getParts()) {
            for (var list : part.getRecipeHandlers()) {
                if (!list.isValid(io)) continue;
                for (Object h : list.getCapability(EURecipeCapability.CAP)) {
                    if (h instanceof IEnergyContainer c) found.add(c);
                }
            }
        }
        return found;
    }

    private List<NotifiableItemStackHandler> buses(IO io) {
        List<NotifiableItemStackHandler> found = new ArrayList<>();
        for (MultiblockPartMachine part : getParts()) {
            if (part instanceof ItemBusPartMachine bus && bus.getInventory().getHandlerIO() == io) found.add(bus.getInventory());
        }
        return found;
    }

    /** Takes the upkeep from the input hatches, if they hold it all. */
    private boolean payUpkeep() {
        List<IEnergyContainer> in = energy(IO.IN);
        long stored = in.stream().mapToLong(IEnergyContainer::getEnergyStored).sum();
        if (in.isEmpty() || stored < UPKEEP) return false;
        long left = UPKEEP;
        for (IEnergyContainer c : in) left += c.changeEnergy(-left);
        return true;
    }

    /** Takes one item from the input buses. */
    private ItemStack takeOne() {
        for (NotifiableItemStackHandler inv : buses(IO.IN)) {
            for (int slot = 0; slot < inv.getSlots(); slot++) {
                if (!inv.getStackInSlot(slot).isEmpty()) return inv.extractItem(slot, 1, false);
            }
        }
        return ItemStack.EMPTY;
    }

    /** Puts the stack in the output buses; false, with nothing moved, if it does not fit whole. */
    private boolean deliver(ItemStack stack, boolean simulate) {
        for (NotifiableItemStackHandler inv : buses(IO.OUT)) {
            for (int slot = 0; slot < inv.getSlots() && !stack.isEmpty(); slot++) stack = inv.insertItem(slot, stack, simulate);
        }
        return stack.isEmpty();
    }

    private void infuserTick() {
        if (getLevel() == null || getLevel().isClientSide) return;
        boolean ok = payUpkeep();
        if (ok && !lit) lit = true;
        if (lit && getLevel().getGameTime() % 20 == 0 && ok) {
            if (mode == BURN) burn();
            else renew();
        }
        heatX10 = Math.max(0, heatX10 - (getLevel().getGameTime() % 4 == 0 ? 1 : 0));
        long out = 0;
        for (IEnergyContainer c : energy(IO.OUT)) out += c.changeEnergy(Math.min(MAX_OUT - out, reserve - out));
        reserve -= out;
        powered = ok;
        energyUse = ok ? UPKEEP : 0;
        emitting = out;
        for (String name : new String[] {"heatX10", "ash", "reserve", "lit", "powered", "energyUse", "emitting"}) {
            getSyncDataHolder().markClientSyncFieldDirty(name);
        }
    }

    private void burn() {
        if (takeOne().isEmpty()) return;
        heatX10 = Math.min(1000, heatX10 + 50);
        ash = Math.min(ASH_CAP, ash + 1);
        reserve += EU_PER_ITEM;
        burned++;
        getSyncDataHolder().markClientSyncFieldDirty("burned");
    }

    /** One damaged item from the input buses, whole again in the output buses, if there is room for it. */
    private void renew() {
        if (heatX10 < RENEW_HEAT * 10 || ash < ASH_PER_RENEW) return;
        for (NotifiableItemStackHandler inv : buses(IO.IN)) {
            for (int slot = 0; slot < inv.getSlots(); slot++) {
                if (!inv.getStackInSlot(slot).isDamaged()) continue;
                ItemStack whole = inv.getStackInSlot(slot).copyWithCount(1);
                whole.setDamageValue(0);
                if (!deliver(whole, true)) return;
                inv.extractItem(slot, 1, false);
                deliver(whole, false);
                ash -= ASH_PER_RENEW;
                renewed++;
                getSyncDataHolder().markClientSyncFieldDirty("renewed");
                return;
            }
        }
    }

    @Override
    public InteractionResult onUse(ExtendedUseOnContext context) {
        if (isFormed() && !context.getPlayer().isShiftKeyDown() && ScreenUse.opens(context.getItemInHand())) {
            if (context.getPlayer() instanceof ServerPlayer player) {
                PacketDistributor.sendToPlayer(player, new InfuserPackets.Open(getBlockPos()));
            }
            return InteractionResult.sidedSuccess(isRemote());
        }
        return super.onUse(context);
    }
}

package net.miterix.core.common.machine.multiblock.forge;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.ConditionalSubscriptionHandler;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;
import com.gregtechceu.gtceu.utils.ExtendedUseOnContext;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.miterix.core.client.renderer.phoenix.PhoenixForgeWorldRenderer;
import net.miterix.core.rebirth.RebirthData;
import net.miterix.core.rebirth.RebirthNetwork;
import net.miterix.core.rebirth.S2CRebirthStatePacket;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Phoenix Forge controller. It runs its recipes only while its team's Rebirth
 * network is closed and the team's registry names this Forge, and it syncs a
 * render phase to the client for the world renderer.
 */
public class PhoenixForgeMachine extends WorkableElectricMultiblockMachine {

    /** Render state synced to the client: 0 = none, 1 = team network closed, 2 = reborn. */
    @SyncToClient
    private int phoenixPhase;

    /** The Forge's own tick: a 20-tick pulse that folds the team registry into a
     * render phase. Stays subscribed only while the multiblock is formed. */
    private final ConditionalSubscriptionHandler phoenixHandler =
            new ConditionalSubscriptionHandler(this, this::phoenixTick, this::isFormed);

    public PhoenixForgeMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    /** Read by the client-side world renderer. */
    public int getPhoenixPhase() {
        return phoenixPhase;
    }

    @Override
    public void formStructure(@NotNull String name) {
        super.formStructure(name);
        // Re-checks isFormed so the 20-tick pulse starts when the structure forms and stops when
        // it breaks.
        phoenixHandler.updateSubscription();
    }

    @Override
    public void invalidateStructure(@NotNull String name) {
        super.invalidateStructure(name);
        phoenixHandler.updateSubscription();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // The world renderer keeps its own list of Forges on the client only. Every add here is
        // paired with the remove in onUnload.
        if (getLevel() != null && getLevel().isClientSide) {
            PhoenixForgeWorldRenderer.add(this);
        }
    }

    @Override
    public void onUnload() {
        if (getLevel() != null && getLevel().isClientSide) {
            PhoenixForgeWorldRenderer.remove(this);
        }
        super.onUnload();
    }

    /** Server-side pulse (see {@link #phoenixHandler}): if the team's registry names
     *  this Forge, its phase is 2 reborn, 1 closed, 0 otherwise. */
    private void phoenixTick() {
        // Called every tick while subscribed, but it does work only on the server and once per 20
        // ticks.
        if (!(getLevel() instanceof ServerLevel sl) || getOffsetTimer() % 20 != 0) return;
        int phase = 0;
        UUID id = RebirthNetwork.teamOf(this);
        if (id != null) {
            RebirthData.Team t = RebirthData.get(sl).team(id);
            // Reborn wins over closed. If the team registry names another Forge position, this one
            // stays at phase 0.
            if (t.forgePos == getBlockPos().asLong()) phase = t.reborn ? 2 : t.closed ? 1 : 0;
        }
        // The field is marked dirty only on a change, so the client is not synced every pulse.
        if (phase != phoenixPhase) {
            phoenixPhase = phase;
            getSyncDataHolder().markClientSyncFieldDirty("phoenixPhase");
        }
    }

    @Nullable
    public static PhoenixForgeMachine at(Level level, BlockPos pos) {
        return MetaMachine.getMachine(level, pos) instanceof PhoenixForgeMachine m ? m : null;
    }

    /** Sneak-click opens the GTM machine panel (handled by the base); a plain
     * right-click on the formed Forge sends the player the Rebirth state screen. */
    @Override
    public InteractionResult onUse(ExtendedUseOnContext context) {
        if (isFormed() && !context.getPlayer().isShiftKeyDown()) {
            if (context.getPlayer() instanceof ServerPlayer sp)
                S2CRebirthStatePacket.send(sp,
                        S2CRebirthStatePacket.of(sp, getBlockPos(), true, false, ""));
            // Returns success on both sides, so a plain right-click on a formed Forge never
            // reaches the base handler. The packet is sent only on the server.
            return InteractionResult.sidedSuccess(isRemote());
        }
        return super.onUse(context);
    }

    /** The network gate: the Forge runs only while its team's network is closed and
     * its registry still names this Forge. */
    @Override
    public boolean beforeWorking(@Nullable GTRecipe recipe) {
        // On the client the gate is skipped and the base decides.
        if (getLevel() instanceof ServerLevel sl) {
            UUID id = RebirthNetwork.teamOf(this);
            // A Forge with no team, or one whose team network is open, refuses every recipe.
            if (id == null || !RebirthNetwork.networkClosed(sl, id)) return false;
            RebirthData.Team t = RebirthData.get(sl).team(id);
            // Only the Forge whose position the team registry holds may run. Any other Forge of
            // the same team is blocked.
            if (t.forgePos != getBlockPos().asLong()) return false;
        }
        return super.beforeWorking(recipe);
    }
}

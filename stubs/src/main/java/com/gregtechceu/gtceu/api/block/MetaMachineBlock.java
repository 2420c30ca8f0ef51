package com.gregtechceu.gtceu.api.block;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularScreen;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.feature.IMuiMachine;
import com.gregtechceu.gtceu.utils.ExtendedUseOnContext;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in: a machine's block. It keeps the machine as its block entity, ticks it on the server, hands it a
 * right-click first, opens a ModularUI machine's panel on one it passes on, and gives it to the player placing it,
 * facing them.
 */
public class MetaMachineBlock extends Block implements EntityBlock {
    private final MachineDefinition definition;

    public MetaMachineBlock(BlockBehaviour.Properties properties, MachineDefinition definition) {
        super(properties);
        this.definition = definition;
    }

    public MachineDefinition getDefinition() {
        return definition;
    }

    public RotationState getRotationState() {
        return definition.getRotationState();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return definition.createMetaMachine(new BlockEntityCreationInfo(definition, pos));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() ? null : (l, pos, s, entity) -> ((MetaMachine) entity).serverTick();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        MetaMachine machine = MetaMachine.getMachine(level, pos);
        if (machine != null && placer != null) {
            if (placer instanceof Player player) machine.setOwnerUUID(player.getUUID());
            machine.setFrontFacing(placer.getDirection().getOpposite());
        }
    }

    /** Broken or replaced, the machine hears it first. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        MetaMachine machine = MetaMachine.getMachine(level, pos);
        if (machine != null && !movedByPiston) machine.onMachineDestroyed();
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        MetaMachine machine = MetaMachine.getMachine(level, pos);
        return machine == null ? 0 : machine.getAnalogOutputSignal();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        MetaMachine machine = MetaMachine.getMachine(level, pos);
        if (machine == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        InteractionResult result = machine.onUse(new ExtendedUseOnContext(player, hand, hit));
        return result.consumesAction() ? ItemInteractionResult.sidedSuccess(level.isClientSide())
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * A right-click the machine passed on opens a ModularUI machine's panel if the machine says it should: built on
     * the server, then, for the client playing as that player, on the client's copy of the machine, joined to the
     * server's, and shown.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(MetaMachine.getMachine(level, pos) instanceof IMuiMachine machine) || !machine.shouldOpenUI(player, InteractionHand.MAIN_HAND, hit)) {
            return InteractionResult.PASS;
        }
        if (player instanceof ServerPlayer serverPlayer) openUI(machine, serverPlayer, pos);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    /**
     * In this stub the client's panel is built in the same process: it reads the local client's
     * level and joins the two sync managers directly, where ModularUI opens the panel on the
     * client by sending it over the network. A server player who is not the local client's player
     * gets only the server-side build.
     */
    private static void openUI(IMuiMachine machine, ServerPlayer player, BlockPos pos) {
        PanelSyncManager serverSync = new PanelSyncManager();
        machine.buildUI(new PosGuiData(), serverSync, new UISettings());
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || !client.player.getUUID().equals(player.getUUID())) return;
        if (!(MetaMachine.getMachine(client.level, pos) instanceof IMuiMachine copy)) return;
        PanelSyncManager clientSync = new PanelSyncManager();
        PanelSyncManager.connect(clientSync, serverSync);
        client.setScreen(new ModularScreen(copy.buildUI(new PosGuiData(), clientSync, new UISettings())));
    }
}

/*
 * Lets an OmniPack sit in the world as a block of one tier. Placing it copies a single unit of the
 * placing stack into the block entity, and a right-click that no held item takes opens the pack
 * menu on the server from that stored stack. The block entity is the state both steps share, so
 * setPlacedBy has to have run before the menu has a stack to show.
 */
package net.miterix.core.integration.gregpacks.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.miterix.core.integration.gregpacks.common.inventory.OpenPackHelper;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;

import org.jetbrains.annotations.Nullable;

/** A placed OmniPack: its block entity keeps the pack stack it was placed from; a right-click opens it. */
public class OmniPackBlock extends Block implements EntityBlock {
    /**
     * Fixed for each block instance and handed to OpenPackHelper.open when the pack is opened.
     */
    private final OmniPackTier tier;

    public OmniPackBlock(Properties properties, OmniPackTier tier) {
        super(properties);
        this.tier = tier;
    }

    public OmniPackTier getTier() {
        return tier;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new OmniPackBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // copyWithCount(1) stores a separate one-item copy, so later edits through the menu land
        // on the stored pack and not on the placer's stack. The instanceof check does nothing when
        // no pack block entity exists at pos.
        if (level.getBlockEntity(pos) instanceof OmniPackBlockEntity pack) pack.setPackStack(stack.copyWithCount(1));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens menus. The slot -1 means the pack is in no player-inventory slot,
        // and the block entity is passed as the placed pack.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof OmniPackBlockEntity pack) {
            OpenPackHelper.open(serverPlayer, pack.getPackStack(), tier, -1, pack);
        }
        // Returns SUCCESS on the client and CONSUME on the server, so the hand still swings
        // client-side.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}

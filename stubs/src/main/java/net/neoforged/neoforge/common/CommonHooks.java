package net.neoforged.neoforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.jetbrains.annotations.Nullable;

/** Stand-in: NeoForge's hooks where the game posts its interaction events on the game bus. */
public final class CommonHooks {
    private CommonHooks() {}

    /** Null to go on with the item's use, else what the cancelled use returns. */
    @Nullable
    public static InteractionResult onItemRightClick(Player player, InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        return event.isCanceled() ? event.getCancellationResult() : null;
    }

    public static PlayerInteractEvent.RightClickBlock onRightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hit) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
    }

    public static BlockEvent.BreakEvent fireBlockBreak(Level level, ServerPlayer player, BlockPos pos, BlockState state) {
        return NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player));
    }

    /** The item used on a block; a block it places is posted as EntityPlaceEvent, and the placement undone if that is cancelled. */
    public static InteractionResult onPlaceItemIntoWorld(UseOnContext context) {
        ItemStack stack = context.getItemInHand();
        Level level = context.getLevel();
        int count = stack.getCount();
        BlockPos at = new BlockPlaceContext(context).getClickedPos();
        BlockState before = level.getBlockState(at);
        InteractionResult result = stack.getItem().useOn(context);
        BlockState placed = level.getBlockState(at);
        if (placed != before && NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, at, placed, context.getPlayer())).isCanceled()) {
            level.setBlock(at, before, 3);
            stack.setCount(count);
            return InteractionResult.FAIL;
        }
        return result;
    }
}

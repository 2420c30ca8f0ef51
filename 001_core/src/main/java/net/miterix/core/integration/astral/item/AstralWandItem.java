/*
 * Drives the wand's three uses: an air click opens the codex screen on the client, a click on a
 * ritual pedestal starts a held channel, and a click on a formed calibrated machine gives the
 * player a survey item. The channel's state lives in the held stack's tag as the pedestal's packed
 * position. useOn writes it, onUseTick reads it every tick to advance or finish the pedestal, and
 * onUseTick or releaseUsing removes it when the channel completes, breaks or is let go.
 */
package net.miterix.core.integration.astral.item;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.miterix.core.integration.astral.client.AstralCodexScreen;
import net.miterix.core.integration.astral.puzzle.AstralCalibratedMachine;
import net.miterix.core.integration.astral.puzzle.AstralSurveyItem;
import net.miterix.core.integration.astral.ritual.AstralRitualPedestalBlockEntity;
import net.miterix.core.util.StackNbt;

import org.jetbrains.annotations.NotNull;

/**
 * The Astral Wand opens the codex when used in the air. Used on a Ritual Pedestal it starts a channel that is held like a
 * bow; used on a formed Astral machine it hands the player a survey of that machine.
 */
public class AstralWandItem extends Item {

    /**
     * Tag key holding the channelled pedestal's position as BlockPos.asLong; its presence is what
     * marks a channel as live.
     */
    private static final String CHANNEL_TAG = "ChannelPedestal";

    public AstralWandItem(Properties props) {
        super(props);
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Both checks are needed because the screen class is client-only, so it is touched only on
        // a logical client running in the client distribution.
        if (level.isClientSide() && FMLEnvironment.dist == Dist.CLIENT) {
            AstralCodexScreen.open();
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    @NotNull
    public InteractionResult useOn(@NotNull UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        BlockPos pos = context.getClickedPos();
        if (player == null) return InteractionResult.PASS;

        // A Ritual Pedestal — start channelling it.
        if (level.getBlockEntity(pos) instanceof AstralRitualPedestalBlockEntity pedestal) {
            // The client reports success so the hand swings; only the server decides whether a
            // channel begins.
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            // If the pedestal refuses, the click is still consumed but no tag is written and no
            // use starts, so onUseTick never runs for it.
            if (pedestal.canBegin(player)) {
                StackNbt.getOrCreateTag(context.getItemInHand()).putLong(CHANNEL_TAG, pos.asLong());
                // The tag is written before the use starts, so the first onUseTick already finds
                // the pedestal position.
                player.startUsingItem(context.getHand());
            }
            return InteractionResult.CONSUME;
        }

        // An Astral machine — survey it.
        var machine = MetaMachine.getMachine(level, pos);
        if (machine instanceof AstralCalibratedMachine astral) {
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            if (!astral.isFormed()) {
                player.displayClientMessage(Component.literal("§cBuild the machine first."), true);
                return InteractionResult.CONSUME;
            }
            // Only one survey per machine in the inventory.
            for (ItemStack held : player.getInventory().items) {
                if (AstralSurveyItem.isSurvey(held)
                        && AstralSurveyItem.isFor(held, level, astral.getBlockPos(), astral.getChartSeed())) {
                    player.displayClientMessage(
                            Component.literal("§eYou already hold a survey of this machine."), true);
                    return InteractionResult.CONSUME;
                }
            }
            ItemStack survey = AstralSurveyItem.create(astral, level);
            // When the inventory has no room, the survey is dropped at the player rather than
            // lost.
            if (!player.getInventory().add(survey)) player.drop(survey, false);
            player.displayClientMessage(Component.literal(
                    "§bYou survey the machine. Channel the Ritual Pedestal with the survey in your inventory."), true);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public int getUseDuration(@NotNull ItemStack stack, @NotNull LivingEntity entity) {
        // Far above the 80 ticks a channel needs, so a channel ends through completion, the
        // distance check or release rather than by expiring.
        return 72000;
    }

    @Override
    @NotNull
    public UseAnim getUseAnimation(@NotNull ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public void onUseTick(@NotNull Level level, @NotNull LivingEntity entity, @NotNull ItemStack stack, int remaining) {
        if (level.isClientSide() || !(entity instanceof Player player)) return;
        if (!StackNbt.hasTag(stack) || !StackNbt.getTag(stack).contains(CHANNEL_TAG)) return;

        BlockPos pos = BlockPos.of(StackNbt.getTag(stack).getLong(CHANNEL_TAG));
        // Ticks held so far: remaining counts down from the use duration, so remaining 71920 gives
        // elapsed 80.
        int elapsed = getUseDuration(stack, entity) - remaining;
        // The channel breaks if the pedestal is gone or the player is more than 6 blocks from its
        // centre, since a squared distance above 36 is compared.
        if (!(level.getBlockEntity(pos) instanceof AstralRitualPedestalBlockEntity pedestal)
                || player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 36.0) {
            StackNbt.removeTagKey(stack, CHANNEL_TAG);
            player.stopUsingItem();
            return;
        }
        if (elapsed >= 80) {
            // The key is removed before completing, so a later releaseUsing finds no channel and
            // prints no break message.
            StackNbt.removeTagKey(stack, CHANNEL_TAG);
            pedestal.complete(player);
            player.stopUsingItem();
        } else {
            pedestal.channelTick(player, elapsed);
        }
    }

    @Override
    public void releaseUsing(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity entity, int timeLeft) {
        // Proceeds only while the key is still present, meaning the player let go before the 80
        // ticks were reached.
        if (level.isClientSide() || !StackNbt.hasTag(stack) || !StackNbt.getTag(stack).contains(CHANNEL_TAG)) return;
        StackNbt.removeTagKey(stack, CHANNEL_TAG);
        if (entity instanceof Player player) {
            player.displayClientMessage(Component.literal("The channel breaks."), true);
        }
    }
}

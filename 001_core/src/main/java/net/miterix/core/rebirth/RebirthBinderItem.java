/*
 * A single-stack item that acts when used on a block server-side. A click on a Phoenix Forge
 * attunes the player's team through RebirthNetwork, a click on a capstone starts its binding rite
 * through RebirthRites, and any other block passes. The outcome appears on the action bar, gold on
 * success and red on failure.
 */
package net.miterix.core.rebirth;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.miterix.core.rebirth.rite.RebirthRites;

/**
 * Binder: right-click the forge once to attune to that team's single Forge,
 * then right-click any capstone in the world to bind it.
 */
public class RebirthBinderItem extends Item {

    public RebirthBinderItem(Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)
                || !(context.getPlayer() instanceof ServerPlayer player)) {
            // No logic on the client or without a server player; sidedSuccess gives SUCCESS on the
            // client and CONSUME on the server.
            return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
        }
        var machine = MetaMachine.getMachine(level, context.getClickedPos());
        // Blocks that are not GregTech machines pass, so their normal interaction still runs.
        if (machine == null) return InteractionResult.PASS;

        RebirthNetwork.Result result;
        if (RebirthNetwork.isForge(machine)) {
            result = RebirthNetwork.attuneForge(player, level, context.getClickedPos(), machine);
        } else if (Capstone.of(machine.getDefinition().getId()) == null) {
            return InteractionResult.PASS;
        } else {
            // Capstones are bound through the rite.
            result = RebirthRites.begin(player, level, context.getClickedPos(), machine);
        }

        player.displayClientMessage(
                Component.literal((result.ok() ? "§6" : "§c") + result.message()), true);
        // Consumes the use for any forge or capstone, even when the result was a failure.
        return InteractionResult.CONSUME;
    }
}

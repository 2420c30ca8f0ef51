/*
 * An item whose use replays, on the server only, the ending resolved for the user's research team.
 * Both sides return the same sided success result and leave the stack unchanged.
 */
package net.miterix.core.rebirth;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.miterix.conflux.common.ending.Endings;
import net.miterix.conflux.common.research.ResearchTeamHelper;

/** The Ashen Reel: used, it replays the holder's team ending. */
public class AshenReelItem extends Item {

    public AshenReelItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer sp) {
            RebirthReplay.play(sp, Endings.resolve(sp.serverLevel(), ResearchTeamHelper.getTeamId(sp)));
        }
        // sidedSuccess gives SUCCESS on the client, so the hand swings, and CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}

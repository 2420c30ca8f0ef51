/*
 * Makes a Chameleon Spray Can held in the off hand act on blocks the player places or breaks. On
 * placement it asks ChameleonSprayCanBehaviour to paint the new block, and on a break it asks it
 * to strip the block. Events that earlier listeners already cancelled are skipped, so a denied
 * placement or break is never painted or stripped.
 */
package net.miterix.core.common.item;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Handles the off-hand {@link ChameleonSprayCanItem} for every place / break — paint for new blocks,
 * strip on break.
 */
@EventBusSubscriber(modid = "phoenixcore")
public final class ChameleonOffhandHandler {

    private ChameleonOffhandHandler() {
    }

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        // Only placements made by a player into a full Level are handled; other entities and level
        // accessors are ignored.
        if (event.isCanceled() || !(event.getEntity() instanceof Player player) || !(event.getLevel() instanceof Level level)) {
            return;
        }
        ItemStack stack = player.getOffhandItem();
        if (!(stack.getItem() instanceof ChameleonSprayCanItem)) {
            return;
        }
        ChameleonSprayCanBehaviour.paintPlaced(level, event.getPos(), stack, player);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.isCanceled()) {
            return;
        }
        Player player = event.getPlayer();
        if (!(event.getLevel() instanceof Level level)) {
            return;
        }
        ItemStack stack = player.getOffhandItem();
        if (!(stack.getItem() instanceof ChameleonSprayCanItem)) {
            return;
        }
        // When stripBroken returns true the break is cancelled, so the block stays where it is.
        if (ChameleonSprayCanBehaviour.stripBroken(level, event.getPos(), stack, player)) {
            event.setCanceled(true);
        }
    }
}

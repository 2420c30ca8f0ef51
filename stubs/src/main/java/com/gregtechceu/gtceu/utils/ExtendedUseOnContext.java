package com.gregtechceu.gtceu.utils;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;

/** Stand-in: GT's use context, handed to a machine when its block is right-clicked. */
public class ExtendedUseOnContext extends UseOnContext {
    public ExtendedUseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        super(player, hand, hit);
    }
}

package com.gregtechceu.gtceu.api.machine.feature;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/** Stand-in: a machine whose GUI is a ModularUI panel, built on each side as the GUI opens. */
public interface IMuiMachine {
    ModularPanel<?> buildUI(PosGuiData guiData, PanelSyncManager syncManager, UISettings uiSettings);

    /** Whether a right-click the machine passed on opens its panel: by default, an empty-handed one. */
    default boolean shouldOpenUI(Player player, InteractionHand hand, BlockHitResult hit) {
        return player.getItemInHand(hand).isEmpty();
    }
}

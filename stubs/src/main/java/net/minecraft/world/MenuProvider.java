package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Stand-in: what makes a menu for a player, and its title. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}

package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Stand-in: what a command's replies are sent to (a player, the console). */
public interface CommandSource {
    void sendSystemMessage(Component message);
}

package net.neoforged.neoforge.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Stand-in for NeoForge's client commands: made anew as the client connects (RegisterClientCommandsEvent), and run
 * on the client when a command typed in chat is one of them; their source's replies go to the client's chat.
 */
public final class ClientCommandHandler {
    private static CommandDispatcher<CommandSourceStack> commands;

    private ClientCommandHandler() {}

    /** Host: the client connected; mods register their client commands anew. */
    public static void connected() {
        commands = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
    }

    /** A command typed in chat (without its slash): run here if it is a client command, else false (the server's). */
    public static boolean runCommand(String command) {
        if (commands == null || commands.getRoot().getChild(command.trim().split(" +")[0]) == null) return false;
        CommandSourceStack source = new CommandSourceStack(Minecraft.getInstance().gui.getChat()::add, null, 0);
        try {
            commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
        return true;
    }
}

package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/** Stand-in: a player connected to the server; the system messages sent to them are kept, as their chat shows them. */
public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    private final List<Component> systemMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** The source the player's chat commands run as, at the permission level the server gives their profile. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, server, server.getProfilePermissions(getGameProfile()));
    }

    @Override
    public void sendSystemMessage(Component message) {
        systemMessages.add(message);
    }

    /** Host: the system messages the player's chat has shown. */
    public List<Component> getSystemMessages() {
        return systemMessages;
    }
}

package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** Stand-in: a player connected to the server; the system messages sent to them are kept, as their chat shows them. */
public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final List<Component> systemMessages = new ArrayList<>();
    private final List<Component> actionBar = new ArrayList<>();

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
    public boolean isCreative() {
        return gameMode.isCreative();
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public boolean setGameMode(GameType gameType) {
        return gameMode.changeGameModeForPlayer(gameType);
    }

    @Override
    public void sendSystemMessage(Component message) {
        systemMessages.add(message);
    }

    @Override
    public boolean hasPermissions(int level) {
        return server.getProfilePermissions(getGameProfile()) >= level;
    }

    /** Chat messages are system messages; action-bar messages are kept apart. */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) this.actionBar.add(message);
        else sendSystemMessage(message);
    }

    /** Host: the messages shown over the player's hotbar, in order. */
    public List<Component> getActionBarMessages() {
        return actionBar;
    }

    /** Host: the system messages the player's chat has shown. */
    public List<Component> getSystemMessages() {
        return systemMessages;
    }
}

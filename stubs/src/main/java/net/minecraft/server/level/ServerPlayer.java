package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

/** Stand-in: a player connected to the server; the system messages sent to them are kept, as their chat shows them. */
public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final List<Component> systemMessages = new ArrayList<>();
    private final List<Component> actionBar = new ArrayList<>();
    private int containerCounter;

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

    /**
     * Opens the provider's menu, closing the open one. The host's client, when it plays as this player, shows the same
     * menu object: the stand-in copies no menus or slots to the client.
     */
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        // This stub treats a null containerMenu as no open menu; vanilla keeps the inventory menu
        // there when none is open.
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        LocalPlayer client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(getUUID())) client.containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    /**
     * NeoForge: opens the menu, writing the extra data its client side is made from; the host's client shows the
     * server's menu, so the data is written and goes no further.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        extraDataWriter.accept(new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess()));
        return openMenu(provider);
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        LocalPlayer client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(getUUID())) client.containerMenu = null;
    }

    /** Each server tick: the player ticks as a living entity, and a menu that is no longer valid for the player closes. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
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

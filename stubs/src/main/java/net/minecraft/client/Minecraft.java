package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in: the client, with its font, HUD, window, renderers, sounds and the open screen. It plays on the integrated
 * server once the host connects it as one of the server's players: its level is then that player's dimension, with
 * the blocks the server has there, and the server's recipes as it joined, which its level keeps (RecipesUpdatedEvent).
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public static final boolean ON_OSX = false;

    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final ToastComponent toasts = new ToastComponent();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer);
    private final ReloadableResourceManager resourceManager = new ReloadableResourceManager(PackType.CLIENT_RESOURCES);
    public final Options options = new Options();
    private final RenderTarget mainRenderTarget = new TextureTarget(window.getWidth(), window.getHeight(), true, ON_OSX);
    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public Screen screen;
    /** What the crosshair points at. */
    @Nullable
    public HitResult hitResult;
    @Nullable
    private MinecraftServer singleplayerServer;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public ToastComponent getToasts() {
        return toasts;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    /** The client's resource packs, and the steps a reload of them runs. */
    public ReloadableResourceManager getResourceManager() {
        return resourceManager;
    }

    /** Reloads the resource packs: each registered step runs over them. */
    public CompletableFuture<Void> reloadResourcePacks() {
        return resourceManager.reload();
    }

    /** Runs the task on the client thread, with its tasks of the next tick. */
    public void tell(Runnable task) {
        tasks.add(task);
    }

    /** One client tick: its pending tasks (and those they give), then the tick events before and after it. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Frames a second; the stand-in's frames are as fast as the host draws them, counted as 60. */
    public int getFps() {
        return 60;
    }

    @Nullable
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Opens a screen (or closes the open one with null), laid out for the window's GUI size. */
    public void setScreen(@Nullable Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) {
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(next));
        }
    }

    /** Host: the client plays on the integrated server as this player, leaving any world it was in. */
    public void connect(MinecraftServer server, ServerPlayer as) {
        if (player != null) disconnect();
        singleplayerServer = server;
        level = new ClientLevel(as.level().dimension(), server.getRecipeManager());
        player = new LocalPlayer(level, new GameProfile(as.getUUID(), as.getGameProfile().getName()));
        for (BlockEntity entity : as.level().blockEntities()) level.setBlock(entity.getBlockPos(), entity.getBlockState(), 3);
        NeoForge.EVENT_BUS.post(new RecipesUpdatedEvent(server.getRecipeManager()));
        ClientCommandHandler.connected();
    }

    /** Leaves the world: the logging-out event, then no level, player or screen. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        setScreen(null);
        level = null;
        player = null;
        singleplayerServer = null;
    }
}

package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Stand-in: the integrated server, with the three vanilla dimensions. It loads its data (its tags, recipes, its
 * commands and the mods' reload listeners collected by AddReloadListenerEvent, in order, on the host's one
 * thread) as it starts, and again on each {@link #reloadResources()} (/reload), after which the data goes to its
 * players. As it starts it is the current server.
 */
public class MinecraftServer {
    private static final PreparableReloadListener.PreparationBarrier NO_WAIT = CompletableFuture::completedFuture;
    private static final Executor SAME_THREAD = Runnable::run;

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    protected final LevelStorageSource.LevelStorageAccess storageSource = new LevelStorageSource.LevelStorageAccess();
    private final RegistryAccess.Frozen registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final ResourceManager resourceManager = new MultiPackResourceManager();
    private ReloadableServerResources resources;
    private final ProfilerFiller profiler = new ProfilerFiller() {};
    private final Path worldFolder;

    /** A server on a new, empty world. */
    public MinecraftServer() {
        this(newWorld());
    }

    /** A server on the world saved in this folder: its levels read their saved data from it when first asked. */
    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
        ServerLifecycleHooks.setCurrentServer(this);
        reloadResources().join();
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    private static Path newWorld() {
        try {
            return Files.createTempDirectory("world");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id()).normalize();
    }

    /** One server tick: the tick events on the game bus around each level's tick. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Saves every level's dirty saved data to the world folder. */
    public boolean saveEverything(boolean suppressLogs, boolean flush, boolean forced) {
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
        return true;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /** Host: a dimension a mod adds to the running server, its chunks made by the generator. */
    public ServerLevel addLevel(ResourceKey<Level> key, ChunkGenerator generator) {
        return levels.computeIfAbsent(key, k -> new ServerLevel(this, k, generator));
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return resources.getRecipeManager();
    }

    public Commands getCommands() {
        return resources.getCommands();
    }

    /** The permission level of a player's profile: an operator's is 4. */
    public int getProfilePermissions(GameProfile profile) {
        return playerList.isOp(profile) ? 4 : 0;
    }

    /**
     * Loads the server's data again: fresh recipes (read from the packs) and commands, then the reload listeners the
     * mods add, each to its end, in order; the new recipes and commands are the server's once all have run.
     */
    public CompletableFuture<Void> reloadResources() {
        ReloadableServerResources next = new ReloadableServerResources();
        TagManager.loadAndBind(resourceManager);
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(next, registryAccess));
        CompletableFuture<Void> done = next.getRecipeManager().reload(NO_WAIT, resourceManager, profiler, profiler, SAME_THREAD, SAME_THREAD);
        for (PreparableReloadListener listener : event.getListeners()) {
            done = done.thenCompose(v -> listener.reload(NO_WAIT, resourceManager, profiler, profiler, SAME_THREAD, SAME_THREAD));
        }
        return done.thenRun(() -> {
            resources = next;
            playerList.reloadResources();
        });
    }
}

package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/**
 * Stand-in: the integrated server, with the three vanilla dimensions. It loads its data as it starts,
 * and again on each {@link #reloadResources()} (/reload): the reload listeners collected by
 * AddReloadListenerEvent run in order, on the host's one thread.
 */
public class MinecraftServer {
    private static final PreparableReloadListener.PreparationBarrier NO_WAIT = CompletableFuture::completedFuture;
    private static final Executor SAME_THREAD = Runnable::run;

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final RegistryAccess.Frozen registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    private final ResourceManager resourceManager = new ResourceManager() {};
    private final ProfilerFiller profiler = new ProfilerFiller() {};

    public MinecraftServer() {
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
        reloadResources().join();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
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

    /** Loads the server's data again: the reload listeners the mods add run, each to its end, in order. */
    public CompletableFuture<Void> reloadResources() {
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(registryAccess));
        CompletableFuture<Void> done = CompletableFuture.completedFuture(null);
        for (PreparableReloadListener listener : event.getListeners()) {
            done = done.thenCompose(v -> listener.reload(NO_WAIT, resourceManager, profiler, profiler, SAME_THREAD, SAME_THREAD));
        }
        return done;
    }
}

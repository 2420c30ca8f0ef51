package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.util.profiling.ProfilerFiller;

/** Stand-in: the client's resources, with the steps that run, in the order added, each time they are reloaded. */
public class ReloadableResourceManager implements ResourceManager {
    private static final Executor SAME_THREAD = Runnable::run;
    private static final PreparableReloadListener.PreparationBarrier NO_WAIT = CompletableFuture::completedFuture;

    private final PackType type;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();
    private ResourceManager resources;

    public ReloadableResourceManager(PackType type) {
        this.type = type;
    }

    public void registerReloadListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    /** Reads the packs afresh, then runs every step over them in turn. */
    public CompletableFuture<Void> reload() {
        resources = new MultiPackResourceManager(type);
        ProfilerFiller profiler = new ProfilerFiller() {};
        CompletableFuture<Void> done = CompletableFuture.completedFuture(null);
        for (PreparableReloadListener listener : List.copyOf(listeners)) {
            // The game prepares all listeners in parallel and holds each at the barrier until
            // every one is prepared. Here each listener runs whole on the calling thread before
            // the next one starts.
            done = done.thenCompose(v -> listener.reload(NO_WAIT, this, profiler, profiler, SAME_THREAD, SAME_THREAD));
        }
        return done;
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        if (resources == null) resources = new MultiPackResourceManager(type);
        return resources.listResources(path, filter);
    }
}

package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

/** Stand-in: a step of a data reload: prepares, waits at the barrier, then applies. */
public interface PreparableReloadListener {
    CompletableFuture<Void> reload(PreparationBarrier stage, ResourceManager resourceManager,
            ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
            Executor backgroundExecutor, Executor gameExecutor);

    /** Where each listener waits until every listener has prepared. */
    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T value);
    }
}

package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.resource.ContextAwareReloadListener;

/** Stand-in: posted on the game bus as the server loads its data; mods add the reload steps they need. */
public class AddReloadListenerEvent extends Event {
    private final ReloadableServerResources serverResources;
    private final RegistryAccess registryAccess;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public AddReloadListenerEvent(ReloadableServerResources serverResources, RegistryAccess registryAccess) {
        this.serverResources = serverResources;
        this.registryAccess = registryAccess;
    }

    /** The recipes and commands this load makes. */
    public ReloadableServerResources getServerResources() {
        return serverResources;
    }

    public RegistryAccess getRegistryAccess() {
        return registryAccess;
    }

    /** Adds a step; a context-aware one is given the server's registries first. */
    public void addListener(PreparableReloadListener listener) {
        if (listener instanceof ContextAwareReloadListener aware) aware.injectContext(registryAccess);
        listeners.add(listener);
    }

    public List<PreparableReloadListener> getListeners() {
        return List.copyOf(listeners);
    }
}

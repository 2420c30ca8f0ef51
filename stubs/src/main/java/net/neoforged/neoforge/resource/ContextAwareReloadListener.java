package net.neoforged.neoforge.resource;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.packs.resources.PreparableReloadListener;

/** Stand-in: a reload step that is given the server's registries when it is added. */
public abstract class ContextAwareReloadListener implements PreparableReloadListener {
    private HolderLookup.Provider registryLookup;

    public void injectContext(HolderLookup.Provider registryLookup) {
        this.registryLookup = registryLookup;
    }

    protected final HolderLookup.Provider getRegistryLookup() {
        if (registryLookup == null) throw new IllegalStateException("reload listener used before it was given its context");
        return registryLookup;
    }
}

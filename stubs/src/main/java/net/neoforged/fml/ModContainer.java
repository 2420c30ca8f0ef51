package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;

/** Stand-in: a loaded mod, its id and its own event bus. */
public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private Object mod;

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() {
        return modId;
    }

    public String getNamespace() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public Object getMod() {
        return mod;
    }

    void setMod(Object mod) {
        this.mod = mod;
    }
}

package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a model, by its location. */
public class ModelFile {
    private final ResourceLocation location;

    public ModelFile(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation getLocation() {
        return location;
    }
}

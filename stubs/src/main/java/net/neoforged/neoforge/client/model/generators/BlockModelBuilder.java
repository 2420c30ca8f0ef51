package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a block model being generated: its parent, textures and render type. */
public class BlockModelBuilder extends ModelFile {
    private final ResourceLocation parent;
    private final Map<String, ResourceLocation> textures = new LinkedHashMap<>();
    private String renderType;

    public BlockModelBuilder(ResourceLocation location, ResourceLocation parent) {
        super(location);
        this.parent = parent;
    }

    /**
     * Stores any location, whereas NeoForge's version throws when the texture file is not found.
     */
    public BlockModelBuilder texture(String key, ResourceLocation texture) {
        textures.put(key, texture);
        return this;
    }

    public BlockModelBuilder renderType(String renderType) {
        this.renderType = renderType;
        return this;
    }
}

package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: makes block models from vanilla's model templates and keeps them by location. */
public class BlockModelProvider {
    private final String modid;
    private final Map<ResourceLocation, BlockModelBuilder> generated = new LinkedHashMap<>();

    public BlockModelProvider(String modid) {
        this.modid = modid;
    }

    private BlockModelBuilder make(String name, String parent) {
        // This stub always uses this mod's namespace, whereas NeoForge takes the namespace from a
        // name written as "namespace:path".
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath(modid, "block/" + name);
        return generated.computeIfAbsent(location, l -> new BlockModelBuilder(l, ResourceLocation.withDefaultNamespace(parent)));
    }

    public BlockModelBuilder cross(String name, ResourceLocation cross) {
        return make(name, "block/cross").texture("cross", cross);
    }

    public BlockModelBuilder cubeAll(String name, ResourceLocation texture) {
        return make(name, "block/cube_all").texture("all", texture);
    }
}

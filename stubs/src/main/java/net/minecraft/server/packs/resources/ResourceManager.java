package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: the loaded data packs' resources, as a reload reads them. */
public interface ResourceManager {
    /**
     * The files under {@code data/<namespace>/<path>/} of every pack, by {@code <namespace>:<path>/<rest>}, that the
     * filter accepts; a later pack's file replaces an earlier one's.
     */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);
}

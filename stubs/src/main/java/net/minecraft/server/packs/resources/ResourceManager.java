package net.minecraft.server.packs.resources;

/** Stand-in: the loaded data packs' resources, as a reload reads them. */
public interface ResourceManager {}

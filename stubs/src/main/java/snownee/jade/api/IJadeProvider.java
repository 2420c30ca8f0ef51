package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a Jade provider, known by its id. */
public interface IJadeProvider {
    ResourceLocation getUid();
}

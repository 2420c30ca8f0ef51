package net.miterix.continuum.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Stand-in: Continuum's notes on a research node: the bodies and outposts the node opens, none in the stand-in's data. */
public final class ContinuumNodeNotes {
    private ContinuumNodeNotes() {}

    public static List<Component> notes(ResourceLocation node) {
        return new ArrayList<>();
    }
}

package net.miterix.continuum.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Stand-in: the Continuum's systems and bodies, as its data loads them. */
public final class ContinuumData {
    private static final Map<ResourceLocation, ContinuumSystem> SYSTEMS = new LinkedHashMap<>();
    private static final List<ContinuumBody> BODIES = new ArrayList<>();

    private ContinuumData() {}

    public static Collection<ContinuumBody> allBodies() {
        return List.copyOf(BODIES);
    }

    @Nullable
    public static ContinuumSystem system(ResourceLocation id) {
        return SYSTEMS.get(id);
    }

    /** Host: the data loads a system and its bodies. */
    public static void load(ContinuumSystem system, List<ContinuumBody> bodies) {
        SYSTEMS.put(system.id(), system);
        BODIES.addAll(bodies);
    }
}

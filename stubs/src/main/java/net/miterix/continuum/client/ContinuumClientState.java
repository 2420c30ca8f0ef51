package net.miterix.continuum.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.miterix.continuum.common.ContinuumStateSnapshot;
import net.miterix.continuum.data.DiscoveryStage;

import org.jetbrains.annotations.Nullable;

/** Stand-in: the Continuum state the server last sent this client: stages, richness, outposts and the time. */
public final class ContinuumClientState {
    private static final Set<ResourceLocation> HIDDEN = new HashSet<>();
    private static final Map<ResourceLocation, DiscoveryStage> STAGES = new HashMap<>();
    private static final Map<ResourceLocation, float[]> RICHNESS = new HashMap<>();
    private static final Map<ResourceLocation, ContinuumStateSnapshot.OutpostView> OUTPOSTS = new HashMap<>();
    private static long now;

    private ContinuumClientState() {}

    public static boolean isHidden(ResourceLocation body) {
        return HIDDEN.contains(body);
    }

    public static DiscoveryStage stage(ResourceLocation body) {
        return STAGES.getOrDefault(body, DiscoveryStage.UNKNOWN);
    }

    public static float richness(ResourceLocation body, int deposit) {
        float[] r = RICHNESS.get(body);
        return r == null || deposit >= r.length ? 0f : r[deposit];
    }

    /** Deposits whose richness is known. */
    public static int mappedDeposits(ResourceLocation body) {
        float[] r = RICHNESS.get(body);
        int mapped = 0;
        if (r != null) for (float v : r) if (v > 0) mapped++;
        return mapped;
    }

    @Nullable
    public static ContinuumStateSnapshot.OutpostView outpost(ResourceLocation body) {
        return OUTPOSTS.get(body);
    }

    public static long now() {
        return now;
    }

    /** Host: the server sends a body's state. */
    public static void sync(ResourceLocation body, DiscoveryStage stage, float[] richness, @Nullable ContinuumStateSnapshot.OutpostView outpost,
            boolean hidden) {
        STAGES.put(body, stage);
        RICHNESS.put(body, richness);
        if (outpost == null) OUTPOSTS.remove(body);
        else OUTPOSTS.put(body, outpost);
        if (hidden) HIDDEN.add(body);
        else HIDDEN.remove(body);
    }

    public static void setNow(long time) {
        now = time;
    }
}

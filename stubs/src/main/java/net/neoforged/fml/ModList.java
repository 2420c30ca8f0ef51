package net.neoforged.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Stand-in: the mods present. The host holds the mods it constructs, plus the game, NeoForge and the
 * outside mods whose stand-ins are on the classpath and present themselves (see {@link #STAND_IN_MODS}).
 */
public final class ModList {
    /** The outside mods the stand-in host presents as loaded. */
    public static final Set<String> STAND_IN_MODS = new LinkedHashSet<>(List.of("minecraft", "neoforge", "gtceu", "phoenixconflux", "phoenix_chronicles", "phoenix_tesla_network", "curios", "solaris", "emi"));

    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        // Unlike NeoForge, ids in STAND_IN_MODS count as loaded here, yet getModContainerById
        // gives no container for them.
        return containers.containsKey(modId) || STAND_IN_MODS.contains(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    public List<ModContainer> getSortedMods() {
        return Collections.unmodifiableList(new ArrayList<>(containers.values()));
    }

    void add(ModContainer container) {
        containers.put(container.getModId(), container);
    }
}

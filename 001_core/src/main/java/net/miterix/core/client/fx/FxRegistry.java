package net.miterix.core.client.fx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The machine renders people can tune. Keeps one {@link FxRender} per render.
 */
public final class FxRegistry {

    /**
     * Keeps the order renders were registered in. Registering an id again replaces the earlier
     * render.
     */
    private static final Map<String, FxRender> RENDERS = new LinkedHashMap<>();

    private FxRegistry() {}

    static synchronized void register(FxRender render) {
        RENDERS.put(render.id(), render);
    }

    public static synchronized FxRender get(String id) {
        return RENDERS.get(id);
    }

    public static synchronized List<FxRender> all() {
        // A copy, so callers can walk it without holding the lock.
        return new ArrayList<>(RENDERS.values());
    }

    public static synchronized List<String> ids() {
        return new ArrayList<>(RENDERS.keySet());
    }

    /** Resets every render to its own automatic settings. */
    public static synchronized void resetAll() {
        for (FxRender r : RENDERS.values()) r.reset();
    }
}

package net.talmetro.solaris.client.render;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: the pages the map screen offers, in order. */
public final class MapPages {
    private static final List<MapPage> PAGES = new ArrayList<>();

    private MapPages() {}

    public static void register(MapPage page) {
        PAGES.add(page);
    }

    public static List<MapPage> pages() {
        return List.copyOf(PAGES);
    }
}

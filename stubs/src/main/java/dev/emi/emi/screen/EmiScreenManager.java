package dev.emi.emi.screen;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.widget.Bounds;
import dev.emi.emi.screen.widget.EmiSearchWidget;

/** Stand-in: EMI's layout beside the open screen: its sidebar panels, search field and the areas kept clear; none laid out here. */
public final class EmiScreenManager {
    private static final List<SidebarPanel> panels = new ArrayList<>();
    private static final List<Bounds> lastExclusion = new ArrayList<>();
    public static EmiSearchWidget search;

    private EmiScreenManager() {}

    /** A sidebar: its side and the space it fills. */
    public static class SidebarPanel {
        public final String side;
        public final Space space;

        public SidebarPanel(String side, Space space) {
            this.side = side;
            this.space = space;
        }

        public boolean isVisible() {
            return space != null;
        }
    }

    /** A panel's grid: its corner and size in cells. */
    public static class Space {
        public final int tx;
        public final int ty;
        public final int tw;
        public final int th;

        public Space(int tx, int ty, int tw, int th) {
            this.tx = tx;
            this.ty = ty;
            this.tw = tw;
            this.th = th;
        }
    }
}

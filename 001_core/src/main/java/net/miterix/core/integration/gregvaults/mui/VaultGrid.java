package net.miterix.core.integration.gregvaults.mui;

import brachy.modularui.api.widget.Interactable;
import brachy.modularui.widget.ParentWidget;

/**
 * The window's scroll surface. It turns mouse wheel events into scroll requests on the session
 * and consumes them (returns {@code true}) when handled.
 */
public final class VaultGrid extends ParentWidget<VaultGrid> implements Interactable {

    private final VaultSession session;

    public VaultGrid(VaultSession session) {
        this.session = session;
    }

    public boolean onMouseScrolled(double scrollX, double scrollY) {
        // With no sync, or with a horizontal-only scroll, the event is left unconsumed for other
        // widgets.
        if (session.sync == null || scrollY == 0) return false;
        // Wheel down (negative scrollY) asks for the next row. The target row is not clamped here.
        session.sync.requestScroll(session.scrollRow + (scrollY < 0 ? 1 : -1));
        return true;
    }
}

/*
 * Client-only logging of how EMI sees screen layouts, with both handlers returning at once when
 * EMI is not loaded. On each screen init it logs the bounds EMI's screen base reports, or notes
 * that none matched. While rendering it counts frames per screen instance and, on the sixtieth
 * frame of a screen whose class name contains Vault or OmniPack, logs EMI's sidebar panels and
 * last exclusion areas, read from private fields by reflection, together with the search widget
 * and the screen bounds.
 */
package net.miterix.core.integration.emi;

import dev.emi.emi.screen.EmiScreenBase;
import dev.emi.emi.screen.EmiScreenManager;
import dev.emi.emi.screen.widget.EmiSearchWidget;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.miterix.core.PhoenixCore;

@EventBusSubscriber(modid = "phoenixcore", value = Dist.CLIENT)
public class EmiScreenBoundsDebugListener {

    /**
     * The screen instance the frame count belongs to; only onScreenRender reads and writes it.
     */
    private static Screen layoutLogged;
    /**
     * Frames rendered since layoutLogged last changed.
     */
    private static int layoutFrames;

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!ModList.get().isLoaded("emi")) return;

        dev.emi.emi.api.widget.Bounds b;
        Screen screen = event.getScreen();
        EmiScreenBase base = EmiScreenBase.of(screen);
        // Empty means EMI matched no bounds provider for this screen; that is logged and nothing
        // else is read.
        if (base.isEmpty()) {
            PhoenixCore.LOGGER.info("[EmiBoundsDebug] {} window={}x{} -> EmiScreenBase.of() is EMPTY (no bounds provider/generic fallback matched)",
                    screen.getClass().getName(), screen.width, screen.height);
            return;
        }
        b = base.bounds();
        PhoenixCore.LOGGER.info("[EmiBoundsDebug] {} window={}x{} -> bounds=[x={} y={} w={} h={}] left={} right={} top={} bottom={}",
                screen.getClass().getName(), screen.width, screen.height,
                b.x(), b.y(), b.width(), b.height(), b.left(), b.right(), b.top(), b.bottom());
    }

    /**
     * Sixty frames after a "Vault" or "OmniPack" screen opens, logs EMI's sidebar panels, search
     * widget, exclusion zones and screen bounds, read by reflection.
     */
    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        if (!ModList.get().isLoaded("emi")) return;
        Screen screen = event.getScreen();
        // Compared by identity, so a new instance of the same screen class restarts the count.
        if (screen != layoutLogged) {
            layoutLogged = screen;
            layoutFrames = 0;
        }
        // Pre-increment logs on exactly frame 60; later frames pass it and are skipped. Every
        // screen is counted, and the class name is checked only after.
        if (++layoutFrames != 60) return;
        String name = screen.getClass().getSimpleName();
        if (!name.contains("Vault") && !name.contains("OmniPack")) return;

        try {
            StringBuilder sb = new StringBuilder("[EmiLayoutDebug] ")
                    .append(name)
                    .append(" window=").append(screen.width).append('x').append(screen.height);

            // A private static field, so it is read with a null receiver after setAccessible.
            java.lang.reflect.Field panelsField = EmiScreenManager.class.getDeclaredField("panels");
            panelsField.setAccessible(true);
            @SuppressWarnings("unchecked")
            java.util.List<EmiScreenManager.SidebarPanel> panels =
                    (java.util.List<EmiScreenManager.SidebarPanel>) panelsField.get(null);
            for (EmiScreenManager.SidebarPanel p : panels) {
                sb.append("\n  panel ").append(p.side)
                        .append(" visible=").append(p.isVisible());
                // A panel may have no space, in which case only its side and visibility are
                // logged.
                if (p.space != null) {
                    sb.append(" space=[tx=").append(p.space.tx)
                            .append(" ty=").append(p.space.ty)
                            .append(" tw=").append(p.space.tw)
                            .append(" th=").append(p.space.th).append(']');
                }
            }

            // The search widget is a static field and may not exist yet.
            EmiSearchWidget search = EmiScreenManager.search;
            if (search != null) {
                sb.append("\n  search x=").append(search.getX())
                        .append(" y=").append(search.getY())
                        .append(" w=").append(search.getWidth());
            }

            // Also private static, read the same way as panels.
            java.lang.reflect.Field exclusionField =
                    EmiScreenManager.class.getDeclaredField("lastExclusion");
            exclusionField.setAccessible(true);
            @SuppressWarnings("unchecked")
            java.util.List<dev.emi.emi.api.widget.Bounds> exclusion =
                    (java.util.List<dev.emi.emi.api.widget.Bounds>) exclusionField.get(null);
            for (dev.emi.emi.api.widget.Bounds ex : exclusion) {
                sb.append("\n  exclusion [x=").append(ex.x())
                        .append(" y=").append(ex.y())
                        .append(" w=").append(ex.width())
                        .append(" h=").append(ex.height()).append(']');
            }

            dev.emi.emi.api.widget.Bounds bounds = EmiScreenBase.of(screen).bounds();
            sb.append("\n  screen bounds [x=").append(bounds.x())
                    .append(" y=").append(bounds.y())
                    .append(" w=").append(bounds.width())
                    .append(" h=").append(bounds.height()).append(']');

            PhoenixCore.LOGGER.info(sb.toString());
        } catch (Throwable t) {
            // Any failure, from a missing field to a failed cast, replaces the whole entry with
            // this one line, and the partly built text is dropped.
            PhoenixCore.LOGGER.info("[EmiLayoutDebug] could not read EMI's layout: {}", t.toString());
        }
    }
}

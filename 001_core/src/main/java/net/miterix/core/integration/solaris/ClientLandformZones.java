/*
 * Keeps the client's latest zone list from the server in one volatile static field: set replaces
 * it with an unmodifiable copy, clear empties it, and all returns whatever list is current.
 */
package net.miterix.core.integration.solaris;

import java.util.List;

import net.miterix.core.network.packet.S2CLandformZonesPacket;

/**
 * The landform zones as the server last reported them.
 */
public final class ClientLandformZones {
    private static volatile List<S2CLandformZonesPacket.ZoneDef> zones = List.of();

    private ClientLandformZones() {
    }

    public static void set(List<S2CLandformZonesPacket.ZoneDef> newZones) {
        zones = List.copyOf(newZones);
    }

    public static List<S2CLandformZonesPacket.ZoneDef> all() {
        return zones;
    }

    public static void clear() {
        zones = List.of();
    }
}

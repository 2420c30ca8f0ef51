package net.miterix_tesla_network.tesla.client.coverage;

import java.util.List;

import net.miterix_tesla_network.tesla.network.packet.S2CCoverageSyncPacket;

/** Stand-in: the coverage last synced to this client, fresh until it is read. */
public final class ClientCoverageData {
    private static List<S2CCoverageSyncPacket.Entry> fresh = List.of();

    private ClientCoverageData() {}

    /** The entries synced since the last read, or none. */
    public static List<S2CCoverageSyncPacket.Entry> fresh() {
        List<S2CCoverageSyncPacket.Entry> out = fresh;
        fresh = List.of();
        return out;
    }

    /** Host: the server syncs the coverage. */
    public static void sync(List<S2CCoverageSyncPacket.Entry> entries) {
        fresh = List.copyOf(entries);
    }
}

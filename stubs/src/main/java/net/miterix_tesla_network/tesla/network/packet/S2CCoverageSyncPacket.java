package net.miterix_tesla_network.tesla.network.packet;

import net.minecraft.core.BlockPos;

/** Stand-in: the Tesla coverage the server syncs to a client. */
public final class S2CCoverageSyncPacket {
    private S2CCoverageSyncPacket() {}

    /** One covering site: kind 0 a working tower, 1 an idle one, 2 a working range extender, 3 an idle one. */
    public record Entry(BlockPos pos, float radius, int kind) {}
}

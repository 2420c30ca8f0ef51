/*
 * Registers the null well's two payloads with NeoForge: the open packet from server to client and
 * the control packet from client to server, each routed to its own static handle method.
 */
package net.miterix.core.common.machine.multiblock.nullwell;

import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NullWellNetwork {

    private NullWellNetwork() {}

    public static void register(PayloadRegistrar registrar) {
        registrar.playToClient(S2CNullWellOpenPacket.TYPE, S2CNullWellOpenPacket.STREAM_CODEC,
            (msg, ctx) -> S2CNullWellOpenPacket.handle(msg, ctx));
        registrar.playToServer(C2SNullWellPacket.TYPE, C2SNullWellPacket.STREAM_CODEC,
            (msg, ctx) -> C2SNullWellPacket.handle(msg, ctx));
    }
}

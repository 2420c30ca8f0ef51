/*
 * Registers each payload of this module on the given registrar, pairing its TYPE with its
 * STREAM_CODEC and a handler that forwards to the packet's static handle. playToServer entries are
 * decoded and handled on the server, playToClient entries on the client. Drone payloads are
 * registered here as well, beside the pack packets.
 */
package net.miterix.core.integration.gregpacks.network;

import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.miterix.core.integration.drone.network.S2CDroneAlertPacket;
import net.miterix.core.integration.drone.network.S2CDroneFleetPacket;
import net.miterix.core.integration.drone.network.S2CDroneOverlayPacket;
import net.miterix.core.integration.drone.network.S2CDroneSearchPacket;

/**
 * Central registration for all GregPacks network payloads.
 */
public class GregPacksNetwork {

    /**
     * Takes the registrar supplied during payload registration; both sides must register the same
     * types with the same codecs for a packet to decode.
     */
    public static void register(PayloadRegistrar r) {
        // --- client -> server ---
        r.playToServer(CPacketOpenOmniPack.TYPE, CPacketOpenOmniPack.STREAM_CODEC,
                (msg, ctx) -> CPacketOpenOmniPack.handle(msg, ctx));
        r.playToServer(CPacketFluidInteract.TYPE, CPacketFluidInteract.STREAM_CODEC,
                (msg, ctx) -> CPacketFluidInteract.handle(msg, ctx));
        r.playToServer(CPacketPackAction.TYPE, CPacketPackAction.STREAM_CODEC,
                (msg, ctx) -> CPacketPackAction.handle(msg, ctx));
        r.playToServer(CPacketMagnetConfig.TYPE, CPacketMagnetConfig.STREAM_CODEC,
                (msg, ctx) -> CPacketMagnetConfig.handle(msg, ctx));
        r.playToServer(CPacketJetpackConfig.TYPE, CPacketJetpackConfig.STREAM_CODEC,
                (msg, ctx) -> CPacketJetpackConfig.handle(msg, ctx));

        // --- server -> client ---
        r.playToClient(SPacketFluidSync.TYPE, SPacketFluidSync.STREAM_CODEC,
                (msg, ctx) -> SPacketFluidSync.handle(msg, ctx));
        // Lets the server push jetpack velocity onto the client player; see SPacketJetpackThrust.
        r.playToClient(SPacketJetpackThrust.TYPE, SPacketJetpackThrust.STREAM_CODEC,
                (msg, ctx) -> SPacketJetpackThrust.handle(msg, ctx));

        // --- drone, server -> client ---
        r.playToClient(S2CDroneOverlayPacket.TYPE, S2CDroneOverlayPacket.STREAM_CODEC,
                (msg, ctx) -> S2CDroneOverlayPacket.handle(msg, ctx));
        r.playToClient(S2CDroneFleetPacket.TYPE, S2CDroneFleetPacket.STREAM_CODEC,
                (msg, ctx) -> S2CDroneFleetPacket.handle(msg, ctx));
        r.playToClient(S2CDroneAlertPacket.TYPE, S2CDroneAlertPacket.STREAM_CODEC,
                (msg, ctx) -> S2CDroneAlertPacket.handle(msg, ctx));
        r.playToClient(S2CDroneSearchPacket.TYPE, S2CDroneSearchPacket.STREAM_CODEC,
                (msg, ctx) -> S2CDroneSearchPacket.handle(msg, ctx));

        // --- key state -> server ---
        r.playToServer(CPacketKeyState.TYPE, CPacketKeyState.STREAM_CODEC,
                (msg, ctx) -> CPacketKeyState.handle(msg, ctx));
    }
}

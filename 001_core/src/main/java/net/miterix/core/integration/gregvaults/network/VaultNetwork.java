/*
 * Registers the two client-to-server payloads, one to open the terminal and one to fill the
 * crafting grid. Each is registered with its type and stream codec, and its handler passes
 * straight to that packet's static handle method.
 */
package net.miterix.core.integration.gregvaults.network;

import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class VaultNetwork {
    public static void register(PayloadRegistrar registrar) {
        registrar.playToServer(
                CPacketOpenTerminal.TYPE,
                CPacketOpenTerminal.STREAM_CODEC,
                (payload, context) -> CPacketOpenTerminal.handle(payload, context)
        );

        registrar.playToServer(
                CPacketFillCraftingGrid.TYPE,
                CPacketFillCraftingGrid.STREAM_CODEC,
                (payload, context) -> CPacketFillCraftingGrid.handle(payload, context)
        );
    }
}

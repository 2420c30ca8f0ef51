/*
 * Routes rebirth-state packets on the client. If the open screen is a PhoenixForgeScreen for the
 * same forge, that screen is updated. Otherwise a new screen opens only when the packet says open,
 * and the packet is dropped when it does not.
 */
package net.miterix.core.client.gui.forge;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.rebirth.S2CRebirthStatePacket;

@OnlyIn(Dist.CLIENT)
public final class PhoenixForgeClientHandler {

    private PhoenixForgeClientHandler() {
    }

    public static void accept(S2CRebirthStatePacket msg) {
        Minecraft mc = Minecraft.getInstance();
        // The position check keeps a packet for another forge from changing the open screen.
        if (mc.screen instanceof PhoenixForgeScreen open && open.pos().equals(msg.forge())) {
            open.update(msg);
        } else if (msg.open()) {
            PhoenixForgeScreen screen = new PhoenixForgeScreen(msg);
            mc.setScreen(screen);
            if (msg.ignited()) {
                screen.update(msg); // already ignited: apply the state right away
            }
        }
    }
}

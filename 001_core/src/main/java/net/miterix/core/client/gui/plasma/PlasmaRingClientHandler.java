package net.miterix.core.client.gui.plasma;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.common.machine.multiblock.electric.plasma.S2CPlasmaRingPacket;

/** Client handler for the Plasma Ring packet: updates the open screen or opens a new one. */
@OnlyIn(Dist.CLIENT)
public final class PlasmaRingClientHandler {

    private PlasmaRingClientHandler() {}

    /**
     * A packet for the screen already open at the same position refreshes it in place.
     */
    public static void accept(S2CPlasmaRingPacket msg) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof PlasmaRingScreen open
                && open.pos().equals(msg.pos())) {
            open.update(msg);
        } else if (msg.open()) {
            mc.setScreen(new PlasmaRingScreen(msg));
        }
    }
}

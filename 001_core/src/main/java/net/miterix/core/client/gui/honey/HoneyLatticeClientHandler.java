package net.miterix.core.client.gui.honey;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.common.machine.multiblock.electric.honey.S2CHoneyLatticePacket;

/** Client handler for the Honey Lattice packet: updates the open screen or opens a new one. */
@OnlyIn(Dist.CLIENT)
public final class HoneyLatticeClientHandler {

    private HoneyLatticeClientHandler() {}

    /**
     * A packet for the screen already open at the same position refreshes it in place.
     */
    public static void accept(S2CHoneyLatticePacket msg) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof HoneyLatticeScreen open
                && open.pos().equals(msg.pos())) {
            open.update(msg);
        } else if (msg.open()) {
            mc.setScreen(new HoneyLatticeScreen(msg));
        }
    }
}

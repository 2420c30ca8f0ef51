/*
 * Receives rite status packets on the client and routes each one either to the rite screen already
 * open for the same block or to a new screen. A packet for another block, or with no screen open,
 * opens a screen only when its status is OPEN. The packet's capstone index is wrapped into range
 * before the screen class is chosen.
 */
package net.miterix.core.client.gui.forge.rite;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.S2CRitePacket;

/** Dispatches a rite status packet to the screen for its capstone. */
@OnlyIn(Dist.CLIENT)
public final class RiteClientHandler {

    private RiteClientHandler() {}

    public static void accept(S2CRitePacket msg) {
        Minecraft mc = Minecraft.getInstance();
        // Matching on block position lets packets for the open rite update it in place, keeping
        // its animation state and current selection.
        if (mc.screen instanceof RiteScreen open && open.pos().equals(msg.pos())) {
            open.update(msg);
            return;
        }
        // Only a status-3 packet opens a new screen.
        if (msg.status() != S2CRitePacket.OPEN) return;

        // floorMod wraps any index into range, so -1 becomes the last capstone instead of
        // throwing.
        Capstone cap = Capstone.values()[Math.floorMod(msg.capstone(), Capstone.COUNT)];
        RiteScreen screen = switch (cap) {
            case TESLA -> new TeslaRiteScreen(msg);
            case HONEY -> new HoneyRiteScreen(msg);
            case PLASMA -> new PlasmaRiteScreen(msg);
            case ENGINE -> new EngineRiteScreen(msg);
            case CONTINUUM -> new ContinuumRiteScreen(msg);
            case NULL_WELL -> new NullWellRiteScreen(msg);
            case TOKAMAK -> new TokamakRiteScreen(msg);
            case STELLAR_FORGE -> new StellarRiteScreen(msg);
            case AETHER_CRUCIBLE -> new CrucibleRiteScreen(msg);
            case SCULK_CORTEX -> new CortexRiteScreen(msg);
            case PHOENIX_INFUSER -> new InfuserRiteScreen(msg);
            case ANTIMATTER_COLLIDER -> new ColliderRiteScreen(msg);
            case ASCENSION_REACTOR -> new AscensionRiteScreen(msg);
        };
        mc.setScreen(screen);
    }
}

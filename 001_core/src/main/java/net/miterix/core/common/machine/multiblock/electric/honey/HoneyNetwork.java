/*
 * Binds both Honey-Lattice payload types to their codecs and handlers on one registrar, the
 * snapshot going to clients and the command going to the server; register must run before either
 * packet can be sent.
 */
package net.miterix.core.common.machine.multiblock.electric.honey;

import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers the Honey-Lattice Apiary network packets. */
public final class HoneyNetwork {

        private HoneyNetwork() {}

        public static void register(PayloadRegistrar registrar) {
                registrar.playToClient(S2CHoneyLatticePacket.TYPE, S2CHoneyLatticePacket.STREAM_CODEC,
                                S2CHoneyLatticePacket::handle);
                registrar.playToServer(C2SHoneyLatticePacket.TYPE, C2SHoneyLatticePacket.STREAM_CODEC,
                                C2SHoneyLatticePacket::handle);
        }
}

package net.miterix.core.rebirth;

import com.tterrag.registrate.util.entry.ItemEntry;

import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.registry.PhoenixRegistration;
import net.miterix.core.rebirth.rite.C2SRitePacket;
import net.miterix.core.rebirth.rite.S2CRitePacket;
import net.miterix_tesla_network.tesla.api.CapstoneGate;

/** Wires the rebirth module: the Rebirth Binder, the Ashen Reel, and their packets. */
public final class RebirthRegistry {

    // The creative tab is set before the items below register.
    static {
        PhoenixRegistration.REGISTRATE.creativeModeTab(() -> PhoenixCore.PHOENIX_CREATIVE_TAB);
    }

    /**
     * Static fields initialise in source order, so the tab set in the block above already applies
     * here. An item field moved above that block would register without the tab.
     */
    public static final ItemEntry<RebirthBinderItem> REBIRTH_BINDER = PhoenixRegistration.REGISTRATE
            .item("rebirth_binder", RebirthBinderItem::new)
            .lang("Rebirth Binder")
            .register();

    public static final ItemEntry<AshenReelItem> ASHEN_REEL = PhoenixRegistration.REGISTRATE
            .item("ashen_reel", AshenReelItem::new)
            .lang("Ashen Reel")
            .register();

    private RebirthRegistry() {}

    /** Installs the Tesla Capstone Gate when Tesla is loaded. It touches no Tesla type in its own
     *  body: the hook is kept in a nested class that is resolved only when reached under the
     *  {@code isLoaded} guard below; with Tesla absent it is never resolved. */
    public static void init() {
        if (!ModList.get().isLoaded("phoenix_tesla_network")) {
            return;
        }
        try {
            // If Tesla is loaded but has no CapstoneGate class or check field, this call throws a
            // LinkageError, which is caught below.
            TeslaHook.install();
        } catch (LinkageError older) {
            PhoenixCore.LOGGER.info("The installed Tesla mod has no CapstoneGate; skipping the hook.");
        }
    }

    private static final class TeslaHook {
        static void install() {
            // Reached only after the mod-loaded check, so CapstoneGate is first resolved here and
            // never when Tesla is absent.
            CapstoneGate.check = RebirthNetwork::allows;
        }
    }

    /** Registers this module's packets. */
    public static void registerPackets(PayloadRegistrar registrar) {
        // Each playToClient handler runs on the client, and each playToServer handler runs on the
        // server.
        registrar.playToClient(S2CEndingPacket.TYPE, S2CEndingPacket.STREAM_CODEC, S2CEndingPacket::handle);
        registrar.playToClient(S2CRebirthStatePacket.TYPE, S2CRebirthStatePacket.STREAM_CODEC, S2CRebirthStatePacket::handle);
        registrar.playToServer(C2SRebirthActionPacket.TYPE, C2SRebirthActionPacket.STREAM_CODEC, C2SRebirthActionPacket::handle);
        // The rite minigame prompts and key presses.
        registrar.playToClient(S2CRitePacket.TYPE, S2CRitePacket.STREAM_CODEC, S2CRitePacket::handle);
        registrar.playToServer(C2SRitePacket.TYPE, C2SRitePacket.STREAM_CODEC, C2SRitePacket::handle);
    }
}

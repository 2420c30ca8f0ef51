/*
 * Boots the test host, then looks up each payload type's id in the registrar's record of
 * registrations. Client-to-server types must have a server handler and no client one;
 * server-to-client types must have the reverse. The two lists are the expected set: a payload
 * listed here but never registered fails, while a registered payload missing from both lists goes
 * unchecked.
 */
package net.miterix.core.network;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.miterix.core.TestHost;
import net.miterix.core.network.packet.C2SAttunePressPacket;
import net.miterix.core.network.packet.C2SAttuneStartPacket;
import net.miterix.core.network.packet.C2SCalibratePacket;
import net.miterix.core.network.packet.C2SCinderAtlasClearSlotPacket;
import net.miterix.core.network.packet.C2SCinderAtlasOpenCraftingTerminalPacket;
import net.miterix.core.network.packet.C2SCinderAtlasRenameLoadoutPacket;
import net.miterix.core.network.packet.C2SCinderAtlasRequestMaterialsPacket;
import net.miterix.core.network.packet.C2SCinderAtlasSetActiveLoadoutPacket;
import net.miterix.core.network.packet.C2SCinderAtlasSetActiveSlotPacket;
import net.miterix.core.network.packet.C2SCinderAtlasSetSlotTargetPacket;
import net.miterix.core.network.packet.C2SCinderClearTargetPacket;
import net.miterix.core.network.packet.C2SCinderCommitPacket;
import net.miterix.core.network.packet.C2SCinderConfigPacket;
import net.miterix.core.network.packet.C2SCinderSetTargetPacket;
import net.miterix.core.network.packet.C2SOpenCalibrationPacket;
import net.miterix.core.network.packet.C2SPlaceItemPacket;
import net.miterix.core.network.packet.C2SSelectSoundPacket;
import net.miterix.core.network.packet.C2SSoundMetadataPacket;
import net.miterix.core.network.packet.PacketRecipeBuilderGenerate;
import net.miterix.core.network.packet.S2CAttuneResultPacket;
import net.miterix.core.network.packet.S2CAttuneStartPacket;
import net.miterix.core.network.packet.S2CCalibrationResultPacket;
import net.miterix.core.network.packet.S2CCinderCommitRejectedPacket;
import net.miterix.core.network.packet.S2CLandformZonesPacket;
import net.miterix.core.network.packet.S2COpenCalibrationPacket;
import net.miterix.core.network.packet.S2CPlaySoundPacket;
import net.miterix.core.network.packet.S2CPlayStreamPacket;
import net.miterix.core.network.packet.S2CStellarDataPacket;
import net.miterix.core.network.packet.SelectChromaticCodePacket;
import net.miterix.core.network.packet.SelectColorPacket;
import net.miterix.core.shop.network.C2SAddShopEntryPacket;
import net.miterix.core.shop.network.C2SBuyShopEntryPacket;
import net.miterix.core.shop.network.C2SRemoveShopEntryPacket;
import net.miterix.core.shop.network.S2CShopSyncPacket;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The start registers every payload PhoenixNetwork names, once (the registrar refuses a second), each in its direction.
 * The area tests (CinderTest, WorldShopTest, HarmonicLockTest, AstralTest, StellarForgeTest, SolarisTest,
 * PlacedItemTest) send their payloads through PacketDistributor over this registration alone.
 */
class PhoenixNetworkTest {
    /**
     * Payloads the client sends; each must be registered with only a server-side handler.
     */
    private static final List<CustomPacketPayload.Type<?>> TO_SERVER = List.of(SelectColorPacket.TYPE,
            PacketRecipeBuilderGenerate.TYPE, SelectChromaticCodePacket.TYPE, C2SSelectSoundPacket.TYPE,
            C2SSoundMetadataPacket.TYPE, C2SPlaceItemPacket.TYPE, C2SBuyShopEntryPacket.TYPE, C2SAddShopEntryPacket.TYPE,
            C2SRemoveShopEntryPacket.TYPE, C2SCinderConfigPacket.TYPE, C2SCinderSetTargetPacket.TYPE,
            C2SCinderCommitPacket.TYPE, C2SCinderClearTargetPacket.TYPE, C2SCinderAtlasSetSlotTargetPacket.TYPE,
            C2SCinderAtlasClearSlotPacket.TYPE, C2SCinderAtlasRenameLoadoutPacket.TYPE,
            C2SCinderAtlasSetActiveLoadoutPacket.TYPE, C2SCinderAtlasSetActiveSlotPacket.TYPE,
            C2SCinderAtlasOpenCraftingTerminalPacket.TYPE, C2SCinderAtlasRequestMaterialsPacket.TYPE,
            C2SAttuneStartPacket.TYPE, C2SAttunePressPacket.TYPE, C2SOpenCalibrationPacket.TYPE, C2SCalibratePacket.TYPE);
    /**
     * Payloads the server sends; each must be registered with only a client-side handler.
     */
    private static final List<CustomPacketPayload.Type<?>> TO_CLIENT = List.of(S2CPlaySoundPacket.TYPE,
            S2CPlayStreamPacket.TYPE, S2CShopSyncPacket.TYPE, S2CStellarDataPacket.TYPE, S2CCinderCommitRejectedPacket.TYPE,
            S2CAttuneStartPacket.TYPE, S2CAttuneResultPacket.TYPE, S2CLandformZonesPacket.TYPE,
            S2COpenCalibrationPacket.TYPE, S2CCalibrationResultPacket.TYPE);

    @Test
    void theStartRegistersEachPayloadInItsDirection() {
        // Booting runs the mod's startup, which fills PayloadRegistrar.REGISTERED; every lookup
        // below reads only that map.
        TestHost.boot();
        for (CustomPacketPayload.Type<?> type : TO_SERVER) {
            // Entries are keyed by the type's id, so a payload that was never registered shows up
            // as a null entry.
            PayloadRegistrar.Entry entry = PayloadRegistrar.REGISTERED.get(type.id());
            assertNotNull(entry, type.id() + " registered");
            assertNotNull(entry.toServer(), type.id() + " handled on the server");
            // A client handler here would mean the payload was also registered for the other
            // direction.
            assertNull(entry.toClient(), type.id() + " not sent to clients");
        }
        for (CustomPacketPayload.Type<?> type : TO_CLIENT) {
            PayloadRegistrar.Entry entry = PayloadRegistrar.REGISTERED.get(type.id());
            assertNotNull(entry, type.id() + " registered");
            assertNotNull(entry.toClient(), type.id() + " handled on the client");
            assertNull(entry.toServer(), type.id() + " not sent to the server");
        }
    }
}

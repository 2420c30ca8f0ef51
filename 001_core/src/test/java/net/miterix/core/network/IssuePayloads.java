package net.miterix.core.network;

import net.miterix.core.network.packet.C2SAttunePressPacket;
import net.miterix.core.network.packet.C2SAttuneStartPacket;
import net.miterix.core.network.packet.C2SCalibratePacket;
import net.miterix.core.network.packet.C2SCinderAtlasClearSlotPacket;
import net.miterix.core.network.packet.C2SCinderAtlasRenameLoadoutPacket;
import net.miterix.core.network.packet.C2SCinderAtlasSetActiveLoadoutPacket;
import net.miterix.core.network.packet.C2SCinderAtlasSetActiveSlotPacket;
import net.miterix.core.network.packet.C2SCinderAtlasSetSlotTargetPacket;
import net.miterix.core.network.packet.C2SCinderClearTargetPacket;
import net.miterix.core.network.packet.C2SCinderCommitPacket;
import net.miterix.core.network.packet.C2SCinderSetTargetPacket;
import net.miterix.core.network.packet.C2SOpenCalibrationPacket;
import net.miterix.core.network.packet.C2SPlaceItemPacket;
import net.miterix.core.network.packet.C2SSelectSoundPacket;
import net.miterix.core.network.packet.C2SSoundMetadataPacket;
import net.miterix.core.network.packet.S2CAttuneResultPacket;
import net.miterix.core.network.packet.S2CAttuneStartPacket;
import net.miterix.core.network.packet.S2CCalibrationResultPacket;
import net.miterix.core.network.packet.S2CCinderCommitRejectedPacket;
import net.miterix.core.network.packet.S2CLandformZonesPacket;
import net.miterix.core.network.packet.S2COpenCalibrationPacket;
import net.miterix.core.network.packet.S2CPlaySoundPacket;
import net.miterix.core.network.packet.S2CPlayStreamPacket;
import net.miterix.core.network.packet.SelectChromaticCodePacket;
import net.miterix.core.network.packet.SelectColorPacket;
import net.miterix.core.shop.network.C2SAddShopEntryPacket;
import net.miterix.core.shop.network.C2SRemoveShopEntryPacket;
import net.miterix.core.shop.network.S2CShopSyncPacket;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * PhoenixNetwork is not in the build yet: the tests register the payloads its register names for the Cinder Core,
 * the spray can's colour, placed items, the shop, the jukebox, attunement, calibration and the landform zones, as it registers them, once.
 */
public final class IssuePayloads {
    private IssuePayloads() {}

    public static synchronized void register() {
        if (PayloadRegistrar.REGISTERED.containsKey(C2SPlaceItemPacket.TYPE.id())) return;
        PayloadRegistrar registrar = new PayloadRegistrar("1");
        registrar.playToServer(SelectColorPacket.TYPE, SelectColorPacket.STREAM_CODEC, (payload, context) -> SelectColorPacket.handle(payload, context));
        registrar.playToServer(SelectChromaticCodePacket.TYPE, SelectChromaticCodePacket.STREAM_CODEC,
                (payload, context) -> SelectChromaticCodePacket.handle(payload, context));
        registrar.playToClient(S2CShopSyncPacket.TYPE, S2CShopSyncPacket.STREAM_CODEC,
                (payload, context) -> S2CShopSyncPacket.handle(payload, context));
        registrar.playToServer(C2SPlaceItemPacket.TYPE, C2SPlaceItemPacket.STREAM_CODEC,
                (payload, context) -> C2SPlaceItemPacket.handle(payload, context));
        registrar.playToServer(C2SAddShopEntryPacket.TYPE, C2SAddShopEntryPacket.STREAM_CODEC,
                (payload, context) -> C2SAddShopEntryPacket.handle(payload, context));
        registrar.playToServer(C2SRemoveShopEntryPacket.TYPE, C2SRemoveShopEntryPacket.STREAM_CODEC,
                (payload, context) -> C2SRemoveShopEntryPacket.handle(payload, context));
        registrar.playToServer(C2SCinderSetTargetPacket.TYPE, C2SCinderSetTargetPacket.STREAM_CODEC,
                (payload, context) -> C2SCinderSetTargetPacket.handle(payload, context));
        registrar.playToServer(C2SCinderCommitPacket.TYPE, C2SCinderCommitPacket.STREAM_CODEC,
                (payload, context) -> C2SCinderCommitPacket.handle(payload, context));
        registrar.playToClient(S2CCinderCommitRejectedPacket.TYPE, S2CCinderCommitRejectedPacket.STREAM_CODEC,
                (payload, context) -> S2CCinderCommitRejectedPacket.handle(payload, context));
        registrar.playToServer(C2SCinderClearTargetPacket.TYPE, C2SCinderClearTargetPacket.STREAM_CODEC,
                (payload, context) -> C2SCinderClearTargetPacket.handle(payload, context));
        registrar.playToServer(C2SCinderAtlasSetSlotTargetPacket.TYPE, C2SCinderAtlasSetSlotTargetPacket.STREAM_CODEC,
                (payload, context) -> C2SCinderAtlasSetSlotTargetPacket.handle(payload, context));
        registrar.playToServer(C2SCinderAtlasClearSlotPacket.TYPE, C2SCinderAtlasClearSlotPacket.STREAM_CODEC,
                (payload, context) -> C2SCinderAtlasClearSlotPacket.handle(payload, context));
        registrar.playToServer(C2SCinderAtlasRenameLoadoutPacket.TYPE, C2SCinderAtlasRenameLoadoutPacket.STREAM_CODEC,
                (payload, context) -> C2SCinderAtlasRenameLoadoutPacket.handle(payload, context));
        registrar.playToServer(C2SCinderAtlasSetActiveLoadoutPacket.TYPE, C2SCinderAtlasSetActiveLoadoutPacket.STREAM_CODEC,
                (payload, context) -> C2SCinderAtlasSetActiveLoadoutPacket.handle(payload, context));
        registrar.playToServer(C2SCinderAtlasSetActiveSlotPacket.TYPE, C2SCinderAtlasSetActiveSlotPacket.STREAM_CODEC,
                (payload, context) -> C2SCinderAtlasSetActiveSlotPacket.handle(payload, context));
        registrar.playToClient(S2CLandformZonesPacket.TYPE, S2CLandformZonesPacket.STREAM_CODEC,
                (payload, context) -> S2CLandformZonesPacket.handle(payload, context));
        registrar.playToServer(C2SSelectSoundPacket.TYPE, C2SSelectSoundPacket.STREAM_CODEC,
                (payload, context) -> C2SSelectSoundPacket.handle(payload, context));
        registrar.playToServer(C2SSoundMetadataPacket.TYPE, C2SSoundMetadataPacket.STREAM_CODEC,
                (payload, context) -> C2SSoundMetadataPacket.handle(payload, context));
        registrar.playToClient(S2CPlaySoundPacket.TYPE, S2CPlaySoundPacket.STREAM_CODEC,
                (payload, context) -> S2CPlaySoundPacket.handle(payload, context));
        registrar.playToClient(S2CPlayStreamPacket.TYPE, S2CPlayStreamPacket.STREAM_CODEC,
                (payload, context) -> S2CPlayStreamPacket.handle(payload, context));
        registrar.playToServer(C2SAttuneStartPacket.TYPE, C2SAttuneStartPacket.STREAM_CODEC,
                (payload, context) -> C2SAttuneStartPacket.handle(payload, context));
        registrar.playToServer(C2SAttunePressPacket.TYPE, C2SAttunePressPacket.STREAM_CODEC,
                (payload, context) -> C2SAttunePressPacket.handle(payload, context));
        registrar.playToClient(S2CAttuneStartPacket.TYPE, S2CAttuneStartPacket.STREAM_CODEC,
                (payload, context) -> S2CAttuneStartPacket.handle(payload, context));
        registrar.playToClient(S2CAttuneResultPacket.TYPE, S2CAttuneResultPacket.STREAM_CODEC,
                (payload, context) -> S2CAttuneResultPacket.handle(payload, context));
        registrar.playToServer(C2SOpenCalibrationPacket.TYPE, C2SOpenCalibrationPacket.STREAM_CODEC,
                (payload, context) -> C2SOpenCalibrationPacket.handle(payload, context));
        registrar.playToServer(C2SCalibratePacket.TYPE, C2SCalibratePacket.STREAM_CODEC,
                (payload, context) -> C2SCalibratePacket.handle(payload, context));
        registrar.playToClient(S2COpenCalibrationPacket.TYPE, S2COpenCalibrationPacket.STREAM_CODEC,
                (payload, context) -> S2COpenCalibrationPacket.handle(payload, context));
        registrar.playToClient(S2CCalibrationResultPacket.TYPE, S2CCalibrationResultPacket.STREAM_CODEC,
                (payload, context) -> S2CCalibrationResultPacket.handle(payload, context));
    }
}

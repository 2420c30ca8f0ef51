package net.miterix.core.integration.gregpacks;

import net.miterix.core.integration.gregpacks.network.CPacketFluidInteract;
import net.miterix.core.integration.gregpacks.network.CPacketJetpackConfig;
import net.miterix.core.integration.gregpacks.network.CPacketKeyState;
import net.miterix.core.integration.gregpacks.network.CPacketMagnetConfig;
import net.miterix.core.integration.gregpacks.network.CPacketOpenOmniPack;
import net.miterix.core.integration.gregpacks.network.CPacketPackAction;
import net.miterix.core.integration.gregpacks.network.SPacketFluidSync;
import net.miterix.core.integration.gregpacks.network.SPacketJetpackThrust;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** GregPacksNetwork waits for the drone payloads it also registers: until then the tests register the pack's, as it does, once. */
final class PackPayloads {
    private PackPayloads() {}

    static synchronized void register() {
        if (PayloadRegistrar.REGISTERED.containsKey(CPacketOpenOmniPack.TYPE.id())) return;
        PayloadRegistrar r = new PayloadRegistrar("1");
        r.playToServer(CPacketOpenOmniPack.TYPE, CPacketOpenOmniPack.STREAM_CODEC, (msg, ctx) -> CPacketOpenOmniPack.handle(msg, ctx));
        r.playToServer(CPacketFluidInteract.TYPE, CPacketFluidInteract.STREAM_CODEC, (msg, ctx) -> CPacketFluidInteract.handle(msg, ctx));
        r.playToServer(CPacketPackAction.TYPE, CPacketPackAction.STREAM_CODEC, (msg, ctx) -> CPacketPackAction.handle(msg, ctx));
        r.playToServer(CPacketMagnetConfig.TYPE, CPacketMagnetConfig.STREAM_CODEC, (msg, ctx) -> CPacketMagnetConfig.handle(msg, ctx));
        r.playToServer(CPacketJetpackConfig.TYPE, CPacketJetpackConfig.STREAM_CODEC, (msg, ctx) -> CPacketJetpackConfig.handle(msg, ctx));
        r.playToClient(SPacketFluidSync.TYPE, SPacketFluidSync.STREAM_CODEC, (msg, ctx) -> SPacketFluidSync.handle(msg, ctx));
        r.playToClient(SPacketJetpackThrust.TYPE, SPacketJetpackThrust.STREAM_CODEC, (msg, ctx) -> SPacketJetpackThrust.handle(msg, ctx));
        r.playToServer(CPacketKeyState.TYPE, CPacketKeyState.STREAM_CODEC, (msg, ctx) -> CPacketKeyState.handle(msg, ctx));
    }
}

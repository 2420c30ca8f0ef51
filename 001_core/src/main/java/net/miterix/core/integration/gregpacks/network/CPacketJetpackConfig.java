/*
 * Carries a settings change for the Jetpack II module from the client to the server. The codec
 * writes the action as a byte and the value as an int. On the server, the handler finds the module
 * among the open OmniPack menu's upgrades and applies the setting through JetpackConfigHelper. It
 * then saves the upgrade inventory back to the pack and tells the menu to sync.
 */
package net.miterix.core.integration.gregpacks.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackInventory;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackMenu;
import net.miterix.core.integration.gregpacks.common.util.JetpackConfigHelper;

/**
 * Sets the Jetpack II module inside the open OmniPack, as {@link CPacketMagnetConfig} does the Magnet II.
 * <p>
 * Actions: 0 – speed, 1 – thrust; the value is kept within 1–5.
 */
public class CPacketJetpackConfig implements CustomPacketPayload {
    /**
     * Action codes. handle ignores any other value.
     */
    public static final int SPEED = 0;
    public static final int THRUST = 1;

    public static final Type<CPacketJetpackConfig> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c_packet_jetpack_config"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CPacketJetpackConfig> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> encode(msg, buf),
                    (RegistryFriendlyByteBuf buf) -> decode(buf));

    /**
     * action travels as one byte, so only the low 8 bits of a larger code survive encoding.
     */
    private final int action, value;

    public CPacketJetpackConfig(int action, int value) {
        this.action = action;
        this.value = value;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void encode(CPacketJetpackConfig msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.action);
        buf.writeInt(msg.value);
    }

    public static CPacketJetpackConfig decode(FriendlyByteBuf buf) {
        return new CPacketJetpackConfig(buf.readByte(), buf.readInt());
    }

    public static void handle(CPacketJetpackConfig msg, IPayloadContext ctx) {
        // The work is queued onto the main server thread, because menus and stacks are game state
        // and must not be touched from the network thread.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            // Ignored unless the sender has an OmniPack menu open, so only the pack being viewed
            // is changed.
            if (!(player.containerMenu instanceof OmniPackMenu menu)) return;

            OmniPackInventory upgrades = menu.getUpgradeInventory();
            ItemStack module = JetpackConfigHelper.findModule(upgrades);
            // When findModule gives an empty stack, there is nothing to change and nothing is
            // saved.
            if (module.isEmpty()) return;

            switch (msg.action) {
                case SPEED -> JetpackConfigHelper.setSpeed(module, msg.value);
                case THRUST -> JetpackConfigHelper.setThrust(module, msg.value);
                // An unknown action returns before saving, so nothing is written or synced.
                default -> { return; }
            }
            // setChanged writes the upgrade list back onto the pack stack. Without it, the edit to
            // module would stay only in this container. The sync comes after so the client sees
            // the saved state.
            upgrades.setChanged();
            menu.syncModuleChange();
        });
    }
}

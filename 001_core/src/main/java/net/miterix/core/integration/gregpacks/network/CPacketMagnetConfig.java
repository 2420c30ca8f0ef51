/*
 * Applies one magnet-setting change requested by the client to the Magnet Module in the upgrade
 * inventory of the OmniPack menu the player has open. The packet carries an action code and an int
 * value; encode and decode move them as a byte then an int, and handle makes the change on the
 * server's work queue. Nothing happens unless the sender is a server player with an OmniPackMenu
 * open and a module present. Each applied change marks the upgrade inventory changed, then asks
 * the menu to sync.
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
import net.miterix.core.configs.PhoenixConfigs;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackInventory;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackMenu;
import net.miterix.core.integration.gregpacks.common.util.MagnetConfigHelper;

/**
 * Mutates the Magnet Module inside the open OmniPack.
 * <p>
 * Actions:
 * <li>0 – range ± (value = step, clamped to ±64; result capped by the configured radius)
 * <li>1 – toggle filter
 * <li>2 – toggle whitelist/blacklist
 * <li>3 – set filter slot to carried stack
 * <li>4 – clear filter slot
 */
public class CPacketMagnetConfig implements CustomPacketPayload {
    /**
     * Action codes matched by the switch in handle; encode writes the code as one byte, which
     * holds each value listed here.
     */
    public static final int RANGE        = 0;
    public static final int TOGGLE_FILTER = 1;
    public static final int TOGGLE_MODE  = 2;
    public static final int SET_SLOT     = 3;
    public static final int CLEAR_SLOT   = 4;

    public static final Type<CPacketMagnetConfig> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c_packet_magnet_config"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CPacketMagnetConfig> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> encode(msg, buf),
                    (RegistryFriendlyByteBuf buf) -> decode(buf));

    /**
     * value is the range step for RANGE and the filter slot index for SET_SLOT and CLEAR_SLOT;
     * both toggles ignore it.
     */
    private final int action, value;

    public CPacketMagnetConfig(int action, int value) {
        this.action = action;
        this.value = value;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void encode(CPacketMagnetConfig msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.action);
        buf.writeInt(msg.value);
    }

    public static CPacketMagnetConfig decode(FriendlyByteBuf buf) {
        return new CPacketMagnetConfig(buf.readByte(), buf.readInt());
    }

    public static void handle(CPacketMagnetConfig msg, IPayloadContext ctx) {
        // enqueueWork runs the change on the server thread, so the menu and module stack are
        // touched on the same thread as the game tick.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            if (!(player.containerMenu instanceof OmniPackMenu menu)) return;

            OmniPackInventory upgrades = menu.getUpgradeInventory();
            ItemStack module = MagnetConfigHelper.findModule(upgrades);
            if (module.isEmpty()) return;

            int maxRange = PhoenixConfigs.INSTANCE.ModuleValues.magnetModule2Radius;
            switch (msg.action) {
                case RANGE -> {
                    // Clamp the delta, not the absolute range.
                    int delta = Math.max(-64, Math.min(64, msg.value));
                    // Worked example: value 100 with a current range of 10 gives delta 64, so
                    // setRange receives 74 along with the configured radius.
                    int cur   = MagnetConfigHelper.getRange(module, maxRange);
                    MagnetConfigHelper.setRange(module, cur + delta, maxRange);
                }
                case TOGGLE_FILTER ->
                    MagnetConfigHelper.setFilterOn(module, !MagnetConfigHelper.isFilterOn(module));
                case TOGGLE_MODE ->
                    MagnetConfigHelper.setWhitelist(module, !MagnetConfigHelper.isWhitelist(module));
                case SET_SLOT -> {
                    ItemStack carried = menu.getCarried();
                    // An empty cursor returns before setChanged and the sync, so nothing is sent.
                    if (carried.isEmpty()) return;
                    MagnetConfigHelper.setFilterItem(module, msg.value, carried);
                }
                case CLEAR_SLOT ->
                    MagnetConfigHelper.setFilterItem(module, msg.value, ItemStack.EMPTY);
                // Unknown action codes leave the module as it was and skip the sync below.
                default -> { return; }
            }
            // Reached only after a case that changed the module; every early return above skips
            // both this call and the sync.
            upgrades.setChanged();
            menu.syncModuleChange();
        });
    }
}

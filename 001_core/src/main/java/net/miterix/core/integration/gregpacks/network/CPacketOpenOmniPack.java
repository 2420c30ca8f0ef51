/*
 * Handles a client request to open the player's OmniPack on the server, sent with an empty
 * payload. handle checks places in a fixed order and stops at the first stack that getTier
 * recognises as a pack: the chest armour slot, then the Curios "back" slots when Curios is loaded,
 * otherwise every slot of the player inventory. The stack, its tier and its inventory index go to
 * OpenPackHelper.open. encode writes nothing and decode builds a fresh instance, so the packet's
 * arrival is the whole message.
 */
package net.miterix.core.integration.gregpacks.network;

import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.gregpacks.common.inventory.OpenPackHelper;
import net.miterix.core.integration.gregpacks.common.item.OmniPackItem;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;
import net.miterix.core.integration.gregpacks.common.registry.OmniPackBlockItem;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * The client asks "open my equipped OmniPack" and the server looks for the
 * pack (chest slot, then Curios back slot or the player inventory) and opens it.
 */
public class CPacketOpenOmniPack implements CustomPacketPayload {
    public static final Type<CPacketOpenOmniPack> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c_packet_open_omni_pack"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CPacketOpenOmniPack> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> encode(msg, buf),
                    (RegistryFriendlyByteBuf buf) -> decode(buf));

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void encode(CPacketOpenOmniPack msg, FriendlyByteBuf buf) {}

    public static CPacketOpenOmniPack decode(FriendlyByteBuf buf) {
        return new CPacketOpenOmniPack();
    }

    public static void handle(CPacketOpenOmniPack msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null)
                return;

            Inventory playerInv = player.getInventory();
            // Inventory.getItem indexes the main items first and armour after them, so 36 main
            // slots plus CHEST index 2 gives 38, the chest slot.
            int chestIndex = playerInv.items.size() + EquipmentSlot.CHEST.getIndex();
            ItemStack chestStack = playerInv.getItem(chestIndex);
            OmniPackTier chestTier = getTier(chestStack);

            // 1. Vanilla chest slot
            if (chestTier != null) {
                OpenPackHelper.open(player, chestStack, chestTier, chestIndex);
            }
            // 2. Curios back slot (only if Curios loaded)
            else if (ModList.get().isLoaded("curios")) {
                CuriosApi.getCuriosInventory(player).ifPresent(inv -> {
                    Map<String, ICurioStacksHandler> slots = inv.getCurios();
                    // A player whose Curios inventory has no "back" slot type gets nothing opened.
                    if (!slots.containsKey("back"))
                        return;

                    IDynamicStackHandler handler = slots.get("back").getStacks();

                    for (int i = 0; i < handler.getSlots(); i++) {
                        ItemStack stack = handler.getStackInSlot(i);
                        OmniPackTier tier = getTier(stack);

                        if (tier != null) {
                            // -1 goes in place of an inventory index because this stack lives in
                            // the Curios handler, not the player inventory; the return stops at
                            // the first pack.
                            OpenPackHelper.open(player, stack, tier, -1);
                            return;
                        }
                    }
                });
            }
            // 3. Without Curios: search player inventory
            else {
                // Walks every container slot in index order and opens the first pack found,
                // passing its index.
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    ItemStack stack = player.getInventory().getItem(i);
                    OmniPackTier tier = getTier(stack);

                    if (tier != null) {
                        OpenPackHelper.open(player, stack, tier, i);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Gives the tier for both the item form and the block-item form of the pack, and null for any
     * other stack, which callers read as "no pack here".
     */
    private static OmniPackTier getTier(ItemStack stack) {
        if (stack.getItem() instanceof OmniPackItem packItem)
            return packItem.getTier();
        if (stack.getItem() instanceof OmniPackBlockItem blockItem)
            return blockItem.getBlock().getTier();
        return null;
    }
}

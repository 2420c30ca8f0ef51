package net.miterix.core.integration.gregpacks.common.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.integration.gregpacks.common.block.OmniPackBlockEntity;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;

import org.jetbrains.annotations.Nullable;

/** Opens a pack's menu for a player; the client's side is made from the pack stack, its tier and its slot. */
public final class OpenPackHelper {
    private OpenPackHelper() {}

    /** @param slot the player-inventory slot the pack sits in, or -1 for a curio slot */
    public static void open(ServerPlayer player, ItemStack pack, OmniPackTier tier, int slot) {
        open(player, pack, tier, slot, null);
    }

    public static void open(ServerPlayer player, ItemStack pack, OmniPackTier tier, int slot, @Nullable OmniPackBlockEntity placed) {
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new OmniPackMenu(id, inventory, pack, tier, slot, placed),
                pack.getHoverName()), buf -> {
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, pack);
            buf.writeVarInt(tier.ordinal());
            buf.writeVarInt(slot);
        });
    }
}

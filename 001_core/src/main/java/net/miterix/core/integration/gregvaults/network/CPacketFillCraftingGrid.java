/*
 * Applies a recipe transfer from the client to the vault terminal. The codec sends an optional
 * recipe id and nine template stacks. On the server, the handler first empties the session's grid
 * back into the vault, with overflow going to the player's inventory. It then indexes the vault by
 * item and pulls one item for each template slot. Both phases run between beginGridBulkUpdate and
 * endGridBulkUpdate. The end call sits in finally, so the session leaves bulk mode even if a step
 * throws.
 */
package net.miterix.core.integration.gregvaults.network;

import java.util.ArrayDeque;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.gregvaults.mui.VaultMenu;
import net.miterix.core.integration.gregvaults.mui.VaultSession;

import org.jetbrains.annotations.Nullable;

/**
 * Client to server: a recipe viewer's transfer into the open vault terminal. The grid's stacks go back into the vault
 * (what does not fit, to the player), then each grid slot takes one of its template's item from the vault.
 */
public class CPacketFillCraftingGrid implements CustomPacketPayload {
    public static final Type<CPacketFillCraftingGrid> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c_packet_fill_crafting_grid"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CPacketFillCraftingGrid> STREAM_CODEC = StreamCodec.of((buf, msg) -> {
        // The presence flag goes first, so a null recipeId costs one byte and the decoder knows
        // whether to read an id.
        buf.writeBoolean(msg.recipeId != null);
        if (msg.recipeId != null) buf.writeResourceLocation(msg.recipeId);
        // Writes every element of template, while the decoder reads exactly nine. The array
        // therefore needs nine entries for both ends to line up.
        for (ItemStack stack : msg.template) ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
    }, buf -> {
        ResourceLocation id = buf.readBoolean() ? buf.readResourceLocation() : null;
        ItemStack[] template = new ItemStack[9];
        // The optional codec allows empty stacks, which mark blank grid slots.
        for (int i = 0; i < 9; i++) template[i] = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        return new CPacketFillCraftingGrid(id, template);
    });

    @Nullable
    private final ResourceLocation recipeId;
    private final ItemStack[] template;

    public CPacketFillCraftingGrid(@Nullable ResourceLocation recipeId, ItemStack[] template) {
        this.recipeId = recipeId;
        this.template = template;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(CPacketFillCraftingGrid msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Drops the packet unless the sender is looking at a vault terminal.
            if (!(ctx.player() instanceof ServerPlayer player) || !(player.containerMenu instanceof VaultMenu menu)) return;
            VaultSession session = menu.session();
            ItemStackHandler storage = session.access.storage();
            // With no storage behind the session, the grid is left untouched.
            if (storage == null) return;
            session.beginGridBulkUpdate();
            try {
                for (int i = 0; i < 9; i++) {
                    // removeItemNoUpdate takes the stack out without a change callback. Example:
                    // if the vault only has room for 59 of 64 cobblestone, 5 come back and go to
                    // the player.
                    ItemStack back = session.insertIntoVault(session.grid.removeItemNoUpdate(i));
                    if (!back.isEmpty()) player.getInventory().placeItemBackInInventory(back);
                }
                // Built after the grid is emptied, so the stacks just returned count among the
                // sources.
                Map<Item, ArrayDeque<Integer>> vault = session.buildVaultSlotMap();
                for (int i = 0; i < 9; i++) {
                    ArrayDeque<Integer> sources = vault.get(msg.template[i].getItem());
                    // Empty template slots fail the loop condition at once. Otherwise source slots
                    // are tried in queue order until one gives an item, and each grid slot gets at
                    // most one.
                    while (!msg.template[i].isEmpty() && sources != null && !sources.isEmpty()) {
                        // The false argument means the item is really removed. A slot that gives
                        // nothing, for example because earlier grid slots drained it, is polled
                        // from the queue and the next one is tried.
                        ItemStack taken = storage.extractItem(sources.peek(), 1, false);
                        if (taken.isEmpty()) sources.poll();
                        else {
                            session.grid.setItem(i, taken);
                            // A slot that gave an item stays at the head of the queue. Example: a
                            // slot with 3 planks feeds three grid cells and is polled on the
                            // fourth try.
                            break;
                        }
                    }
                }
            } finally {
                session.endGridBulkUpdate();
            }
        });
    }
}

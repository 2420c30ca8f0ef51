/*
 * Checks on the server that the held Cinder Core may build its target, then builds it. The handler
 * checks the item in the named hand, the player's build permission and the core's schema. It then
 * tallies the core's stock against the schema's block counts and either answers with a rejection
 * naming each shortfall or calls build. Build walks the pattern and places one block for each item
 * it manages to take from the stock.
 */
package net.miterix.core.network.packet;

import java.util.ArrayList;
import java.util.List;

import com.gregtechceu.gtceu.api.mui.MultiblockSchemaInfo;

import it.unimi.dsi.fastutil.objects.Reference2IntMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.miterix.core.common.item.cinder.CinderCoreItem;
import net.miterix.core.common.item.cinder.CinderSchemaData;
import net.miterix.core.network.PacketCodecs;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server: build the held Cinder Core's target at {@code origin} from its stock. Refused, with
 * {@link S2CCinderCommitRejectedPacket}, when the core has no target or, unless forced, its stock falls short of the
 * schema; a forced build places what the stock covers.
 */
public record C2SCinderCommitPacket(InteractionHand hand, BlockPos origin, boolean force) implements CustomPacketPayload {

    public static final Type<C2SCinderCommitPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_cinder_commit_packet"));

    /**
     * The hand travels as its enum ordinal, then the origin, then the force flag, matching the
     * record's constructor order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SCinderCommitPacket> STREAM_CODEC = StreamCodec.composite(
            PacketCodecs.enumOrdinal(InteractionHand.class), C2SCinderCommitPacket::hand,
            BlockPos.STREAM_CODEC, C2SCinderCommitPacket::origin,
            ByteBufCodecs.BOOL, C2SCinderCommitPacket::force,
            C2SCinderCommitPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SCinderCommitPacket msg, IPayloadContext ctx) {
        // Queued so the held stack and the world are read and changed on the main server thread.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            ItemStack core = player.getItemInHand(msg.hand);
            // A request naming a hand that no longer holds a Cinder Core ends here without any
            // reply.
            if (!(core.getItem() instanceof CinderCoreItem)) return;
            // A player whose abilities forbid building is refused silently, before any schema
            // work.
            if (!player.mayBuild()) return;
            MultiblockSchemaInfo info = CinderSchemaData.resolveSchema(core);
            if (info == null) {
                PacketDistributor.sendToPlayer(player, new S2CCinderCommitRejectedPacket("The core has no target.", false));
                return;
            }
            Reference2IntMap<Item> stocked = CinderSchemaData.tallyStocked(core);
            List<String> missing = new ArrayList<>();
            info.getBlockCounts().forEach((block, count) -> {
                // Each schema block is matched by its item form: if the schema needs 12 of a block
                // and the stock tallies 9, the entry reads "3 " and the block's name.
                int have = stocked.getInt(block.asItem());
                if (have < count) missing.add((count - have) + " " + block.getName().getString());
            });
            // With force set, the shortfall is ignored and build places only the cells the stock
            // can cover.
            if (!missing.isEmpty() && !msg.force) {
                PacketDistributor.sendToPlayer(player,
                        new S2CCinderCommitRejectedPacket("Not enough materials: " + String.join(", ", missing), true));
                return;
            }
            build(player, core, info, msg.origin);
        });
    }

    /** Places the pattern's blocks from the stock, slice by slice along z, row by row up, column by column along x. */
    private static void build(ServerPlayer player, ItemStack core, MultiblockSchemaInfo info, BlockPos origin) {
        CinderCoreItem.StockedMaterialsHandler stock = new CinderCoreItem.StockedMaterialsHandler(core);
        List<String[]> slices = info.getPattern().getSlices();
        // The slice index is the z offset from the origin, the string index within a slice is y,
        // and the character index is x, with no turn for the player's facing.
        for (int z = 0; z < slices.size(); z++) {
            for (int y = 0; y < slices.get(z).length; y++) {
                String row = slices.get(z)[y];
                for (int x = 0; x < row.length(); x++) {
                    Block block = info.blockAt(row.charAt(x));
                    BlockPos pos = origin.offset(x, y, z);
                    // A cell is filled only when its character maps to a block, the player may
                    // interact there, the block already there can be replaced, and one item was
                    // taken. Any other cell is skipped silently, so a forced build can leave gaps.
                    if (block != null && player.mayInteract(player.level(), pos)
                            && player.level().getBlockState(pos).canBeReplaced() && take(stock, block.asItem())) {
                        player.level().setBlockAndUpdate(pos, block.defaultBlockState());
                    }
                }
            }
        }
    }

    private static boolean take(CinderCoreItem.StockedMaterialsHandler stock, Item item) {
        // Only the first slot holding the item is tried; the result is false when no slot holds it
        // or when extracting from that slot yields nothing.
        for (int slot = 0; slot < stock.getSlots(); slot++) {
            if (stock.getStackInSlot(slot).is(item)) return !stock.extractItem(slot, 1, false).isEmpty();
        }
        return false;
    }
}

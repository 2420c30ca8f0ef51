/*
 * Carries a clicked block position, face and hit point from client to server and places one of the
 * player's main-hand items against that face. The handler queues the work and passes it to place
 * only for a server player. place runs early-return checks on the hand, the block, reach,
 * interaction and the space in front of the face. It then gathers the placed items already on this
 * face through origin and enforces MAX_PER_FACE. It picks the free slot nearest the hit point,
 * spawns the entity, consumes the item and reports the placement.
 */
package net.miterix.core.network.packet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.common.entity.PlacedItemEntity;
import net.miterix.core.integration.chronicles.ChroniclesLink;
import net.miterix.core.network.PacketCodecs;

/**
 * Client -> server placement of a {@link PlacedItemEntity} from the player's main hand.
 * Server-authoritative: reach / protection / density checks run, the held
 * item is consumed on success (creative keeps it).
 */
public record C2SPlaceItemPacket(BlockPos pos, Direction face, Vec3 hit) implements CustomPacketPayload {

    public static final Type<C2SPlaceItemPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2s_place_item"));

    /**
     * Position, face (as an enum ordinal) and hit vector are written and read in this order, and
     * the decoded values go to the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SPlaceItemPacket> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, C2SPlaceItemPacket::pos,
                    PacketCodecs.enumOrdinal(Direction.class), C2SPlaceItemPacket::face,
                    PacketCodecs.VEC3, C2SPlaceItemPacket::hit,
                    C2SPlaceItemPacket::new);

    /** At most this many placed items on one block face. */
    public static final int MAX_PER_FACE = 3;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SPlaceItemPacket msg, IPayloadContext ctx) {
        // Queued so the world is read and changed on the main thread rather than the network
        // thread.
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            // A null or non-server player is ignored without any reply.
            if (player instanceof ServerPlayer sp) place(sp, msg);
        });
    }

    private static void place(ServerPlayer player, C2SPlaceItemPacket msg) {
        ItemStack held = player.getMainHandItem();
        // An empty hand would place nothing, and spectators may not place.
        if (held.isEmpty() || player.isSpectator()) return;

        ServerLevel level = player.serverLevel();
        // Loaded is checked first so the block state is read only from a loaded chunk; an air
        // block has nothing to hold an item.
        if (!level.isLoaded(msg.pos) || level.getBlockState(msg.pos).isAir()) return;
        // Reach: within 8 blocks of the clicked block's center.
        if (player.distanceToSqr(Vec3.atCenterOf(msg.pos)) > 8.0 * 8.0) return;
        // Uses the server's protection check for this position.
        if (!player.mayInteract(level, msg.pos)) return;
        // The space in front of the clicked face must not be a full solid block.
        if (level.getBlockState(msg.pos.relative(msg.face)).isSolidRender(level, msg.pos.relative(msg.face))) return;

        // Existing items on this block face.
        List<PlacedItemEntity> onFace = new ArrayList<>();
        // The block's cube grown by 0.1 on every side, so it also reaches entities sitting just
        // outside any of its faces; the test below keeps only those on this face of this block.
        for (PlacedItemEntity e : level.getEntitiesOfClass(PlacedItemEntity.class,
                new AABB(msg.pos).inflate(0.1))) {
            if (e.face() == msg.face && origin(e).equals(msg.pos)) onFace.add(e);
        }
        // With 3 items already on the face, a fourth is refused with an action-bar message.
        if (onFace.size() >= MAX_PER_FACE) {
            player.displayClientMessage(
                    Component.literal("Only " + MAX_PER_FACE + " items fit on one side of a block."), true);
            return;
        }

        // Nearest free slot to where the player clicked.
        Vec3 best = null;
        // Each candidate position comes from PlacedItemEntity.slot for this block, face and slot
        // index.
        for (int slot = 0; slot < PlacedItemEntity.SLOT_COUNT; slot++) {
            Vec3 slotPos = PlacedItemEntity.slot(msg.pos, msg.face, slot);
            boolean taken = false;
            for (PlacedItemEntity e : onFace) {
                // A slot counts as taken when an existing entity lies within 0.1 block of it
                // (squared distance under 0.01).
                if (e.position().distanceToSqr(slotPos) < 0.01) taken = true;
            }
            if (taken) continue;
            // Keeps the free slot with the smallest squared distance to the hit point; because the
            // test is strict, a tie keeps the lower slot index.
            if (best == null || slotPos.distanceToSqr(msg.hit) < best.distanceToSqr(msg.hit)) best = slotPos;
        }
        // best stays null only when every slot is taken or there are none.
        if (best == null) {
            player.displayClientMessage(Component.literal("No room left on that side."), true);
            return;
        }

        // The entity gets its own one-item stack, separate from the stack in the hand.
        ItemStack one = held.copyWithCount(1);
        level.addFreshEntity(PlacedItemEntity.create(level, one, msg.face, best));
        // The hand shrinks only after the entity has been added; creative players keep the item.
        if (!player.isCreative()) held.shrink(1);
        // The event carries the item's registry id as text.
        ChroniclesLink.fire(player, "phoenixcore:placed_item/placed",
                ChroniclesLink.data("item",
                        BuiltInRegistries.ITEM
                                .getKey(one.getItem()).toString()));
        // A null player makes the sound audible to everyone nearby, the placer included.
        level.playSound(null, msg.pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    /** The block a placed entity is sitting against. */
    private static BlockPos origin(PlacedItemEntity e) {
        // Steps 0.05 back against the face normal to find the supporting block: an entity at y
        // 1.02 on the UP face of a block at y 0 maps to y 0.97, so its origin is that block.
        return BlockPos.containing(e.position().subtract(
                e.face().getStepX() * 0.05, e.face().getStepY() * 0.05, e.face().getStepZ() * 0.05));
    }
}

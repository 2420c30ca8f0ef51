/*
 * Sets the multiblock target of a Cinder Core held in the given hand, naming it by machine
 * registry id. On the server thread the handler checks that the held item is a Cinder Core. It
 * then resolves the id through GregTech's machine registry and writes the definition onto the
 * stack with CinderSchemaData.setTarget only when it is a multiblock definition.
 */
package net.miterix.core.network.packet;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.common.item.cinder.CinderCoreItem;
import net.miterix.core.common.item.cinder.CinderSchemaData;
import net.miterix.core.network.PacketCodecs;

public record C2SCinderSetTargetPacket(InteractionHand hand, ResourceLocation targetId)
    implements CustomPacketPayload {

    public static final Type<C2SCinderSetTargetPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_cinder_set_target_packet"));

    /**
     * The codec writes the hand ordinal, then the target id as a resource location.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SCinderSetTargetPacket> STREAM_CODEC =
        StreamCodec.composite(
            PacketCodecs.enumOrdinal(InteractionHand.class), C2SCinderSetTargetPacket::hand,
            ResourceLocation.STREAM_CODEC, C2SCinderSetTargetPacket::targetId,
            C2SCinderSetTargetPacket::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SCinderSetTargetPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) return;
            ItemStack stack = player.getItemInHand(msg.hand);
            if (!(stack.getItem() instanceof CinderCoreItem)) return;

            // The registry lookup happens on the server, so the client only ever supplies an id.
            MachineDefinition def = GTRegistries.MACHINES.get(msg.targetId);
            // Unknown ids and non-multiblock machines fall through here without changing the
            // stack.
            if (!(def instanceof MultiblockMachineDefinition multiblock)) return;

            // Unlike the atlas variant, the target is written directly onto the core stack rather
            // than into a slot tag.
            CinderSchemaData.setTarget(stack, multiblock);
        });
    }
}

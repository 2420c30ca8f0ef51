/*
 * Assigns a multiblock target to one slot of one loadout in a held Cinder Atlas. The client names
 * the target by a machine registry id. The server first checks that the held item is a Cinder
 * Atlas. It then looks the id up in GregTech's machine registry and accepts only multiblock
 * definitions. Only after both checks pass does it create or fetch the slot's tag and write the
 * target into it with CinderSchemaData.setTarget.
 */
package net.miterix.core.network.packet;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.common.item.cinder.CinderAtlasData;
import net.miterix.core.common.item.cinder.CinderAtlasItem;
import net.miterix.core.common.item.cinder.CinderSchemaData;
import net.miterix.core.network.PacketCodecs;

public record C2SCinderAtlasSetSlotTargetPacket(InteractionHand hand, int loadoutIndex, int slotIndex,
        ResourceLocation targetId) implements CustomPacketPayload {

    public static final Type<C2SCinderAtlasSetSlotTargetPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_cinder_atlas_set_slot_target_packet"));

    /**
     * Four fields are written in order: hand ordinal, loadout index varint, slot index varint,
     * then the target's resource location.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SCinderAtlasSetSlotTargetPacket> STREAM_CODEC =
            StreamCodec.composite(
                    PacketCodecs.enumOrdinal(InteractionHand.class),
                    C2SCinderAtlasSetSlotTargetPacket::hand,
                    ByteBufCodecs.VAR_INT,
                    C2SCinderAtlasSetSlotTargetPacket::loadoutIndex,
                    ByteBufCodecs.VAR_INT,
                    C2SCinderAtlasSetSlotTargetPacket::slotIndex,
                    ResourceLocation.STREAM_CODEC,
                    C2SCinderAtlasSetSlotTargetPacket::targetId,
                    C2SCinderAtlasSetSlotTargetPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SCinderAtlasSetSlotTargetPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) return;
            ItemStack stack = player.getItemInHand(msg.hand);
            if (!(stack.getItem() instanceof CinderAtlasItem)) return;

            // The id is resolved on the server rather than trusting a definition from the client.
            MachineDefinition def = GTRegistries.MACHINES.get(msg.targetId);
            // An id that resolves to nothing, or to a single-block machine, fails this test and
            // the packet does nothing.
            if (!(def instanceof MultiblockMachineDefinition multiblock)) return;

            // The slot tag is created only after validation, so a rejected id leaves the atlas
            // untouched. The loadout and slot indices go to getOrCreateSlotTag unchecked.
            CinderSchemaData.setTarget(CinderAtlasData.getOrCreateSlotTag(stack, msg.loadoutIndex, msg.slotIndex),
                    multiblock);
        });
    }
}

/*
 * Pushes two server tables to the client: the plasma recipe list and the tints as id-to-tint
 * entries. decode and encode mirror each other field by field, and tints mark their nullable fluid
 * and tag ids with a boolean flag. The handler replaces the StellarPlasma and StellarTint client
 * copies first and only then reloads EMI.
 */
package net.miterix.core.network.packet;

import dev.emi.emi.runtime.EmiReloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeState;
import net.miterix.core.common.machine.multiblock.stellar.StellarPlasma;
import net.miterix.core.common.machine.multiblock.stellar.StellarTint;

/** Server → client push of the stellar-forge tables, applied to the
 *  {@link StellarPlasma}/{@link StellarTint} client copies, then an EMI reload (when EMI
 *  is loaded) so its categories re-read the fresh tables. */
public record S2CStellarDataPacket(List<StellarPlasma.Recipe> plasmas, List<Map.Entry<ResourceLocation, StellarTint.Tint>> tints)
        implements CustomPacketPayload {

    public static final Type<S2CStellarDataPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2c_stellar_data"));
    /**
     * StreamCodec.of takes the encoder (buffer, value) first and the decoder second.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CStellarDataPacket> STREAM_CODEC = StreamCodec.of(S2CStellarDataPacket::encode, S2CStellarDataPacket::decode);

    private static S2CStellarDataPacket decode(RegistryFriendlyByteBuf buf) {
        List<StellarPlasma.Recipe> plasmas = new ArrayList<>();
        int n = buf.readVarInt();
        for (int i = 0; i < n; i++) {
            // Java evaluates constructor arguments left to right, so these inline reads consume
            // the eleven recipe fields in exactly the order encode writes them. The stage is
            // rebuilt from its varint ordinal.
            plasmas.add(new StellarPlasma.Recipe(buf.readResourceLocation(), buf.readResourceLocation(), buf.readUtf(),
                StellarForgeState.Stage.values()[buf.readVarInt()],
                buf.readFloat(), buf.readFloat(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(), buf.readDouble(), buf.readFloat()));
        }
        List<Map.Entry<ResourceLocation, StellarTint.Tint>> tints = new ArrayList<>();
        int m = buf.readVarInt();
        for (int i = 0; i < m; i++) {
            ResourceLocation id = buf.readResourceLocation();
            // Each optional id is preceded by a presence flag and becomes null when the flag is
            // false. For example, a tint with a fluid but no tag is sent as true, the fluid id,
            // then false.
            ResourceLocation fluid = buf.readBoolean() ? buf.readResourceLocation() : null;
            ResourceLocation tag = buf.readBoolean() ? buf.readResourceLocation() : null;
            // The trailing reads follow encode: amount as a varint, color as a fixed four-byte
            // int, then the star and blackHole flags, evaluated left to right.
            tints.add(Map.entry(id, new StellarTint.Tint(fluid, tag, buf.readVarInt(), buf.readInt(),
                buf.readBoolean(), buf.readBoolean())));
        }
        return new S2CStellarDataPacket(plasmas, tints);
    }

    private static void encode(RegistryFriendlyByteBuf buf, S2CStellarDataPacket pkt) {
        List<StellarPlasma.Recipe> plasmas = pkt.plasmas;
        List<Map.Entry<ResourceLocation, StellarTint.Tint>> tints = pkt.tints;
        // Plasmas are written as a count followed by each recipe's fields. The tints section
        // follows the same count-then-entries layout.
        buf.writeVarInt(plasmas.size());
        for (StellarPlasma.Recipe r : plasmas) {
            buf.writeResourceLocation(r.id());
            buf.writeResourceLocation(r.fluid());
            buf.writeUtf(r.name());
            buf.writeVarInt(r.body().ordinal());
            buf.writeFloat(r.heatMin());
            buf.writeFloat(r.heatMax());
            buf.writeDouble(r.minMass());
            buf.writeDouble(r.rate());
            buf.writeFloat(r.damageStability());
            buf.writeDouble(r.damageMass());
            buf.writeFloat(r.damageHeat());
        }
        buf.writeVarInt(tints.size());
        for (Map.Entry<ResourceLocation, StellarTint.Tint> e : tints) {
            StellarTint.Tint t = e.getValue();
            buf.writeResourceLocation(e.getKey());
            // The flag is written before the optional id, and the id itself is written only when
            // present, matching the conditional reads in decode.
            buf.writeBoolean(t.fluid() != null);
            if (t.fluid() != null) buf.writeResourceLocation(t.fluid());
            buf.writeBoolean(t.tag() != null);
            if (t.tag() != null) buf.writeResourceLocation(t.tag());
            buf.writeVarInt(t.amount());
            buf.writeInt(t.color());
            buf.writeBoolean(t.star());
            buf.writeBoolean(t.blackHole());
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Both client copies are replaced before the reload, so EMI categories read the new tables.
     * There is no distribution check here.
     */
    public static void handle(S2CStellarDataPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            StellarPlasma.setClientCopy(msg.plasmas);
            StellarTint.setClientCopy(msg.tints);
            // EMI classes are only touched when the mod is loaded. Any error from the reload is
            // caught and discarded, so the tables stay applied either way.
            if (ModList.get().isLoaded("emi")) {
                try {
                    EmiReloadManager.reload();
                } catch (Throwable ignored) {
                }
            }
        });
    }
}

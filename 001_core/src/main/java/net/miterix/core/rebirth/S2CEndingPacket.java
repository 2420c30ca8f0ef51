/*
 * Carries one ending's id, title, animatic lines and two accent values from server to client. All
 * text is resolved on the server, either from the player's team via Endings.resolve or from an
 * Ending passed in, and the client only stores the decoded record through ClientEnding.
 */
package net.miterix.core.rebirth;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.conflux.common.ending.Ending;
import net.miterix.conflux.common.ending.Endings;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.miterix.core.client.gui.forge.ClientEnding;

public record S2CEndingPacket(String id, String title, List<String> lines, int accent, int accent2)
        implements CustomPacketPayload {

    public static final Type<S2CEndingPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2c_ending"));

    // The strings are resolved server-side and sent as-is; at most 8 lines.
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CEndingPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, S2CEndingPacket::id,
            ByteBufCodecs.STRING_UTF8, S2CEndingPacket::title,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list(8)), S2CEndingPacket::lines,
            ByteBufCodecs.VAR_INT, S2CEndingPacket::accent,
            ByteBufCodecs.VAR_INT, S2CEndingPacket::accent2,
            S2CEndingPacket::new);

    /**
     * The registrar matches incoming payloads to this codec and handler by the TYPE returned here.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Looks up the ending for the player's own team in their level, then builds the packet through
     * the two-argument overload.
     */
    public static S2CEndingPacket of(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        return of(level.getServer(), Endings.resolve(level, ResearchTeamHelper.getTeamId(player)));
    }

    /** A packet for an explicitly given ending. */
    public static S2CEndingPacket of(MinecraftServer server, Ending ending) {
        // Title and animatic lines come from the server's Endings.text, so the client needs no
        // lookup of its own.
        Endings.Text text = Endings.text(server, ending);
        // The main accent is taken from the ending's "to" side.
        int accent = Endings.accent(ending.to());
        // An ending whose "from" is null uses the main accent for both.
        int accent2 = Endings.accent(ending.from() != null ? ending.from() : ending.to());
        // The animatic list becomes lines, which the codec caps at 8 entries.
        return new S2CEndingPacket(ending.id(), text.title(), text.animatic(), accent, accent2);
    }

    public static void send(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, of(player));
    }

    /**
     * Registered with playToClient, so this runs only on the receiving client.
     */
    public static void handle(S2CEndingPacket msg, IPayloadContext ctx) {
        // enqueueWork moves ClientEnding.set off the network thread onto the client's main thread.
        ctx.enqueueWork(() -> ClientEnding.set(msg));
    }
}

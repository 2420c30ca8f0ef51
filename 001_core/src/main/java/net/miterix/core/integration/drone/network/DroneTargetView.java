package net.miterix.core.integration.drone.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * One target of a drone controller as the client sees it: where it is, whether the controller can drive it, whether
 * it is enabled, its reported state ({@code WORKING}, {@code WAITING}, {@code SUSPEND} or idle), its group and
 * priority, and its recipe progress.
 */
public record DroneTargetView(BlockPos pos, boolean controllable, boolean workingEnabled, String status,
        String groupName, int priority, int progress, int duration) {

    public static void encodeList(List<DroneTargetView> targets, RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(targets.size());
        for (DroneTargetView t : targets) {
            buf.writeBlockPos(t.pos);
            buf.writeBoolean(t.controllable);
            buf.writeBoolean(t.workingEnabled);
            buf.writeUtf(t.status, 16);
            buf.writeUtf(t.groupName, 64);
            buf.writeVarInt(t.priority);
            buf.writeVarInt(t.progress);
            buf.writeVarInt(t.duration);
        }
    }

    public static List<DroneTargetView> decodeList(RegistryFriendlyByteBuf buf) {
        int n = buf.readVarInt();
        List<DroneTargetView> targets = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            targets.add(new DroneTargetView(buf.readBlockPos(), buf.readBoolean(), buf.readBoolean(), buf.readUtf(16),
                    buf.readUtf(64), buf.readVarInt(), buf.readVarInt(), buf.readVarInt()));
        }
        return targets;
    }
}

package net.miterix.conflux.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.conflux.api.ConfluxHooks;

import org.jetbrains.annotations.Nullable;

/** Stand-in: Conflux's world events, handed to {@link ConfluxHooks#sink}. */
public final class ConfluxWorld {
    private ConfluxWorld() {}

    public static void fire(ServerPlayer player, String id, @Nullable CompoundTag data) {
        if (ConfluxHooks.sink != null) ConfluxHooks.sink.fire(player, id, data);
    }

    /** An event's data from key, value pairs (strings and numbers). */
    public static CompoundTag data(Object... keyValues) {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String key = String.valueOf(keyValues[i]);
            Object value = keyValues[i + 1];
            if (value instanceof Integer n) tag.putInt(key, n);
            else if (value instanceof Long n) tag.putLong(key, n);
            else if (value instanceof Number n) tag.putDouble(key, n.doubleValue());
            else if (value instanceof Boolean b) tag.putBoolean(key, b);
            else tag.putString(key, String.valueOf(value));
        }
        return tag;
    }
}

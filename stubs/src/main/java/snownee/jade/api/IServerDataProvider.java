package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;

/** Stand-in: on the server, writes what the client's tooltip needs of the looked-at thing. */
public interface IServerDataProvider<T> extends IJadeProvider {
    void appendServerData(CompoundTag data, T accessor);
}

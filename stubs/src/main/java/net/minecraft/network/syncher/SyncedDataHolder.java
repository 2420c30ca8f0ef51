package net.minecraft.network.syncher;

/** Stand-in: what owns synced data and hears when a value changes. */
public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> key);
}

package com.gregtechceu.gtceu.api.sync_system;

import java.lang.reflect.Field;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in: a machine's synced fields. The client's copy of the machine (in the integrated server's client level,
 * at the same position) takes every synced field as it loads, and a field marked dirty on the server afterwards.
 * A trait's holder syncs the trait's fields into the same trait of the copy.
 */
public class SyncDataHolder {
    private final MetaMachine machine;
    private final Object owner;

    public SyncDataHolder(MetaMachine machine) {
        this(machine, machine);
    }

    /** The synced fields of {@code owner}, the machine or one of its traits. */
    public SyncDataHolder(MetaMachine machine, Object owner) {
        this.machine = machine;
        this.owner = owner;
    }

    /** Sends the synced field of that name (every synced field when null) to the client's copy. */
    public void markClientSyncFieldDirty(@Nullable String name) {
        Level client = Minecraft.getInstance().level;
        if (machine.isRemote() || machine.getLevel() == null || client == null || client.dimension() != machine.getLevel().dimension()) {
            return;
        }
        if (client.getBlockEntity(machine.getBlockPos()) instanceof MetaMachine copy && copy.getClass() == machine.getClass()) {
            copy(owner, owner == machine ? copy : copy.getTraits().get(machine.getTraits().indexOf(owner)), name);
        }
    }

    /** Host: on the client, the machine's copy takes the synced fields of the server's machine, as chunk data brings them. */
    public void loadFromServer() {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        Level level = server == null || machine.getLevel() == null ? null : server.getLevel(machine.getLevel().dimension());
        if (level != null && level.getBlockEntity(machine.getBlockPos()) instanceof MetaMachine original
                && original.getClass() == machine.getClass()) {
            copy(original, machine, null);
            for (int i = 0; i < machine.getTraits().size(); i++) copy(original.getTraits().get(i), machine.getTraits().get(i), null);
        }
    }

    /** Copies the synced field of that name, or every synced field when the name is null. */
    private static void copy(Object from, Object to, String name) {
        boolean found = false;
        for (Class<?> c = from.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(SyncToClient.class) || (name != null && !field.getName().equals(name))) continue;
                try {
                    field.setAccessible(true);
                    // Reference fields end up shared between the server's and the client's machine
                    // here; GT sends synced values in packets, so its client holds its own copy.
                    field.set(to, field.get(from));
                    found = true;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (name != null && !found) throw new IllegalArgumentException("No synced field " + name + " on " + from.getClass());
    }
}

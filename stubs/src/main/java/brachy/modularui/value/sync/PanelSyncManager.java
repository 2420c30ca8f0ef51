package brachy.modularui.value.sync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for ModularUI's sync manager of one open panel. A client-side manager is joined to the server-side
 * manager of the same GUI; a synced action called on the client carries its bytes to the server's handler.
 */
public class PanelSyncManager {
    private final Map<String, Consumer<RegistryFriendlyByteBuf>> serverActions = new HashMap<>();
    private final List<Consumer<Player>> closeListeners = new ArrayList<>();
    private final Map<String, Consumer<RegistryFriendlyByteBuf>> clientActions = new HashMap<>();
    private final Map<String, SyncHandler> syncHandlers = new HashMap<>();
    private PanelSyncManager server;

    /** Host: joins the client's manager to the server's, as opening the GUI on both sides does. */
    public static void connect(PanelSyncManager client, PanelSyncManager server) {
        client.server = server;
    }

    /** Keeps a value in step under its name and id. */
    public void syncValue(String name, int id, SyncHandler syncHandler) {
        syncHandlers.put(name + ":" + id, syncHandler);
    }

    public void syncValue(String name, SyncHandler syncHandler) {
        syncValue(name, 0, syncHandler);
    }

    public SyncHandler getSyncHandler(String name, int id) {
        return syncHandlers.get(name + ":" + id);
    }

    /** An action run where it is called ({@code executeClient}) and/or on the server ({@code executeServer}). */
    public void registerSyncedAction(String key, boolean executeClient, boolean executeServer, Consumer<RegistryFriendlyByteBuf> action) {
        if (executeClient) clientActions.put(key, action);
        if (executeServer) registerServerSyncedAction(key, action);
    }

    /** Calls the action with no data: on this side if it runs on the client, and on the server if it runs there. */
    public void callSyncedAction(String key) {
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(Unpooled.buffer(),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
        Consumer<RegistryFriendlyByteBuf> local = clientActions.get(key);
        if (local != null) local.accept(data);
        if (server != null && server.serverActions.containsKey(key)) callSyncedAction(key, data);
    }

    /** Registers what the server runs when the client calls the action {@code key}. */
    public void registerServerSyncedAction(String key, Consumer<RegistryFriendlyByteBuf> action) {
        serverActions.put(key, action);
    }

    /** Sends the action {@code key}, with the bytes written to {@code data}, to the server's handler. */
    public void callSyncedAction(String key, RegistryFriendlyByteBuf data) {
        if (server == null) throw new IllegalStateException("Synced action '" + key + "' called with no server side");
        Consumer<RegistryFriendlyByteBuf> action = server.serverActions.get(key);
        if (action == null) throw new IllegalStateException("No server synced action '" + key + "'");
        action.accept(new RegistryFriendlyByteBuf(Unpooled.copiedBuffer(data), data.registryAccess()));
    }

    /** Runs when the GUI closes. */
    public void addCloseListener(Consumer<Player> listener) {
        closeListeners.add(listener);
    }

    /** The GUI closes for the player. */
    public void onClose(Player player) {
        closeListeners.forEach(listener -> listener.accept(player));
    }
}

package brachy.modularui.value.sync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for ModularUI's sync manager of one open panel. A client-side manager is joined to the server-side
 * manager of the same GUI; a synced action called on the client carries its bytes to the server's handler.
 */
public class PanelSyncManager {
    private final Map<String, Consumer<RegistryFriendlyByteBuf>> serverActions = new HashMap<>();
    private final List<Consumer<Player>> closeListeners = new ArrayList<>();
    private PanelSyncManager server;

    /** Host: joins the client's manager to the server's, as opening the GUI on both sides does. */
    public static void connect(PanelSyncManager client, PanelSyncManager server) {
        client.server = server;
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

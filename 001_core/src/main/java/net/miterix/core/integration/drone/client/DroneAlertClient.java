/*
 * Shows a drone alert packet as a multiline system toast titled "Drone: " plus the alert title.
 * Severe alerts stay on screen longer and are also posted as a gold chat line.
 */
package net.miterix.core.integration.drone.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;
import net.miterix.core.integration.drone.network.S2CDroneAlertPacket;

/** Client: turn a drone alert into a top-corner toast (and a chat line for the severe ones). */
public final class DroneAlertClient {

    private DroneAlertClient() {}

    public static void show(S2CDroneAlertPacket msg) {
        Minecraft mc = Minecraft.getInstance();
        mc.getToasts()
            .addToast(SystemToast.multiline(
                    mc,
                    new SystemToast.SystemToastId(msg.severe() ? 10000L : 6000L),
                    Component.literal("Drone: " + msg.title()),
                    Component.literal(msg.message())));
        // The chat line is skipped when there is no local player, while the toast is still queued;
        // passing false sends the line to chat rather than the action bar.
        if (msg.severe() && mc.player != null) {
            mc.player
                    .displayClientMessage(
                            Component.literal("[Drone] " + msg.title() + " - " + msg.message())
                                    .withStyle(ChatFormatting.GOLD),
                            false);
        }
    }
}

/*
 * Sends the drone server-to-client payloads to the test client and checks where they land: a
 * rendered level frame, the toast list and chat. It also checks two server-side pieces, the chunk
 * loader's forcing and releasing of a chunk and a range module's tooltip. frame places the camera
 * beside a controller, posts an AFTER_PARTICLES level-render event and returns the text drawn in
 * that frame. drawn reads the vertex counts the buffer source kept per render type. frame clears
 * both captures before posting, so each holds a single frame's output. The host boots once for the
 * class, and any connected client is disconnected after each test.
 */
package net.miterix.core.integration.drone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.miterix.core.TestHost;
import net.miterix.core.integration.drone.network.DroneTargetView;
import net.miterix.core.integration.drone.network.S2CDroneAlertPacket;
import net.miterix.core.integration.drone.network.S2CDroneFleetPacket;
import net.miterix.core.integration.drone.network.S2CDroneOverlayPacket;
import net.miterix.core.integration.drone.network.S2CDroneSearchPacket;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;

/** The drone payloads reach the client's caches and its level render; the chunk loader and the range modules. */
class DroneTest {
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Controller position shared by the overlay, alert, search and chunk loader tests.
     */
    private static final BlockPos CONTROLLER = new BlockPos(8, 64, 8);

    @BeforeAll
    static void boot() {
        TestHost.boot();
    }

    @AfterEach
    void leave() {
        // Only a connected client has a player to drop, so tests that never call TestHost.client()
        // leave nothing to disconnect.
        if (MC.player != null) MC.disconnect();
    }

    private static List<String> frame() {
        return frame(CONTROLLER);
    }

    /** One frame after the particles, seen from beside a controller: the labels drawn (the vertices are kept by render type). */
    private static List<String> frame(BlockPos near) {
        MultiBufferSource.BufferSource buffers = MC.renderBuffers().bufferSource();
        buffers.drawn().clear();
        MC.font.drawnInBatch().clear();
        Camera cam = MC.gameRenderer.getMainCamera();
        // The camera sits at the block centre shifted by (4, 2, 4): for the default controller at
        // (8, 64, 8) that is (12.5, 66.5, 12.5), and the frustum is built around the same point.
        Vec3 at = Vec3.atCenterOf(near).add(4, 2, 4);
        cam.setPosition(at);
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, MC.levelRenderer,
                new PoseStack(), new Matrix4f(), new Matrix4f(), DeltaTracker.of(0), cam, new Frustum(at.x, at.y, at.z, 512)));
        // Copied because the next frame clears the font's capture list.
        return List.copyOf(MC.font.drawnInBatch());
    }

    private static int drawn(String renderType) {
        // A render type that drew nothing counts as zero.
        return MC.renderBuffers().bufferSource().drawn().getOrDefault(renderType, 0);
    }

    @Test
    void theOverlayShowsEachTargetsStateOnlyWithTheWandHeld() {
        ServerPlayer player = TestHost.client();
        // Each target yields two labels, read in order. Progress 50 of 200 shows as RUNNING 25%,
        // and the recipe name is joined to the priority as "smelt · P2". A false second flag gives
        // DISABLED and a false first flag gives N/A. An empty recipe leaves only "P<n>".
        PacketDistributor.sendToPlayer(player, new S2CDroneOverlayPacket(CONTROLLER, 16, List.of(
                new DroneTargetView(CONTROLLER.offset(1, 0, 0), true, true, "WORKING", "smelt", 2, 50, 200),
                new DroneTargetView(CONTROLLER.offset(-1, 0, 0), true, false, "WORKING", "", 0, 0, 0),
                new DroneTargetView(CONTROLLER.offset(0, 0, -1), false, true, "IDLE", "", 1, 0, 0))));
        // The payload is already cached by now, but nothing is drawn until a wand is held, and the
        // off hand counts.
        assertTrue(frame().isEmpty(), "no wand, no overlay");

        MC.player.setItemInHand(InteractionHand.OFF_HAND, DroneItems.DRONE_WAND.asStack());
        assertEquals(List.of("RUNNING 25%", "smelt · P2", "DISABLED", "P0", "N/A", "P1"), frame());
        // Four boxes, the controller's plus one per target, at 24 line vertices each, which is 12
        // edges of two vertices.
        assertEquals(4 * 24, drawn("lines"), "the controller's box and one for each target");
    }

    @Test
    void theFleetCirclesItsControllerWithABeamToEachTarget() {
        ServerPlayer player = TestHost.client();
        // A second controller well away from CONTROLLER, with the frame taken beside it.
        BlockPos controller = CONTROLLER.offset(1000, 0, 0);
        PacketDistributor.sendToPlayer(player, new S2CDroneFleetPacket(controller, 2,
                List.of(new S2CDroneFleetPacket.Target(controller.offset(0, 3, 0), 0xFF55E070))));
        frame(controller);
        // The payload's count of 2 gives two drones, each drawing one beam of two line vertices to
        // the single target.
        assertEquals(2 * 2, drawn("lines"), "a beam from each drone");
        assertTrue(drawn("debug_filled_box") > 0, "the drones and their sparks");
    }

    @Test
    void anAlertToastsAndASevereOneAlsoWritesAGoldChatLine() {
        ServerPlayer player = TestHost.client();
        // Both lists are cleared first so the counts and indices below cover only these two
        // alerts.
        MC.getToasts().toasts().clear();
        MC.gui.getChat().clear();
        // The last argument marks severity: both alerts make a toast, and only the severe one also
        // writes to chat.
        PacketDistributor.sendToPlayer(player, new S2CDroneAlertPacket(CONTROLLER, "Low power", "Buffer at 5%", false));
        PacketDistributor.sendToPlayer(player, new S2CDroneAlertPacket(CONTROLLER, "Stalled", "Target 3 jammed", true));

        assertEquals(2, MC.getToasts().toasts().size());
        SystemToast last = (SystemToast) MC.getToasts().toasts().get(1);
        // The toast title is prefixed "Drone: ", while the chat line joins title and message as
        // "[Drone] title - message" in gold.
        assertEquals("Drone: Stalled", last.title().getString());
        assertEquals(1, MC.gui.getChat().size(), "only the severe one in chat");
        Component line = MC.gui.getChat().get(0);
        assertEquals("[Drone] Stalled - Target 3 jammed", line.getString());
        assertEquals(net.minecraft.ChatFormatting.GOLD.getColor(), line.getStyle().getColor().getValue());
    }

    @Test
    void searchHitsAreLabelledUntilAnEmptySearchClearsThem() {
        ServerPlayer player = TestHost.client();
        // One labelled hit is cached; a later search on the same controller with no hits removes
        // the label instead of keeping the old one.
        PacketDistributor.sendToPlayer(player, new S2CDroneSearchPacket(CONTROLLER, "furnace",
                List.of(new S2CDroneSearchPacket.Hit(CONTROLLER.offset(0, 0, 1), "Furnace ×3"))));
        assertEquals(List.of("Furnace ×3"), frame());
        PacketDistributor.sendToPlayer(player, new S2CDroneSearchPacket(CONTROLLER, "furnace", List.of()));
        assertTrue(frame().isEmpty());
    }

    @Test
    void theChunkLoaderForcesAndFreesAChunk() {
        ServerLevel level = TestHost.boot().overworld();
        // Chunk (-3, 7) packed into the long key that the level's forced-chunk set holds.
        long chunk = ChunkPos.asLong(-3, 7);
        // One call both forces and releases, keyed by controller and chunk and switched by the
        // boolean.
        DroneChunkLoader.set(level, CONTROLLER, chunk, true);
        assertTrue(level.getForcedChunks().contains(chunk));
        DroneChunkLoader.set(level, CONTROLLER, chunk, false);
        assertFalse(level.getForcedChunks().contains(chunk));
    }

    @Test
    void rangeModulesTellTheirBonus() {
        ItemStack module = DroneItems.DRONE_RANGE_MODULE_3.asStack();
        // The second tooltip line, after the item name, holds the bonus; getString keeps the §
        // formatting codes, so the expected text includes them, and tier 3 reads +48.
        List<Component> lines = module.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
        assertEquals("§7Range §a+48 §7blocks for a Drone Controller", lines.get(1).getString());
    }
}

/*
 * Checks the phoenix glow drawn over an attuned Forge as its team's record moves through closed
 * and reborn. frame() resets the buffer source's counts, points the main camera at a spot and
 * posts a render-stage event after block entities, then reads how many vertices the glow render
 * type received. Between changes the server ticks 20 times so the Forge's pulse can carry the new
 * phase to the client before the next frame is drawn.
 */
package net.miterix.core.client.renderer.phoenix;

import static net.miterix.core.rebirth.RebirthWorld.allBound;
import static net.miterix.core.rebirth.RebirthWorld.binder;
import static net.miterix.core.rebirth.RebirthWorld.build;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.miterix.core.TestHost;
import net.miterix.core.rebirth.RebirthData;
import net.miterix.core.rebirth.RebirthNetwork;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

/** The phoenix over the attuned Forge: its phase comes with the Forge's pulse, and the level's render draws it. */
class PhoenixForgeWorldRendererTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        if (MC.player != null) MC.disconnect();
    }

    /** The glow vertices one frame draws after the block entities, seen from the camera. */
    private static int frame(Vec3 camera) {
        // The counts are cleared first so each frame reports only its own vertices.
        MultiBufferSource.BufferSource buffers = MC.renderBuffers().bufferSource();
        buffers.drawn().clear();
        Camera cam = MC.gameRenderer.getMainCamera();
        cam.setPosition(camera);
        // The event carries identity matrices and a frustum around the camera, so drawing depends
        // on the camera position and the pulsed phase.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, MC.levelRenderer,
                new PoseStack(), new Matrix4f(), new Matrix4f(), DeltaTracker.of(0), cam, new Frustum(camera.x, camera.y, camera.z, 512)));
        // Returns zero when the glow render type got no vertices at all.
        return buffers.drawn().getOrDefault("phoenixcore_phoenix_glow", 0);
    }

    private static void ticks(MinecraftServer server, int n) {
        for (int i = 0; i < n; i++) server.tickServer(() -> true);
    }

    @Test
    void theAttunedForgesPulseShowsTheEmberOnceTheRingClosesThenThePhoenix() {
        MinecraftServer server = TestHost.boot();
        UUID team = UUID.randomUUID();
        ServerPlayer player = join(server, team);
        MC.connect(server, player);
        BlockPos forge = new BlockPos(500, 64, 0);
        build(player, RebirthNetwork.FORGE_ID, forge);
        use(player, binder(), forge, true);
        // Eight blocks up and twenty south of the Forge's centre, close enough to see it.
        Vec3 near = Vec3.atCenterOf(forge).add(0, 8, 20);

        ticks(server, 20);
        assertEquals(0, frame(near), "phase 0: no phoenix");
        // allBound marks every capstone bound for the team; setting closed afterwards puts it in
        // phase 1.
        RebirthData.Team t = allBound(server, team, forge);
        t.closed = true;
        ticks(server, 20);
        int ember = frame(near);
        // Phase 1 is checked against a fixed vertex count, so a change in the ember's geometry
        // changes this number.
        assertEquals(12 * 14 * 3, ember, "phase 1: the seed ember's twelve halos");
        // The same frame seen 400 blocks further east draws nothing.
        assertEquals(0, frame(near.add(400, 0, 0)), "out of range");

        t.reborn = true;
        ticks(server, 20);
        assertTrue(frame(near) > ember, "phase 2: the phoenix");

        MC.disconnect();
        // With the client disconnected, no glow is drawn.
        assertEquals(0, frame(near), "logged out");
    }
}

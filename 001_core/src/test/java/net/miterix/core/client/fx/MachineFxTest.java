/*
 * Drives the client against the booted server and measures the glow by counting the vertices drawn
 * into the capstone glow buffer during one posted FX stage. Each test connects a new player at its
 * own z, hundreds of blocks from the others, so machines left by earlier tests stay out of range.
 * Client ticks are advanced by hand, because the machine scan runs on them. Machines are built or
 * placed through RebirthWorld; previews and tuning go through FxPreview, FxRegistry and the /pftfx
 * client command. Each test disconnects afterwards, so the next one starts with no player.
 */
package net.miterix.core.client.fx;

import static net.miterix.core.rebirth.RebirthWorld.build;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.miterix.core.TestHost;
import net.miterix.core.common.machine.multiblock.collider.AntimatterColliderMachine;
import net.miterix.core.common.machine.multiblock.collider.AntimatterColliderMachines;
import net.miterix.core.common.machine.multiblock.infuser.PhoenixInfuserMachines;
import net.miterix.core.common.machine.multiblock.nullwell.NullWellMachines;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

/**
 * The capstones' glow drawn in the FX stage: machines found near the player every ten client ticks, each formed one
 * drawn after the translucent blocks, none after logging out; a render's machine put down as a preview; the renders tuned
 * with /pftfx; the Null Well's.
 * (The stage after the block entities copies the depth buffer with GL, which the host has not: only the stage after
 * the translucent blocks is posted.)
 */
class MachineFxTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        // Disconnecting leaves MC.player null and drops the client's scanned machines; the logout
        // test relies on that forgetting.
        if (MC.player != null) MC.disconnect();
    }

    /** The glow vertices the FX stage draws in one frame. */
    private static int frame(BlockPos at) {
        MultiBufferSource.BufferSource buffers = MC.renderBuffers().bufferSource();
        // Clears the buffer's running tally so the count covers this frame only.
        buffers.drawn().clear();
        // Puts the camera two blocks above the block's centre, the spot the frustum is built
        // around.
        Vec3 eye = Vec3.atCenterOf(at).add(0, 2, 0);
        MC.gameRenderer.getMainCamera().setPosition(eye);
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, MC.levelRenderer,
                new PoseStack(), new Matrix4f(), new Matrix4f(), DeltaTracker.of(0), MC.gameRenderer.getMainCamera(),
                new Frustum(eye.x, eye.y, eye.z, 512)));
        // Zero when the glow buffer drew nothing this frame.
        return buffers.drawn().getOrDefault("phoenix_capstone_glow", 0);
    }

    private static void clientTicks(int n) {
        // Ticks one at a time; ten of them are enough for one scan to happen.
        for (int i = 0; i < n; i++) MC.tick();
    }

    private static ServerPlayer connect(BlockPos at) {
        MinecraftServer server = TestHost.boot();
        // A random UUID gives each test a new server player rather than reusing one.
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        // Moves the client player to the spot, so the scan searches around it.
        MC.player.setPos(at.getX(), at.getY(), at.getZ());
        return player;
    }

    @Test
    void theStageFindsNearbyCapstonesEveryTenTicksAndDrawsTheFormedOnesGlowUntilLogout() {
        BlockPos at = new BlockPos(0, 64, 5000);
        ServerPlayer player = connect(at);
        clientTicks(10);
        assertEquals(0, frame(at), "nothing near");
        // The collider is built formed 10 blocks east; the infuser is only placed, so it stays
        // unformed until formed by hand below.
        build(player, AntimatterColliderMachines.ANTIMATTER_COLLIDER.getId(), at.offset(10, 0, 0));
        MetaMachine infuser = place(player, PhoenixInfuserMachines.PHOENIX_INFUSER.getId(), at.offset(-10, 0, 0));
        // No ticks have run since placing, so the last scan is the one that saw nothing.
        assertEquals(0, frame(at), "not found before the next scan");
        clientTicks(10);
        int collider = frame(at);
        assertTrue(collider > 0, "the formed collider's glow");
        ((MultiblockControllerMachine) infuser).formStructure(MultiblockMachineDefinition.MAIN_PATTERN);
        // The count rises above the collider's alone, so both machines are drawn in one frame.
        assertTrue(frame(at) > collider, "the infuser's, once formed");

        MC.disconnect();
        // Checked without any ticks after logout, so the drop comes from the disconnect itself.
        assertEquals(0, frame(at), "forgotten on logout");
    }

    @Test
    void aPreviewPutsTheRendersMachineUnderThePlayerUntilItsTimeIsUpOrItIsCleared() {
        BlockPos at = new BlockPos(0, 64, 5400);
        connect(at);
        FxRender fx = FxRegistry.get("antimatter_collider");
        assertEquals("Antimatter Collider put down for 30 seconds. /pftfx clear takes it away.", FxPreview.spawn(fx, 30));
        // The preview machine sits in the block under the player's position.
        AntimatterColliderMachine shown = assertInstanceOf(AntimatterColliderMachine.class, MetaMachine.getMachine(MC.level, at.below()));
        // Marked as a preview and unformed, yet drawn below, so a preview is drawn as if running.
        assertTrue(FxHook.preview(shown) && !shown.isFormed());
        clientTicks(10);
        assertTrue(frame(at) > 0, "drawn as if running");
        // Clearing reports one preview removed and puts air back in its block.
        assertEquals(1, FxPreview.clear());
        assertTrue(MC.level.getBlockState(at.below()).isAir());

        // With zero seconds the preview still exists right after spawning and is gone after a
        // single client tick.
        FxPreview.spawn(fx, 0);
        assertTrue(FxPreview.isPreview(at.below()));
        clientTicks(1);
        assertTrue(!FxPreview.isPreview(at.below()) && MC.level.getBlockState(at.below()).is(Blocks.AIR), "its time is up");
    }

    /** Types a command in chat, as the chat screen hands it to the client's commands; returns the chat's last line. */
    private static String type(String command) {
        // runCommand returns true only when a client command took the text; the reply is then read
        // from chat.
        assertTrue(ClientCommandHandler.runCommand(command), "a client command");
        List<Component> chat = MC.gui.getChat();
        return chat.get(chat.size() - 1).getString();
    }

    @Test
    void pftfxListsTunesResetsAndPreviewsTheRendersAndRefusesAnUnknownOne() {
        BlockPos at = new BlockPos(0, 64, 5800);
        connect(at);
        // Remembers the chat size so only lines written by this list are searched.
        int before = MC.gui.getChat().size();
        type("pftfx list");
        assertTrue(MC.gui.getChat().subList(before, MC.gui.getChat().size()).stream().anyMatch(l -> l.getString().startsWith("phoenix_forge: ")),
                "the Forge's render, before any Forge is seen");
        assertEquals("Phoenix put down for 5 seconds, flying the way you face. /pftfx clear takes it away.", type("pftfx preview phoenix_forge 5"));
        type("pftfx clear");
        FxRender collider = FxRegistry.get("antimatter_collider");
        FxRender phoenix = FxRegistry.get("phoenix_forge");
        List<Component> chat = MC.gui.getChat();
        int lines = chat.size();
        // A bare /pftfx prints one line per render, in the registry's order, as id then
        // description.
        type("pftfx");
        assertEquals(FxRegistry.all().stream().map(r -> r.id() + ": " + r.describe()).toList(),
                chat.subList(lines, chat.size()).stream().map(Component::getString).toList(), "a line a render");

        // Asking for size 9 is clamped to the render's maximum, and the reply shows the clamped
        // value as 4.00.
        assertTrue(type("pftfx set antimatter_collider size 9").contains("size 4.00"));
        assertEquals(4f, collider.override("size"), "clamped to its max");
        type("pftfx theme antimatter_collider toxic");
        assertEquals(FxThemes.get("toxic"), collider.theme());
        // The word auto removes an override instead of setting one, for sizes and themes alike.
        type("pftfx set antimatter_collider size auto");
        type("pftfx theme antimatter_collider auto");
        assertTrue(collider.override("size") == null && collider.theme() == null, "auto takes the overrides off");

        type("pftfx set antimatter_collider power 2");
        type("pftfx set phoenix_forge power 2");
        type("pftfx reset antimatter_collider");
        // Reset with an id clears that render only; the Forge's power of 2 stays.
        assertTrue(collider.override("power") == null && phoenix.override("power") == 2f, "that render alone");
        // Reset without an id clears the overrides of every render.
        type("pftfx reset");
        assertNull(phoenix.override("power"));

        // Without a duration the preview lasts 30 seconds, the same as the 30 passed explicitly
        // earlier.
        assertEquals("Antimatter Collider put down for 30 seconds. /pftfx clear takes it away.", type("pftfx preview antimatter_collider"));
        assertInstanceOf(AntimatterColliderMachine.class, MetaMachine.getMachine(MC.level, at.below()));
        assertEquals("Cleared 1 test fx.", type("pftfx clear"));
        assertTrue(MC.level.getBlockState(at.below()).isAir(), "the block restored");

        // An unknown render is refused, and the reply lists every known id joined by commas.
        assertEquals("There is no render nowhere. Renders: " + String.join(", ", FxRegistry.ids()), type("pftfx set nowhere size 2"));
    }

    @Test
    void theNullWellsRenderDrawsAFormedWellsGlowAndNothingForAnUnformedOne() {
        BlockPos at = new BlockPos(0, 64, 6600);
        ServerPlayer player = connect(at);
        // Placing gives an unformed well; the scan after ten ticks finds it, but it draws nothing.
        MultiblockControllerMachine well = (MultiblockControllerMachine) place(player, NullWellMachines.NULL_WELL.getId(), at.offset(10, 0, 0));
        clientTicks(10);
        assertEquals(0, frame(at), "unformed");
        // No ticks are run after forming: the well found while unformed is drawn as soon as it is
        // formed.
        well.formStructure(MultiblockMachineDefinition.MAIN_PATTERN);
        assertTrue(frame(at) > 0, "its horizon, rings, disc and infall");
    }
}

/*
 * Tests the high-pressure Plasma Arc Furnace. A plain recipe must not run before the ring is
 * locked, and locking it on the ring screen must raise a normal shield whose health depends on the
 * moves used. Running recipes then wears the shield, and camera events near the rift change field
 * of view and angles. lock searches ring states breadth-first with PlasmaRing.tune for the
 * shortest coil sequence from the current state to state 0, and the test clicks each coil where
 * the screen's coilPos puts it. fov posts a ComputeFov event on the NeoForge bus for a camera at a
 * point, starting from 70, so any other value shows a listener changed it.
 */
package net.miterix.core.common.machine.multiblock.electric;

import static net.miterix.core.client.gui.Stage.call;
import static net.miterix.core.client.gui.Stage.clickStage;
import static net.miterix.core.client.gui.Stage.draw;
import static net.miterix.core.client.gui.Stage.skipIntro;
import static net.miterix.core.common.machine.multiblock.Capstones.part;
import static net.miterix.core.common.machine.multiblock.Capstones.ticks;
import static net.miterix.core.rebirth.RebirthWorld.build;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.common.machine.multiblock.part.EnergyHatchPartMachine;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.miterix.core.TestHost;
import net.miterix.core.client.fx.RiftFX;
import net.miterix.core.client.gui.plasma.PlasmaRingScreen;
import net.miterix.core.common.machine.multiblock.Shield;
import net.miterix.core.common.machine.multiblock.electric.plasma.PlasmaArcFurnaceMachines;
import net.miterix.core.common.machine.multiblock.electric.plasma.PlasmaRing;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/** The Plasma Arc Furnace: its ring tuned on the screen locks and raises the shield, recipes run only under it, and near the rift the camera shakes. */
class PlasmaArcFurnaceTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        if (MC.player != null) MC.disconnect();
    }

    /** The coils to tune, in order, for a shortest lock. */
    private static List<Integer> lock(int start) {
        // from holds each reached state's predecessor (start points to itself, -1 means unseen),
        // and by holds the coil that reached it.
        int[] from = new int[PlasmaRing.STATES];
        int[] by = new int[PlasmaRing.STATES];
        Arrays.fill(from, -1);
        ArrayDeque<Integer> queue = new ArrayDeque<>(List.of(start));
        from[start] = start;
        // Expands states in breadth-first order until state 0 is reached, so the first path found
        // uses the fewest tunes.
        while (from[0] < 0) {
            int s = queue.poll();
            // Every coil is tried from each state; a state is queued only the first time it is
            // seen.
            for (int c = 0; c < PlasmaRing.CELLS; c++) {
                int n = PlasmaRing.tune(s, c);
                if (from[n] < 0) {
                    from[n] = s;
                    by[n] = c;
                    queue.add(n);
                }
            }
        }
        List<Integer> path = new ArrayList<>();
        // Walks back from 0 to start through from, inserting each coil at the front so the list
        // reads in tuning order; start 0 gives an empty list.
        for (int s = 0; s != start; s = from[s]) path.add(0, by[s]);
        return path;
    }

    private static ViewportEvent.ComputeFov fov(Vec3 at) {
        // A fresh camera placed at the point, with 70 as the starting field of view the assertions
        // compare against.
        Camera camera = new Camera();
        camera.setPosition(at);
        return NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(camera, 0, 70));
    }

    @Test
    void aLockedRingRaisesTheShieldRecipesRunOnlyUnderItAndNearTheRiftTheViewShakes() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos pos = new BlockPos(1300, 64, 0);
        EnergyHatchPartMachine in = part(player, "iv_energy_input_hatch", pos.offset(-1, 0, 0));
        HighPressurePlasmaArcFurnaceMachine furnace = (HighPressurePlasmaArcFurnaceMachine) build(player,
                PlasmaArcFurnaceMachines.HIGH_PRESSURE_PLASMA_ARC_FURNACE.getId(), pos);
        RecipeLogic logic = furnace.getRecipeLogic();
        // A 400-tick recipe with only an energy input; before the lock the logic must not both
        // accept it and be working.
        GTRecipe recipe = new GTRecipe(new GTRecipe.EnergyStack(2048, 1), 400);
        assertFalse(logic.checkMatchedRecipeAvailable(recipe) && logic.isWorking(), "no shield, no recipe");
        // Rift centre comes from the furnace; with the shield down the event there must keep 70.
        Vec3 rift = RiftFX.centre(furnace);
        assertEquals(70, fov(rift).getFOV(), "no rift while the shield is down");

        // A use with false must not open the ring screen; the same use with true opens it.
        use(player, ItemStack.EMPTY, pos, false);
        assertFalse(MC.screen instanceof PlasmaRingScreen, "a plain click is the machine panel's");
        use(player, ItemStack.EMPTY, pos, true);
        PlasmaRingScreen screen = assertInstanceOf(PlasmaRingScreen.class, MC.screen);
        skipIntro(screen);
        // Shortest coil path from the furnace's current ring state.
        List<Integer> coils = lock(furnace.getRingState());
        for (int coil : coils) {
            // coilPos returns the coil's screen x and y; a frame is drawn after every click before
            // the next coil.
            float[] p = (float[]) call(screen, "coilPos", coil);
            clickStage(screen, p[0], p[1]);
            draw(screen, 0.02);
        }
        assertEquals(Shield.ShieldTypes.NORMAL, furnace.getShieldType());
        // Health is MAX_HEALTH times shieldPercent (the coil count passed as both arguments)
        // divided by 100 in integer math; a percent of 85 on a maximum of 1,000 would give 850.
        assertEquals(Shield.MAX_HEALTH * PlasmaRing.shieldPercent(coils.size(), coils.size()) / 100, furnace.getShieldHealth());
        assertEquals(1, furnace.getRingSolves());

        assertTrue(logic.checkMatchedRecipeAvailable(recipe) && logic.isWorking(), "the shield is up");
        ticks(server, 40, in);
        // 40 powered ticks of work must take health below 85 percent of the maximum.
        assertTrue(furnace.getShieldHealth() < Shield.MAX_HEALTH * 85 / 100, "work wears the shield");

        // Beside the rift with the shield up the FOV must differ from 70, while 300 blocks along x
        // it stays 70.
        assertNotEquals(70, fov(rift).getFOV(), "the FOV punches by the rift");
        assertEquals(70, fov(rift.add(300, 0, 0)).getFOV(), "none far away");
        Camera camera = new Camera();
        camera.setPosition(rift.add(2, 0, 0));
        // Posted with zero angles two blocks from the rift; any nonzero pitch or yaw counts as
        // shaking.
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera, 0, 0, 0, 0));
        assertTrue(angles.getPitch() != 0 || angles.getYaw() != 0, "the camera shakes");
    }
}

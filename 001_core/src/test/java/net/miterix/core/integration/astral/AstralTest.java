/*
 * Drives a booted test server and a connected client to check the Astral machines from start to
 * finish. The first test reads recipes after data load. The second builds each machine and
 * calibrates it by packet, once on the wrong night and once under its favoured moon. The third
 * draws lines on the client's calibration screen and checks how much Skein and Thread a wrong
 * chart costs. The fourth goes through the wand's survey, the codex and the night channel at the
 * Ritual Pedestal. Each test boots its own server through TestHost, and leave() disconnects the
 * client afterwards.
 */
package net.miterix.core.integration.astral;

import static net.miterix.core.common.machine.multiblock.Capstones.part;
import static net.miterix.core.rebirth.RebirthWorld.actionBar;
import static net.miterix.core.rebirth.RebirthWorld.build;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.place;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.capability.recipe.FluidRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.common.data.GTMachines;
import com.gregtechceu.gtceu.common.machine.multiblock.part.FluidHatchPartMachine;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.TestHost;
import net.miterix.core.client.gui.Hud;
import net.miterix.core.client.gui.Stage;
import net.miterix.core.common.data.materials.AstralMaterials;
import net.miterix.core.integration.astral.client.AstralCodexScreen;
import net.miterix.core.integration.astral.puzzle.AstralCalibratedMachine;
import net.miterix.core.integration.astral.puzzle.AstralSurveyItem;
import net.miterix.core.integration.astral.puzzle.StarChart;
import net.miterix.core.integration.astral.puzzle.client.CalibrationScreen;
import net.miterix.core.integration.astral.puzzle.client.SurveyScreen;
import net.miterix.core.integration.astral.skein.AstralThreadHatchPartMachine;
import net.miterix.core.network.packet.C2SCalibratePacket;
import net.miterix.core.util.StackNbt;

/**
 * The Astral machines: the star chart drawn on the calibration screen opened from the HUD, the loom and the wheel
 * refusing recipes until calibrated and faster when aligned, the wand's survey and codex and the night channel at the
 * Ritual Pedestal, and the recipes made on data load.
 */
class AstralTest {
    /**
     * The single client that the tests connect and inspect.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    @BeforeEach
    void payloads() {
    }

    @AfterEach
    void leave() {
        // Closes the connection a test opened, so the next test's player() starts from a client
        // with no player.
        if (MC.player != null) MC.disconnect();
    }

    /**
     * Joins a player with a random UUID on the server and connects the client to it, so MC.player
     * and MC.level mirror that player's world.
     */
    private static ServerPlayer player(MinecraftServer server) {
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        return player;
    }

    private static void ticks(MinecraftServer server, int n) {
        // Each call runs one server tick; the supplier returning true tells the tick it still has
        // time.
        for (int i = 0; i < n; i++) server.tickServer(() -> true);
    }

    private static GTRecipe recipe(MinecraftServer server, String id) {
        // A missing id fails the test with an AssertionError that names the id.
        return (GTRecipe) server.getRecipeManager().byKey(ResourceLocation.parse(id)).orElseThrow(() -> new AssertionError(id)).value();
    }

    /** Tonight's moon is the phase (0 full to 7). */
    private static void night(MinecraftServer server, int phase) {
        // floorMod wraps the phase into 0..7 (8 becomes 0, -1 becomes 7), and each phase is one
        // 24000-tick day; the extra 14000 puts the clock at night. Phase 3, for example, gives
        // 86000.
        server.overworld().setDayTime(Math.floorMod(phase, 8) * 24000L + 14000L);
    }

    private static List<String> text(GuiGraphics g) {
        // Keeps only the recorded draws of kind "text", in the order they were drawn.
        return g.drawn().stream().filter(d -> d.kind().equals("text")).map(GuiGraphics.Drawn::text).toList();
    }

    @Test
    void theHatchMachineAndWeavingRecipesAreMadeOnDataLoad() {
        MinecraftServer server = TestHost.boot();
        GTRecipe loom = recipe(server, "gtceu:assembler/astral_loom");
        // Takes the first item each sized ingredient accepts, which is enough to identify it.
        List<ItemStack> in = loom.getInputContents(ItemRecipeCapability.CAP).stream()
                .map(c -> ((SizedIngredient) c.content()).getItems()[0]).toList();
        assertTrue(in.stream().noneMatch(ItemStack::isEmpty), in.toString());
        // The first loom input must be the ZPM machine hull.
        assertTrue(ItemStack.isSameItem(in.get(0), GTMachines.HULL[GTValues.ZPM].asStack()));
        record Made(String recipe, ItemStack machine) {}
        // For each assembler recipe, the first item output must be the machine it is named after.
        for (Made m : List.of(new Made("astral_loom", AstralMachines.ASTRAL_LOOM.asStack()),
                new Made("astral_spinning_wheel", AstralMachines.ASTRAL_SPINNING_WHEEL.asStack()),
                new Made("astral_confluence_hatch_iv", AstralMachines.ASTRAL_CONFLUENCE_HATCH[GTValues.IV].asStack()),
                new Made("astral_thread_hatch_input_iv", AstralMachines.ASTRAL_THREAD_HATCH_INPUT[GTValues.IV].asStack()),
                new Made("astral_thread_hatch_output_luv", AstralMachines.ASTRAL_THREAD_HATCH_OUTPUT[GTValues.LuV].asStack()))) {
            Object out = recipe(server, "gtceu:assembler/" + m.recipe()).getOutputContents(ItemRecipeCapability.CAP).get(0).content();
            assertTrue(ItemStack.isSameItem(m.machine(), ((SizedIngredient) out).getItems()[0]), m.recipe());
        }
        GTRecipe zpmHatch = recipe(server, "gtceu:assembler/astral_thread_hatch_output_zpm");
        // Both Skein 432 and Ensorcelled Weave 288 are compared in this order through their string
        // forms.
        assertEquals(List.of(AstralMaterials.SKEIN.getFluid(432), AstralMaterials.ENSORCELLED_WEAVE.getFluid(288)).toString(),
                zpmHatch.getInputContents(FluidRecipeCapability.CAP).stream()
                        .map(c -> ((SizedFluidIngredient) c.content()).stack()).toList().toString());
        assertEquals(600, recipe(server, "phoenixcore:astral_loom/ensorcelled_weave").duration);
        assertEquals(400, recipe(server, "phoenixcore:astral_spinning_wheel/skein").duration);
    }

    @Test
    void freshlyPlacedTheyRefuseRecipesCalibratedTheyRunAndAlignedInLessTime() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = player(server);
        record Station(ResourceLocation id, String recipe, int duration) {}
        // Each station is built 10 blocks further along x (1810, 1820), so the two machines do not
        // overlap.
        int x = 1800;
        for (Station s : List.of(new Station(AstralMachines.ASTRAL_SPINNING_WHEEL.getId(), "phoenixcore:astral_spinning_wheel/skein", 400),
                new Station(AstralMachines.ASTRAL_LOOM.getId(), "phoenixcore:astral_loom/ensorcelled_weave", 600))) {
            BlockPos pos = new BlockPos(x += 10, 64, 0);
            AstralCalibratedMachine machine = (AstralCalibratedMachine) build(player, s.id(), pos);
            GTRecipe recipe = recipe(server, s.recipe());
            RecipeLogic logic = machine.getRecipeLogic();
            assertFalse(machine.isCalibrated());
            // A freshly built machine is uncalibrated, and the recipe must not start.
            logic.checkMatchedRecipeAvailable(recipe);
            assertFalse(logic.isWorking());

            // One phase past the favoured moon calibrates the machine without aligning it; night()
            // wraps phase 7 + 1 to 0.
            night(server, machine.favouredPhase() + 1);
            List<int[]> lines = new ArrayList<>();
            // Copies the chart's own lines, which are its correct answer.
            for (int i = 0; i < machine.chart().lineCount(); i++) lines.add(machine.chart().line(i));
            // The test expects the server to handle the packet before the assertions that follow.
            PacketDistributor.sendToServer(new C2SCalibratePacket(pos, lines));
            assertTrue(machine.isCalibrated() && !machine.isAligned());
            logic.checkMatchedRecipeAvailable(recipe);
            assertTrue(logic.isWorking());
            // Calibrated but unaligned, the recipe runs its full length: 400 ticks for the wheel,
            // 600 for the loom.
            assertEquals(s.duration(), logic.getLastRecipe().duration);

            night(server, machine.favouredPhase());
            PacketDistributor.sendToServer(new C2SCalibratePacket(pos, lines));
            assertTrue(machine.isAligned());
            logic.checkMatchedRecipeAvailable(recipe);
            // Aligned, the duration is scaled by 0.85: 400 becomes 340 and 600 becomes 510.
            assertEquals(Math.round(s.duration() * 0.85), logic.getLastRecipe().duration);
        }
    }

    /** The stars the calibration screen drew, by index: the centres of their cores. */
    private static List<int[]> stars(GuiGraphics g) {
        // Star cores are the fills in this colour, in draw order; the list index is taken as the
        // chart's star index, and 3 is added to the top-left corner to click inside the core.
        return g.drawn().stream().filter(d -> d.kind().equals("fill") && d.color() == 0xFFE8E0FF)
                .map(d -> new int[] {d.x0() + 3, d.y0() + 3}).toList();
    }

    private static void line(CalibrationScreen screen, List<int[]> stars, int a, int b) {
        // Two left clicks, first on star a and then on star b, draw one line between them.
        screen.mouseClicked(stars.get(a)[0], stars.get(a)[1], 0);
        screen.mouseClicked(stars.get(b)[0], stars.get(b)[1], 0);
    }

    private static GuiGraphics frame(CalibrationScreen screen) {
        GuiGraphics g = new GuiGraphics();
        // The mouse at -1,-1 is outside the screen.
        screen.render(g, -1, -1, 0);
        return g;
    }

    @Test
    void theStarChartOpensFromTheHudAWrongChartScattersSkeinAndThreadAndTheRightOneCalibrates() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = player(server);
        BlockPos pos = new BlockPos(1850, 64, 0);
        // The Skein input hatch sits one block east of the loom and the thread hatch one block
        // west; both must be in place before the loom is built.
        FluidHatchPartMachine skein = part(player, "iv_input_hatch", pos.offset(1, 0, 0));
        skein.tank.fillInternal(AstralMaterials.SKEIN.getFluid(1000), IFluidHandler.FluidAction.EXECUTE);
        AstralThreadHatchPartMachine thread = (AstralThreadHatchPartMachine) place(player,
                AstralMachines.ASTRAL_THREAD_HATCH_INPUT[GTValues.IV].getId(), pos.offset(-1, 0, 0));
        thread.getThreadContainer().addThread(1000);
        AstralCalibratedMachine loom = (AstralCalibratedMachine) build(player, AstralMachines.ASTRAL_LOOM.getId(), pos);
        StarChart chart = loom.chart();

        // The client-side copy of the thread hatch, which gets its count through the @SyncToClient
        // thread field.
        AstralThreadHatchPartMachine clientThread = (AstralThreadHatchPartMachine) MetaMachine.getMachine(MC.level, pos.offset(-1, 0, 0));
        assertEquals(1000, clientThread.getThreadContainer().getThread(), "the hatch's thread on the client");
        // Opens the HUD for the client-side loom and presses its STAR CHART button; the
        // calibration screen should then be open.
        Hud.press(Hud.open((AstralCalibratedMachine) MetaMachine.getMachine(MC.level, pos)), "STAR CHART");
        CalibrationScreen screen = assertInstanceOf(CalibrationScreen.class, MC.screen);
        GuiGraphics g = frame(screen);
        List<int[]> stars = stars(g);
        // One core is drawn for each star on the chart.
        assertEquals(chart.starCount(), stars.size());

        // Searches pairs with a < b for the first single line the chart scores as 0 correct.
        int[] wrong = null;
        for (int a = 0; a < stars.size() && wrong == null; a++) {
            for (int b = a + 1; b < stars.size() && wrong == null; b++) {
                if (chart.correct(List.of(new int[] {a, b})) == 0) wrong = new int[] {a, b};
            }
        }
        line(screen, stars, wrong[0], wrong[1]);
        // The button positions come from the first frame and are reused for every click below.
        Stage.click(screen, g, "Calibrate");
        // A wrong chart costs 72 mB of Skein and 250 Thread: 1000 - 72 = 928 in the tank and 1000
        // - 250 = 750 in the hatch.
        assertTrue(text(frame(screen)).contains("0 of " + chart.lineCount() + " lines are right. The stars scatter 72 mB of Skein 250 Thread."));
        assertEquals(928, skein.tank.getFluidInTank(0).getAmount());
        assertEquals(750, thread.getThreadContainer().getThread());
        // The spent thread must reach the client copy as well.
        assertEquals(750, clientThread.getThreadContainer().getThread(), "the thread spent, on the client");
        assertFalse(loom.isCalibrated());

        Stage.click(screen, g, "Clear");
        for (int i = 0; i < chart.lineCount(); i++) line(screen, stars, chart.line(i)[0], chart.line(i)[1]);
        Stage.click(screen, g, "Calibrate");
        // Right after the failed attempt, even the correct chart is refused because no ticks have
        // passed.
        assertEquals("§cThe stars are still settling.", actionBar(player));
        assertFalse(loom.isCalibrated());

        // After 40 ticks and under the favoured moon, the same correct lines both calibrate and
        // align the loom.
        ticks(server, 40);
        night(server, loom.favouredPhase());
        Stage.click(screen, g, "Calibrate");
        assertTrue(text(frame(screen)).contains("Calibrated - and aligned with the moon. It will run faster."));
        assertTrue(loom.isCalibrated() && loom.isAligned());
    }

    @Test
    void theWandSurveysAFormedMachineOpensTheCodexInTheAirAndNightChannelsRevealTheChart() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = player(server);
        BlockPos pos = new BlockPos(1900, 64, 0);
        AstralCalibratedMachine wheel = (AstralCalibratedMachine) build(player, AstralMachines.ASTRAL_SPINNING_WHEEL.getId(), pos);
        ItemStack wand = new ItemStack(AstralItems.ASTRAL_WAND.get());
        // A second use on the same machine must not give a second survey.
        use(player, wand, pos, false);
        use(player, wand, pos, false);
        assertEquals("§eYou already hold a survey of this machine.", actionBar(player));
        List<ItemStack> surveys = player.getInventory().items.stream().filter(AstralSurveyItem::isSurvey).toList();
        assertEquals(1, surveys.size());
        ItemStack survey = surveys.get(0);
        int total = wheel.chart().lineCount();

        // The client uses a copy of the survey to open the survey screen; nothing is revealed yet.
        MC.player.setItemInHand(InteractionHand.MAIN_HAND, survey.copy());
        MC.player.getMainHandItem().use(MC.level, MC.player, InteractionHand.MAIN_HAND);
        GuiGraphics g = new GuiGraphics();
        assertInstanceOf(SurveyScreen.class, MC.screen).render(g, -1, -1, 0);
        assertTrue(text(g).contains("0 of " + total
                + " lines revealed. Channel the Ritual Pedestal with this in your inventory to learn more."));
        // Using the wand without a target block opens the codex.
        MC.player.setItemInHand(InteractionHand.MAIN_HAND, wand.copy());
        MC.player.getMainHandItem().use(MC.level, MC.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(AstralCodexScreen.class, MC.screen);

        BlockPos pedestal = pos.offset(0, 0, 6);
        Level level = player.level();
        level.setBlock(pedestal, AstralBlocks.ASTRAL_RITUAL_PEDESTAL.get().defaultBlockState(), 3);
        // Tick 1000 is daytime, so the channel is refused and the player is not left using the
        // wand.
        server.overworld().setDayTime(1000);
        use(player, wand, pedestal, false);
        assertEquals("§cThe stars are hidden. Come back at night.", actionBar(player));
        assertFalse(player.isUsingItem());

        night(server, 0);
        use(player, wand, pedestal, false);
        // Releasing after 10 ticks, short of a full channel, breaks it.
        ticks(server, 10);
        player.releaseUsingItem();
        assertEquals("The channel breaks.", actionBar(player));
        assertFalse(StackNbt.hasTag(wand), "the channel leaves no pedestal on the wand");

        // The ender pearl is the catalyst that a full channel turns into Astral Filament.
        player.getInventory().add(new ItemStack(Items.ENDER_PEARL));
        int channels = 0;
        while (!AstralSurveyItem.phaseKnown(survey)) {
            use(player, wand, pedestal, false);
            // 81 ticks complete one channel. Each channel reveals up to two more lines, capped at
            // the total.
            ticks(server, 81);
            assertFalse(player.isUsingItem());
            assertEquals(Math.min(total, 2 * ++channels), AstralSurveyItem.known(survey).length);
        }
        // Once all lines are known, one more channel reveals the moon. With 5 lines, channels 1 to
        // 3 give 2, 4 and 5 lines and channel 4 the phase, so (5 + 1) / 2 + 1 = 4.
        assertEquals((total + 1) / 2 + 1, channels);
        assertFalse(StackNbt.hasTag(wand), "the channel leaves no pedestal on the wand");
        // The pearl leaves four Astral Filament dust in the inventory and is used up.
        assertTrue(player.getInventory().items.stream().anyMatch(s -> ItemStack.isSameItemSameComponents(s,
                ChemicalHelper.get(TagPrefix.dust, AstralMaterials.ASTRAL_FILAMENT, 4)) && s.getCount() == 4));
        assertTrue(player.getInventory().items.stream().noneMatch(s -> s.is(Items.ENDER_PEARL)));
    }
}

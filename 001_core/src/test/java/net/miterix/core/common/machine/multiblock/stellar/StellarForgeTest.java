/*
 * These tests drive the Stellar Forge end to end: each one boots the test host, usually joins a
 * player and connects the shared client, builds a forge with its hatches at its own position, then
 * ticks the server and reads the machine, the HUD, Jade's tooltip or the client's animations. The
 * helpers share the static Minecraft instance: hud(), tabs() and press() read its screen, jade()
 * sets its hit result, and the frame test swaps the game clock. Opening the HUD needs a connected
 * client, since the panel is read from MC.screen straight after the click. leave() undoes these
 * changes after every test.
 */
package net.miterix.core.common.machine.multiblock.stellar;

import static net.miterix.core.common.machine.multiblock.Capstones.part;
import static net.miterix.core.common.machine.multiblock.Capstones.power;
import static net.miterix.core.common.machine.multiblock.Capstones.ticks;
import static net.miterix.core.rebirth.RebirthWorld.build;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.place;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.ModularScreen;
import brachy.modularui.widget.ParentWidget;

import com.gregtechceu.gtceu.api.fluids.store.FluidStorageKeys;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MaterialRegistryEntry;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.gregtechceu.gtceu.common.machine.multiblock.part.EnergyHatchPartMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.FluidHatchPartMachine;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.miterix.core.PhoenixCore;
import net.miterix.core.TestHost;
import net.miterix.core.client.gui.Hud;
import net.miterix.core.client.stellar.StellarForgeClient;
import net.miterix.core.common.machine.multiblock.nullwell.NullWellMachines;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeState.Stage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.talmetro.chronicles.QuestAPI;
import net.talmetro.wiki.ui.hud.CanvasWidget;

import snownee.jade.overlay.WailaTickHandler;

/**
 * The Stellar Forge: registered with its recipe, fed and powered through GT's hatches, steered from its HUD, drawing
 * a data pack's plasmas and tints, synced to the client, read by Jade and stepped on the client's frames.
 */
class StellarForgeTest {
    /**
     * The one client instance that every helper reads and that tests change (screen, level, hit
     * result, gui), which is why leave() restores it.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * Puts back the nanosecond clock that the frame test replaces, clears the hit result jade()
     * forced, and disconnects so that the next test's MC.connect starts with no player.
     */
    @AfterEach
    void leave() {
        Util.timeSource = System::nanoTime;
        MC.hitResult = null;
        if (MC.player != null) MC.disconnect();
    }

    /**
     * Holds the controller together with the parts the tests fill and read; forge() always gives
     * it three input hatches and two output hatches.
     */
    private record Forge(StellarForgeMachine machine, EnergyHatchPartMachine energy, List<FluidHatchPartMachine> inputs,
            List<FluidHatchPartMachine> outputs) {}

    /** A forge formed at the position with a UV energy hatch, an input hatch for each fluid given and two output hatches. */
    private static Forge forge(ServerPlayer player, BlockPos pos, FluidStack... fluids) {
        // The energy hatch goes one block behind the controller (z-1), the inputs run from x-1 to
        // x-3 and the outputs sit at x+1 and x+2, all placed before the controller is built.
        EnergyHatchPartMachine energy = part(player, "uv_energy_input_hatch", pos.offset(0, 0, -1));
        List<FluidHatchPartMachine> inputs = new ArrayList<>();
        // Three input hatches are placed whatever number of fluids is given, and only the first
        // fluids.length are filled, so fluids past the third are dropped; forge(p, pos,
        // neutronium, lava) fills hatches 0 and 1 and leaves hatch 2 empty, and a test later pours
        // water into it.
        for (int i = 0; i < 3; i++) {
            FluidHatchPartMachine hatch = part(player, "uv_input_hatch", pos.offset(-1 - i, 0, 0));
            if (i < fluids.length) hatch.tank.fill(fluids[i], IFluidHandler.FluidAction.EXECUTE);
            inputs.add(hatch);
        }
        List<FluidHatchPartMachine> outputs = List.of(part(player, "uv_output_hatch", pos.offset(1, 0, 0)),
                part(player, "uv_output_hatch", pos.offset(2, 0, 0)));
        StellarForgeMachine machine = (StellarForgeMachine) build(player, StellarForgeMachines.STELLAR_FORGE.getId(), pos);
        return new Forge(machine, energy, inputs, outputs);
    }

    /** The helium in the output hatches (the first may already hold the star's oxygen plasma, or not, as the run went). */
    private static int helium(Forge f) {
        // Only stacks whose fluid is helium are summed across both output hatches, so a hatch
        // holding oxygen plasma counts as zero.
        return f.outputs().stream().map(h -> h.tank.getFluidInTank(0))
                .filter(s -> s.getFluid() == GTMaterials.Helium.getFluid()).mapToInt(FluidStack::getAmount).sum();
    }

    private static FluidStack fluid(MaterialRegistryEntry material, int mb) {
        return new FluidStack(material.getFluid(), mb);
    }

    /** The empty-handed right-click opens the machine panel; its HUD (the H tab) is the panel's canvas. */
    private static CanvasWidget hud(ServerPlayer player, BlockPos pos) {
        // The click has to happen while the client is connected, because the next line expects
        // MC.screen to already be a ModularScreen.
        use(player, ItemStack.EMPTY, pos, false);
        ModularPanel<?> panel = assertInstanceOf(ModularScreen.class, MC.screen).getMainPanel();
        // The HUD is the first child of the panel's first child; reordering the panel's widgets
        // breaks this cast.
        return (CanvasWidget) ((ParentWidget<?>) panel.getChildren().get(0)).getChildren().get(0);
    }

    /** The panel's tab strip, attached last. */
    private static CanvasWidget tabs() {
        ModularPanel<?> panel = ((ModularScreen) MC.screen).getMainPanel();
        return (CanvasWidget) panel.getChildren().get(panel.getChildren().size() - 1);
    }

    private static void click(CanvasWidget page, int x, int y) {
        // Drawing at (x, y) moves the cursor there first, so the press and release of button 0
        // that follow land on whatever is drawn at that point.
        Hud.draw(page, x, y);
        page.onMousePressed(0);
        page.onMouseReleased(0);
    }

    /** Clicks the last thing drawn with that label (the button, not a cell heading of the same name). */
    private static void press(CanvasWidget page, String label) {
        // Draws with the cursor at (-1, -1) only to collect every text drawn, then keeps the ones
        // whose text matches the label exactly.
        List<GuiGraphics.Drawn> drawn = Hud.draw(page, -1, -1).stream().filter(d -> d.text().equals(label)).toList();
        assertFalse(drawn.isEmpty(), "no " + label + " on the HUD");
        GuiGraphics.Drawn d = drawn.get(drawn.size() - 1);
        click(page, d.x0(), d.y0());
    }

    /** Sets FEED (0), FIELD (1) or SPIN (2) by clicking its bar at the value. */
    private static void slider(CanvasWidget hud, int row, int value) {
        // The bar starts at x 64 and is 120 pixels wide, and row 0 sits at y 155 with each row 14
        // lower; FIELD at 90 clicks at (64 + 108, 169) and SPIN at 25 at (64 + 30, 183); 120 *
        // value is an int product before the float division.
        click(hud, 64 + Math.round(120 * value / 100f), 155 + 14 * row);
    }

    private static boolean drew(CanvasWidget page, String text) {
        return Hud.draw(page, -1, -1).stream().anyMatch(d -> d.text().equals(text));
    }

    /** Server ticks, power kept up, the player setting FIELD and SPIN to their bands' middles every ten, until the forge is there. */
    private static void steer(MinecraftServer server, Forge f, CanvasWidget hud, Predicate<StellarForgeMachine> until) {
        // Stops as soon as the predicate holds, or after 1500 ticks.
        for (int i = 0; i < 1500 && !until.test(f.machine()); i++) {
            // The sliders are set only on every tenth tick and never while IDLE, using the bands
            // that the server machine's view reports at that moment.
            if (i % 10 == 0 && f.machine().stage() != Stage.IDLE) {
                StellarForgeState view = f.machine().view();
                StellarForgeState.Band field = view.fieldBand();
                StellarForgeState.Band spin = view.spinBand();
                int fieldAt = Math.round((field.low() + field.high()) / 2);
                // In STAR the FIELD slider is held at 72 or higher; a band of 40 to 60 gives 72 in
                // STAR and 50 in any other stage.
                slider(hud, 1, view.stage == Stage.STAR ? Math.max(72, fieldAt) : fieldAt);
                slider(hud, 2, Math.round((spin.low() + spin.high()) / 2));
            }
            // Passing the energy hatch refills it before the tick, so power never runs short; the
            // first test shows storage at capacity minus 856 after one such tick.
            ticks(server, 1, f.energy());
        }
        // If 1500 ticks pass without getting there, the message reports the stage the forge ended
        // in.
        assertTrue(until.test(f.machine()), "the forge got there; it is at " + f.machine().stage());
    }

    private static List<Component> jade(BlockPos pos) {
        // Aims the client at the block's centre, facing up, and one client tick lets Jade rebuild
        // its tooltip for that block.
        MC.hitResult = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        MC.tick();
        return WailaTickHandler.instance().getTooltip();
    }

    private static TextColor colour(Component line) {
        // The colour is taken from the last sibling, or from the line itself when it has no
        // siblings, so a line whose value part is coloured reports that value's colour.
        Component last = line.getSiblings().isEmpty() ? line : line.getSiblings().get(line.getSiblings().size() - 1);
        return last.getStyle().getColor();
    }

    @Test
    void bootRegistersTheNullWellAndTheForgeAndADataLoadMakesTheForgesAssemblerRecipe() {
        MinecraftServer server = TestHost.boot();
        assertNotNull(GTRegistries.MACHINES.get(PhoenixCore.id("null_well")));
        assertNotNull(GTRegistries.MACHINES.get(PhoenixCore.id("stellar_forge")));
        assertEquals(NullWellMachines.NULL_WELL.getId(), PhoenixCore.id("null_well"));
        // The assembler recipe is looked up by its key in the server's recipe manager, which the
        // boot's data load fills.
        assertTrue(server.getRecipeManager().byKey(ResourceLocation.parse("gtceu:assembler/stellar_forge")).isPresent());
    }

    @Test
    void fedAndPoweredItTakesItsEnergyWholeTurnsGasIntoMassCollapsesAndGivesOxygenPlasma() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos pos = new BlockPos(2000, 64, 9000);
        Forge f = forge(player, pos, fluid(GTMaterials.Hydrogen, 10));
        // The event count is taken before the tick, so index fired is the first event that this
        // tick fires.
        int fired = QuestAPI.firedEvents().size();
        // No energy hatch is passed, yet hydrogen still forms a gas cloud: 10 mB gives a mass of
        // 0.1, which is 0.01 M per mB.
        ticks(server, 1, null);
        assertEquals(Stage.GAS_CLOUD, f.machine().stage(), "ten mB of hydrogen at the idle feed of 50%");
        assertEquals(0.1, f.machine().mass(), 1e-6);
        QuestAPI.ExternalEvent event = QuestAPI.firedEvents().get(fired);
        assertEquals("phoenixcore:stellar/gas_cloud", event.id());
        assertEquals(player, event.player());

        // 500 EU is less than the 856 EU/t asked for, so the next tick takes no power and leaves
        // the helium in the hatch.
        f.energy().energyContainer.changeEnergy(500);
        f.inputs().get(0).tank.fill(fluid(GTMaterials.Helium, 10), IFluidHandler.FluidAction.EXECUTE);
        ticks(server, 1, null);
        assertFalse(f.machine().powerOk());
        assertEquals(856, f.machine().energyUse());
        assertEquals(500, f.energy().energyContainer.getEnergyStored(), "856 EU/t asked, none of the 500 taken");
        assertEquals(10, f.inputs().get(0).tank.getFluidInTank(0).getAmount(), "no feed without power");

        ticks(server, 1, f.energy());
        // The hatch is refilled to capacity and then exactly one tick's 856 EU is drawn from it.
        assertEquals(f.energy().energyContainer.getEnergyCapacity() - 856, f.energy().energyContainer.getEnergyStored());
        // 0.1 already there plus 10 mB × 0.02 = 0.3.
        assertEquals(0.3, f.machine().mass(), 1e-6, "ten mB of helium at 0.02 M each");
        f.inputs().get(0).tank.fill(fluid(GTMaterials.Neutronium, 10), IFluidHandler.FluidAction.EXECUTE);
        ticks(server, 1, f.energy());
        // 0.3 plus 10 mB × 1 = 10.3.
        assertEquals(10.3, f.machine().mass(), 1e-6, "ten mB of neutronium at 1 M each");

        CanvasWidget hud = hud(player, pos);
        // FEED goes to 100 and FIELD to 90 before the 4000 mB of neutronium is poured in for the
        // 160-tick run.
        slider(hud, 0, 100);
        slider(hud, 1, 90);
        f.inputs().get(0).tank.fill(fluid(GTMaterials.Neutronium, 4000), IFluidHandler.FluidAction.EXECUTE);
        ticks(server, 160, f.energy());
        assertEquals(Stage.BLACK_HOLE, f.machine().stage(), "3,000 M fed fast with the field high falls in");
        assertEquals("phoenixcore:stellar/black_hole", QuestAPI.firedEvents().get(QuestAPI.firedEvents().size() - 1).id());
        FluidStack plasma = f.outputs().get(0).tank.getFluidInTank(0);
        assertEquals(GTMaterials.Oxygen.getFluid(FluidStorageKeys.PLASMA), plasma.getFluid());
        assertTrue(plasma.getAmount() > 0 && f.machine().plasmaPerTick() > 0);
    }

    @Test
    void itsHudSendsFeedFieldSpinArmDisperseAndThePlasmaChoiceToTheServersForge() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos pos = new BlockPos(2100, 64, 9000);
        Forge f = forge(player, pos, fluid(GTMaterials.Hydrogen, 1000));
        ticks(server, 1, f.energy());
        CanvasWidget hud = hud(player, pos);

        // x = 64 + 122 is two pixels past the bar's right end (64 + 120) on row 0, and x = 61 on
        // row 2 is three pixels before its start.
        click(hud, 64 + 122, 155);
        slider(hud, 1, 25);
        click(hud, 64 - 3, 155 + 28);
        assertEquals(100, f.machine().feedSetting(), "past the bar's end is 100");
        assertEquals(25, f.machine().fieldSetting());
        assertEquals(0, f.machine().spinSetting(), "before its start is 0");

        // Pressed while the forge is still a gas cloud.
        press(hud, "ARM COLLAPSE");
        assertFalse(f.machine().armed(), "only a star can be armed");

        // PLASMA opens the picker; once a plasma is chosen the button is labelled PLASMA*, which
        // is why the second choice presses that label.
        press(hud, "PLASMA");
        press(hud, "Stellar helium");
        assertEquals("phoenixtest:helium_star", f.machine().plasmaId());
        press(hud, "PLASMA*");
        press(hud, "Oxygen plasma");
        assertEquals("", f.machine().plasmaId());

        // DISPERSE brings the forge back to IDLE with zero mass.
        press(hud, "DISPERSE");
        assertEquals(Stage.IDLE, f.machine().stage());
        assertEquals(0.0, f.machine().mass());
    }

    @Test
    void packPlasmasAndTintsLoadAndAreDrawnOnlyWhileEligibleAndAStarsTintPassesToItsHole() {
        MinecraftServer server = TestHost.boot();
        // The pack's broken plasma and broken tint are logged as invalid at boot and, below, are
        // missing from both tables after a reload.
        assertTrue(TestHost.bootLog().contains("Stellar plasma phoenixtest:broken is not valid"));
        assertTrue(TestHost.bootLog().contains("Stellar tint phoenixtest:broken is not valid"));
        server.reloadResources().join();
        List<String> plasmas = StellarPlasma.all().stream().map(r -> r.id().toString()).toList();
        assertTrue(plasmas.containsAll(List.of("phoenixtest:helium_star", "phoenixtest:hole_only")));
        assertFalse(plasmas.contains("phoenixtest:broken"));
        List<String> tints = StellarTint.all().stream().map(e -> e.getKey().toString()).toList();
        assertTrue(tints.containsAll(List.of("phoenixtest:lava_star", "phoenixtest:void_hole")));
        assertFalse(tints.contains("phoenixtest:broken"));

        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos pos = new BlockPos(2200, 64, 9000);
        // Neutronium goes into input hatch 0 and lava into hatch 1, which leaves hatch 2 empty for
        // the water added later.
        Forge f = forge(player, pos, fluid(GTMaterials.Neutronium, 6000), new FluidStack(Fluids.LAVA, 1000));
        CanvasWidget hud = hud(player, pos);
        // The first steer reaches STAR; the second keeps ticking until the star's tint reads
        // 0xFF2200, while holeTint stays -1 with no hole.
        steer(server, f, hud, m -> m.stage() == Stage.STAR);
        steer(server, f, hud, m -> m.starTint() == 0xFF2200);
        assertEquals(-1, f.machine().holeTint());

        press(hud, "PLASMA");
        press(hud, "Hawking chlorine");
        // After ten ticks with a hole-only plasma chosen on a star, the note reads "needs a black
        // hole" and output hatch 1 stays empty.
        ticks(server, 10, f.energy());
        assertEquals("needs a black hole", f.machine().plasmaNote());
        assertEquals(0, f.outputs().get(1).tank.getFluidInTank(0).getAmount());

        press(hud, "PLASMA*");
        press(hud, "Stellar helium");
        // With FEED at 0 nothing is fed, so over the next ten ticks mass only falls: 10 × 0.5 = 5,
        // within 0.011.
        slider(hud, 0, 0);
        ticks(server, 1, f.energy());
        double mass = f.machine().mass();
        int helium = helium(f);
        ticks(server, 10, f.energy());
        assertEquals(mass - 5, f.machine().mass(), 0.011, "half a mass a tick, nothing fed");
        // The rate is 8 scaled by stability, so a stability of 50 gives 4 per tick, within 0.11.
        assertEquals(8 * f.machine().stability() / 100, f.machine().plasmaPerTick(), 0.11, "its rate times stability");
        // Ten ticks at 8 × 0.4 must add at least 32 mB of helium, which holds for any stability of
        // 40 or more.
        assertTrue(helium(f) - helium >= 10 * 8 * 0.4, "drawn each tick at that rate");
        assertTrue(drew(hud, "Stellar helium"), "the PLASMA cell names what is drawn");

        // FEED is set back to 50 before arming, so the star grows again on its way to collapse.
        slider(hud, 0, 50);
        press(hud, "ARM COLLAPSE");
        assertTrue(f.machine().armed());
        List<String> lines = jade(pos).stream().map(Component::getString).toList();
        assertTrue(lines.contains("Collapse armed") && lines.stream().anyMatch(l -> l.startsWith("Plasma ")), lines.toString());

        // Once the armed star becomes a black hole, the hole takes the star's 0xFF2200; after
        // water goes into hatch 2 and 20 ticks pass it reads 0x2200FF, and the helium choice now
        // notes "needs a star".
        steer(server, f, hud, m -> m.stage() == Stage.BLACK_HOLE);
        assertEquals(0xFF2200, f.machine().holeTint(), "the star's tint passed to its hole");
        f.inputs().get(2).tank.fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
        ticks(server, 20, f.energy());
        assertEquals(0x2200FF, f.machine().holeTint(), "water is in the pack's #phoenixtest:void");
        assertEquals("needs a star", f.machine().plasmaNote());
    }

    @Test
    void aJoiningPlayerAndAllPlayersOnReloadGetTheServersTablesThePickerLists() {
        MinecraftServer server = TestHost.boot();
        // No client is connected here, so the join at the next line syncs tables without a
        // connected client.
        if (MC.player != null) MC.disconnect();
        join(server, UUID.randomUUID());
        ResourceLocation id = ResourceLocation.parse("phoenixtest:zz_code");
        // Registered on the server only after that join, so the client's display copy does not
        // have it until something sends the tables again.
        StellarPlasma.register(new StellarPlasma.Recipe(id, ResourceLocation.parse("gtceu:argon"), "Code plasma", Stage.STAR,
                0, 100, 0, 1, 0, 0, 0));
        assertFalse(StellarPlasma.forDisplay().stream().anyMatch(r -> r.id().equals(id)), "the client has what it was sent");
        // A second join sends the tables again, so the display list equals the server's.
        ServerPlayer player = join(server, UUID.randomUUID());
        assertEquals(StellarPlasma.all(), StellarPlasma.forDisplay(), "sent again as a player joined");
        MC.connect(server, player);
        // A tint registered on the server while the client is connected stays out of the client's
        // copy until the reload sends it.
        StellarTint.register(id, StellarTint.of(ResourceLocation.parse("gtceu:argon"), 10, 0x123456, true, false));
        assertFalse(StellarTint.forDisplay().stream().anyMatch(e -> e.getKey().equals(id)));

        server.reloadResources().join();
        assertEquals(StellarPlasma.all(), StellarPlasma.forDisplay());
        assertTrue(StellarTint.forDisplay().stream().anyMatch(e -> e.getKey().equals(id)), "the server's tints, not the client's old copy");
        BlockPos pos = new BlockPos(2300, 64, 9000);
        Forge f = forge(player, pos, fluid(GTMaterials.Hydrogen, 1000));
        ticks(server, 1, f.energy());
        CanvasWidget hud = hud(player, pos);
        press(hud, "PLASMA");
        assertTrue(drew(hud, "Code plasma"));
    }

    @Test
    void jadeShowsAFormedForgesReadingsInTheirColoursAndNotFormedForAnUnformedOne() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos lone = new BlockPos(2400, 64, 9000);
        // Placed alone, with no hatches, so it is unformed and Jade shows a single red "Not
        // formed" line.
        place(player, StellarForgeMachines.STELLAR_FORGE.getId(), lone);
        List<Component> unformed = jade(lone);
        assertEquals(List.of("Not formed"), unformed.stream().map(Component::getString).toList());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.RED), colour(unformed.get(0)));

        BlockPos pos = new BlockPos(2400, 64, 9020);
        Forge f = forge(player, pos, fluid(GTMaterials.Hydrogen, 1000));
        // Two ticks with no hatch refill, so the 856 EU/t is unmet and the last line reads short
        // of power in red.
        ticks(server, 2, null);
        List<Component> lines = jade(pos);
        List<String> text = lines.stream().map(Component::getString).toList();
        assertEquals(5, text.size(), text.toString());
        assertEquals("Making: Gas cloud", text.get(0));
        // Heat and stability are matched by pattern only, since their numbers are not checked
        // here.
        assertTrue(text.get(1).matches("Mass 0\\.1 M   Heat \\d+%") && text.get(2).matches("Stability \\d+%"), text.toString());
        assertEquals("Feed 50%   Field 0%   Spin 0%", text.get(3));
        assertEquals("856 EU/t  (short of power)", text.get(4));
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.AQUA), colour(lines.get(0)));
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.RED), colour(lines.get(2)));
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.RED), colour(lines.get(4)));
        assertEquals(Stage.GAS_CLOUD, f.machine().stage());
    }

    @Test
    void aForgeOnTheClientJoinsItsAnimsWhichTheFramesStepIntoHistoryAndAnEta() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        // The one-element array lets the lambda's clock be moved forward; each loop runs two
        // server ticks, renders one frame, then advances time by exactly one second.
        long[] clock = {System.nanoTime()};
        Util.timeSource = () -> clock[0];
        BlockPos pos = new BlockPos(2500, 64, 9000);
        Forge f = forge(player, pos, fluid(GTMaterials.Neutronium, 1000));
        // The client's own copy of the machine, read from MC.level, is what must appear in
        // StellarForgeClient.all().
        StellarForgeMachine shown = (StellarForgeMachine) MetaMachine.getMachine(MC.level, pos);
        assertTrue(StellarForgeClient.all().stream().anyMatch(e -> e.getKey() == shown));

        CanvasWidget hud = hud(player, pos);
        for (int second = 0; second < 5; second++) {
            ticks(server, 2, f.energy());
            MC.gui.render(new GuiGraphics(), DeltaTracker.of(0));
            clock[0] += 1_000_000_000L;
        }
        assertTrue(Hud.draw(hud, -1, -1).stream().anyMatch(d -> d.text().matches("ETA \\d\\d:\\d\\d")), "rising mass, an ETA");
        // The ~ tab shows history, and five frames one second apart put a "-5s" reading on the
        // HUD.
        Hud.press(tabs(), "~");
        assertTrue(drew(hud, "-5s"), "five frames a second apart, five readings");
        // The V tab draws the body; its radius is read from an "R 0.xx" label that must not be
        // 0.00.
        Hud.press(tabs(), "V");
        assertTrue(Hud.draw(hud, -1, -1).stream().anyMatch(d -> d.text().startsWith("R 0.") && !d.text().equals("R 0.00")),
                "the body grown to its radius, drawn by the fallback");

        // Removing the block on the server also drops the client's machine from the animation
        // list.
        server.overworld().removeBlock(pos, false);
        assertFalse(StellarForgeClient.all().stream().map(Map.Entry::getKey).anyMatch(m -> m == shown));
    }
}

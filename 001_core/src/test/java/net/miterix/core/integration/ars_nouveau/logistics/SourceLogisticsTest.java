/*
 * Covers how Source moves between blocks: the capability lookup that finds Source-holding
 * machines, basic pipes pumping from a jar to receivers with loss on each pipe, the lead one jar
 * needs over another before a pipe moves Source, relays beaming to same-team receivers on a shared
 * channel with distance loss, and the assembler recipes for pipes and relays. The relay test also
 * connects the shared client and sets the sender's channel by clicking its HUD slider, using draw
 * to find the label and hover the mouse. Each test works at its own coordinates, and the client is
 * disconnected after any test that joined.
 */
package net.miterix.core.integration.ars_nouveau.logistics;

import static net.miterix.core.integration.ars_nouveau.SourceWorld.block;
import static net.miterix.core.integration.ars_nouveau.SourceWorld.jar;
import static net.miterix.core.integration.ars_nouveau.SourceWorld.machine;
import static net.miterix.core.integration.ars_nouveau.SourceWorld.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.screen.viewport.ModularGuiContext;
import brachy.modularui.value.sync.PanelSyncManager;
import brachy.modularui.widget.ParentWidget;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.capability.GTCapability;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.hollingsworth.arsnouveau.client.particle.ParticleUtil;
import com.hollingsworth.arsnouveau.common.block.tile.SourceJarTile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.conflux.ConfluxDataType;
import net.miterix.core.TestHost;
import net.miterix.core.common.machine.PhoenixMachines;
import net.miterix.core.integration.ars_nouveau.api.capability.ISourceProviderCapability;
import net.miterix.core.integration.ars_nouveau.common.data.multiblock.part.source.SourceHatchPartMachine;
import net.miterix.core.integration.ars_nouveau.conflux.ConfluxProducerMachine;
import net.miterix.core.integration.ars_nouveau.conflux.ConfluxProducerMachines;
import net.miterix.core.rebirth.RebirthWorld;
import net.talmetro.wiki.ui.hud.CanvasWidget;

/** Source found through its capability, carried by pipes and beamed by relays, and the recipes for both. */
class SourceLogisticsTest {
    /**
     * The single client instance, shared by every test; only the relay test connects it.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        // Disconnecting here keeps a joined client from carrying into the next test.
        if (MC.player != null) MC.disconnect();
    }

    private static SourcePipeBlockEntity pipe(ServerPlayer player, BlockPos pos) {
        // Placed by item use, as a player would, then read back as the pipe's block entity.
        block(player, SourceLogistics.PIPES.get(SourcePipeTier.BASIC).get(), pos);
        return (SourcePipeBlockEntity) player.level().getBlockEntity(pos);
    }

    @Test
    void placedHatchesProducersAndRelaysAreFoundThroughTheCapabilityAndPipesAreCoverable() {
        ServerPlayer player = TestHost.player();
        BlockPos at = new BlockPos(3000, 64, 0);
        SourceHatchPartMachine hatch = machine(player, PhoenixMachines.SOURCE_INPUT_HATCH[GTValues.HV], at);
        SourceRelayMachine relay = machine(player, SourceLogistics.RELAY[GTValues.EV], at.offset(2, 0, 0));
        ConfluxProducerMachine arcane = machine(player, ConfluxProducerMachines.PRODUCERS.get(ConfluxDataType.ARCANE)[GTValues.LV], at.offset(4, 0, 0));
        ConfluxProducerMachine energetic = machine(player, ConfluxProducerMachines.PRODUCERS.get(ConfluxDataType.ENERGETIC)[GTValues.LV], at.offset(6, 0, 0));
        SourceJarTile jar = jar(player, at.offset(8, 0, 0), 0);

        // Each Source-holding machine is its own provider, so find hands back the same object.
        for (MetaMachine machine : List.of(hatch, relay, arcane, energetic)) assertSame(machine, ISourceProviderCapability.find(machine));
        // Capacities by tier: an HV input hatch holds 6000, an EV relay 16000, an LV Arcane
        // producer 2000.
        assertEquals(6000, ISourceProviderCapability.find(hatch).getSource().getMaxSource());
        assertEquals(16000, ISourceProviderCapability.find(relay).getSource().getMaxSource());
        assertEquals(2000, ISourceProviderCapability.find(arcane).getSource().getMaxSource());
        assertNull(energetic.getSource(), "only the Arcane producer holds Source");
        // A Source Jar is a plain block entity, not a MetaMachine, so the lookup finds nothing.
        assertNull(ISourceProviderCapability.find(jar), "a jar is no machine");

        SourcePipeBlockEntity pipe = pipe(player, at.offset(10, 0, 0));
        // The pipe exposes its cover container as the coverable capability.
        assertSame(pipe.getCoverContainer(), player.level().getCapability(GTCapability.CAPABILITY_COVERABLE, pipe.getBlockPos(), Direction.UP));
    }

    @Test
    void everyFourTicksAPipeSendsAJarsSourceToReceiversFirstLosingSomeOnEachPipe() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = TestHost.player();
        BlockPos at = new BlockPos(3100, 65, 0); // y 65: these pipes pump when the game time is odd
        SourceJarTile from = jar(player, at, 10_000);
        // Three basic pipes in a row, from the jar at x 0 to the receiver at x 4.
        for (int x = 1; x <= 3; x++) pipe(player, at.offset(x, 0, 0));
        SourceRelayMachine receiver = machine(player, SourceLogistics.RELAY[GTValues.HV], at.offset(4, 0, 0));
        // This jar also touches the last pipe, so it competes with the relay for the flow.
        SourceJarTile buffer = jar(player, at.offset(3, 0, 1), 0);
        // Cleared so the particle check below sees only this test's streams.
        ParticleUtil.spawned().clear();

        ticks(server, 4);
        // Worked: 256 × 4 = 1024 leaves the jar in a single pump.
        assertEquals(10_000 - 1024, from.getSource(), "a basic pipe moves 256 a tick, four ticks at once");
        // 1024 × 0.995³ ≈ 1008.7, kept as 1008: the loss compounds over three pipes and is rounded
        // down once, since rounding after each pipe would give 1006.
        assertEquals(1008, receiver.getSource().getSource(), "0.5% lost on each of three pipes, compounded");
        assertEquals(0, buffer.getSource(), "the receiver took it all first");

        // Twenty ticks in all make five pumps, each delivering 1008.
        ticks(server, 16);
        assertEquals(5 * 1008, receiver.getSource().getSource());
        assertTrue(ParticleUtil.spawned().stream().anyMatch(s -> s.from().equals(at) && s.to().equals(receiver.getBlockPos())),
                "the stream shows for pipes pumping on odd ticks too");
    }

    @Test
    void aJarFillsAnotherOnlyWhileItIsFivePercentFuller() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = TestHost.player();
        BlockPos at = new BlockPos(3200, 64, 0);
        // 5000 against 4600 is a 400 lead, too small for the pipe to move anything.
        SourceJarTile left = jar(player, at, 5000);
        pipe(player, at.offset(1, 0, 0));
        SourceJarTile right = jar(player, at.offset(2, 0, 0), 4600);

        ticks(server, 4);
        assertEquals(5000, left.getSource());
        assertEquals(4600, right.getSource());

        // A 1000 lead is enough, so the next pump runs.
        right.setSource(4000);
        ticks(server, 4);
        assertEquals(5000 - 1024, left.getSource());
        // The left jar loses the full 1024 while the right gains 1024 × 0.995 ≈ 1018.9, kept as
        // 1018, leaving the right jar the fuller one.
        assertEquals(4000 + 1018, right.getSource(), "one pipe loses 0.5%; nothing flows back in the same pump");
    }

    /** The text the page draws with the mouse at a point, as the HUD test draws it. */
    private static List<GuiGraphics.Drawn> draw(CanvasWidget page, int x, int y) {
        // A fresh GuiGraphics records every draw call; the page is drawn into it with the mouse at
        // x, y, and only the text records are kept.
        GuiGraphics g = new GuiGraphics();
        ModularGuiContext ctx = page.getContext();
        ctx.setGraphics(g);
        ctx.setMouse(x, y);
        page.draw(ctx, null);
        return g.drawn().stream().filter(d -> d.kind().equals("text")).toList();
    }

    /** Opens the relay's HUD on both sides and clicks the middle of its channel slider. */
    private static void slideChannelToMiddle(SourceRelayMachine relay) {
        // The two sync managers are linked before either panel is built, so a click on the client
        // panel reaches the server relay.
        PanelSyncManager serverSync = new PanelSyncManager();
        PanelSyncManager clientSync = new PanelSyncManager();
        PanelSyncManager.connect(clientSync, serverSync);
        // The server panel is built on the server relay; the client panel is built on the relay
        // copy found in the client level.
        relay.buildUI(new PosGuiData(), serverSync, new UISettings());
        SourceRelayMachine copy = (SourceRelayMachine) MetaMachine.getMachine(MC.level, relay.getBlockPos());
        ModularPanel<?> panel = copy.buildUI(new PosGuiData(), clientSync, new UISettings());
        // The canvas page is the first child of the panel's first child.
        CanvasWidget page = (CanvasWidget) ((ParentWidget<?>) panel.getChildren().get(0)).getChildren().get(0);
        // With the mouse off the page at -1, -1, the CHANNEL text drawn at x 8 gives the slider
        // row's position.
        GuiGraphics.Drawn label = draw(page, -1, -1).stream().filter(d -> d.text().equals("CHANNEL") && d.x0() == 8)
                .findFirst().orElseThrow();
        // Draws a frame with the mouse at the point the test treats as the slider's middle, four
        // pixels below the label's top, then presses button 0 there.
        draw(page, 64 + 65, label.y0() + 4);
        page.onMousePressed(0);
    }

    @Test
    void aSendingRelayBeamsToItsTeamsReceiversOnItsChannelEmptiestFirstLosingWithDistance() {
        MinecraftServer server = TestHost.boot();
        // Two players with separate random UUIDs, so the stranger's relay belongs to another team.
        ServerPlayer owner = RebirthWorld.join(server, UUID.randomUUID());
        ServerPlayer stranger = RebirthWorld.join(server, UUID.randomUUID());
        // The client joins as the owner so the sender's HUD can be built on the client side.
        MC.connect(server, owner);
        BlockPos at = new BlockPos(3300, 64, 0);
        SourceRelayMachine sender = machine(owner, SourceLogistics.RELAY[GTValues.HV], at);
        // The jar beside the sender is its Source supply.
        jar(owner, at.offset(0, 0, -1), 10_000);
        SourceRelayMachine near = machine(owner, SourceLogistics.RELAY[GTValues.HV], at.offset(0, 0, 10));
        SourceRelayMachine far = machine(owner, SourceLogistics.RELAY[GTValues.HV], at.offset(1000, 0, 0));
        SourceRelayMachine foreign = machine(stranger, SourceLogistics.RELAY[GTValues.HV], at.offset(0, 0, 20));
        // Each receiver is flipped out of sending and put on channel 50, the value the slider
        // click gives the sender.
        for (SourceRelayMachine receiver : List.of(near, far, foreign)) {
            receiver.toggleSender();
            receiver.setChannel(50);
        }

        slideChannelToMiddle(sender);
        assertEquals(50, sender.getChannel());
        ticks(server, 2);
        // Near is 10 blocks off: 3000 × (1 − 0.03 − 0.0001) ≈ 2909.7, kept as 2909; far is 1000
        // blocks off: 3000 × 0.96 = 2880.
        assertEquals(2909, near.getSource().getSource(), "3% plus 1% per 1,000 blocks");
        assertEquals(2880, far.getSource().getSource());
        assertEquals(0, foreign.getSource().getSource(), "another team's receiver");
        // 6000 leaves the jar, 3000 toward each of the two same-team receivers before losses.
        assertEquals(10_000 - 6000, ((SourceJarTile) server.overworld().getBlockEntity(at.offset(0, 0, -1))).getSource());
    }

    @Test
    void aDataLoadAddsThePipeAndTheHvToIvRelayRecipes() {
        MinecraftServer server = TestHost.boot();
        // Each id is looked up as gtceu:assembler/<id> and its first item output compared by
        // registry path.
        for (String id : List.of("source_pipe", "gilded_source_pipe", "arcane_source_pipe", "source_relay_hv", "source_relay_ev", "source_relay_iv")) {
            GTRecipe recipe = (GTRecipe) server.getRecipeManager().byKey(ResourceLocation.parse("gtceu:assembler/" + id))
                    .orElseThrow(() -> new AssertionError(id)).value();
            String output = BuiltInRegistries.ITEM.getKey(ItemRecipeCapability.CAP.of(
                    recipe.getOutputContents(ItemRecipeCapability.CAP).get(0).content()).getItems()[0].getItem()).getPath();
            // Relay recipes are named source_relay_<tier> while the item is <tier>_source_relay;
            // substring(13) drops the 13-character source_relay_ prefix, so source_relay_hv gives
            // hv_source_relay. Pipe ids match their item directly.
            assertEquals(id.startsWith("source_relay") ? id.substring(13) + "_source_relay" : id, output);
        }
    }
}

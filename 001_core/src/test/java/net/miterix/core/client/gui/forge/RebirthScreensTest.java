/*
 * Drives the rebirth's client screens end to end against a booted test host, with a real client
 * connection per player. Helpers build an attuned Forge, read the Engine rite's Nim heaps from a
 * frame's drawn text and click leaves by their index among the screen's clickable areas. The tests
 * play the Engine rite to a loss and a win, poke the Tesla, Continuum, Tokamak and Ascension
 * rites, close the Forge's ring in a world loaded from a hand-written save and ignite it, run the
 * /phoenixending command and use the Ashen Reel. Each test ends through leave(), which disconnects
 * the client and makes the booted host the current server again.
 */
package net.miterix.core.client.gui.forge;

import static net.miterix.core.client.gui.forge.Frames.click;
import static net.miterix.core.client.gui.forge.Frames.draw;
import static net.miterix.core.client.gui.forge.Frames.drew;
import static net.miterix.core.client.gui.forge.Frames.screen;
import static net.miterix.core.client.gui.forge.Frames.skipIntro;
import static net.miterix.core.rebirth.RebirthWorld.actionBar;
import static net.miterix.core.rebirth.RebirthWorld.binder;
import static net.miterix.core.rebirth.RebirthWorld.build;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.place;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.miterix.conflux.common.ending.EpilogueService;
import net.miterix.conflux.common.research.WorldResearchData;
import net.miterix.core.TestHost;
import net.miterix.core.client.gui.forge.rite.EngineRiteScreen;
import net.miterix.core.rebirth.C2SRebirthActionPacket;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.RebirthData;
import net.miterix.core.rebirth.RebirthNetwork;
import net.miterix.core.rebirth.RebirthRegistry;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * The rebirth on the client: binding rites won and lost by clicks on their screens, the Forge's ring and ignition,
 * the ending replayed by /phoenixending and the Ashen Reel.
 */
class RebirthScreensTest {
    /**
     * One client instance shared by every test; each test connects it to its own player and
     * leave() disconnects it.
     */
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Matches the Engine screen's branch labels, two spaces before the parenthesis, so "BRANCH 2
     * (5)" yields branch 2 with 5 leaves.
     */
    private static final Pattern BRANCH = Pattern.compile("BRANCH (\\d)  \\((\\d+)\\)");

    @AfterEach
    void leave() {
        // Disconnecting only when a player is connected lets tests that already disconnected, or
        // never connected, end without error.
        if (MC.player != null) MC.disconnect();
        // The saved-world test runs its own MinecraftServer; setting the booted host back as
        // current keeps the next test from starting on that server.
        ServerLifecycleHooks.setCurrentServer(TestHost.boot());
    }

    /** A player whose team has a Forge attuned, playing on this client. */
    private static ServerPlayer attuned(MinecraftServer server, BlockPos forge) {
        // Joining, connecting the client and building the Forge must come before the Binder is
        // used on it, since the Binder acts on a formed Forge for that player.
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        build(player, RebirthNetwork.FORGE_ID, forge);
        use(player, binder(), forge, true);
        return player;
    }

    /** The leaves on each of the Engine's branches, as the screen shows them. */
    private static int[] heaps(GuiGraphics g) {
        // Index 0 to 2 holds branches 1 to 3; a branch whose label is never drawn stays at zero.
        int[] heaps = new int[3];
        for (GuiGraphics.Drawn d : g.drawn()) {
            Matcher m = BRANCH.matcher(d.text());
            // Only whole-text matches count, so other lines that merely contain a branch label are
            // ignored.
            if (m.matches()) heaps[Integer.parseInt(m.group(1)) - 1] = Integer.parseInt(m.group(2));
        }
        return heaps;
    }

    /** Strips {@code take} leaves from a branch: the screen's first clickable areas are the leaves, branch by branch. */
    private static void strip(int[] heaps, int branch, int take) {
        // The clickable areas list every leaf of branch 1, then branch 2, then branch 3, so the
        // branch's first leaf sits after the sum of the earlier heaps.
        int hit = 0;
        for (int b = 0; b < branch; b++) hit += heaps[b];
        // Clicks the leaf that lies take places from the branch's end; with heaps {3,4,5}, branch
        // 1 and take 2 the click goes to area 3 + 4 - 2 = 5.
        click(hit + heaps[branch] - take);
    }

    /** Plays Nim to the last leaf: each turn leaves the Engine a position whose heaps xor to zero. */
    private static GuiGraphics winNim() {
        GuiGraphics g = draw(0.05);
        // Stops after at most 40 turns, once "BOUND" is drawn, or once the screen is no longer the
        // Engine's rite, so a stalled game cannot loop forever.
        for (int turn = 0; turn < 40 && !drew(g, "BOUND") && screen() instanceof EngineRiteScreen; turn++) {
            int[] h = heaps(g);
            // The xor of the three heaps; it is zero exactly when the position is already lost for
            // the player to move.
            int x = h[0] ^ h[1] ^ h[2];
            for (int b = 0; b < 3; b++) {
                // A heap whose value falls when xored with x can be cut down to h[b] ^ x, leaving
                // heaps that xor to zero; with {3,4,5}, x is 2 and branch 1 drops from 3 to 1,
                // giving {1,4,5}. When x is zero no heap qualifies and no click is made that turn.
                if ((h[b] ^ x) < h[b]) {
                    strip(h, b, h[b] - (h[b] ^ x));
                    break;
                }
            }
            // A fresh frame after each move lets the Engine's reply land before the heaps are read
            // again.
            g = draw(0.05);
        }
        return g;
    }

    @Test
    void theEnginesRiteWonByClicksBindsItAndALossBringsAFreshRite() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos engine = new BlockPos(200, 70, 0);
        // place() leaves the Engine unformed, so the Binder is refused with the forming message.
        place(player, Capstone.ENGINE.machine, engine);
        use(player, binder(), engine, false);
        assertEquals("§cThe multiblock has to be formed before it can be bound.", actionBar(player));
        // The second Engine is built and formed, but this player's team has no attuned Forge yet,
        // so the refusal changes to the attunement message.
        build(player, Capstone.ENGINE.machine, engine.offset(0, 0, 20));
        use(player, binder(), engine.offset(0, 0, 20), false);
        assertEquals("§cAttune the Binder to your Phoenix Forge first.", actionBar(player));
        // Disconnecting here lets the attuned player below be a new player with a fresh team.
        MC.disconnect();

        player = attuned(server, new BlockPos(200, 70, 40));
        BlockPos formed = new BlockPos(200, 70, 60);
        build(player, Capstone.ENGINE.machine, formed);
        use(player, binder(), formed, false);
        assertEquals("§6The binding rite begins.", actionBar(player));
        assertInstanceOf(EngineRiteScreen.class, screen());
        // The intro is skipped and the UI given time to fade in before any leaf is clicked.
        skipIntro();

        // Taking one leaf at a time from the biggest branch hands the Engine the game.
        GuiGraphics g = draw(0.05);
        // Loops until the screen's message reports that the Engine took the last leaf, for at most
        // 40 turns.
        for (int turn = 0; turn < 40 && !screen().message.startsWith("The Engine took the last leaf"); turn++) {
            int[] h = heaps(g);
            // The biggest heap, with ties going to the lower branch; {4,4,2} picks branch 1.
            int big = h[0] >= h[1] && h[0] >= h[2] ? 0 : h[1] >= h[2] ? 1 : 2;
            strip(h, big, 1);
            g = draw(0.05);
        }
        // After the loss the screen must show leaves again, meaning a new rite was dealt rather
        // than the screen closing.
        assertTrue(heaps(g)[0] + heaps(g)[1] + heaps(g)[2] > 0, "a fresh rite is dealt");
        // The loss is expected to play the anvil landing sound on the client.
        assertTrue(MC.getSoundManager().played().stream().anyMatch(s -> s.getLocation().equals(SoundEvents.ANVIL_LAND.getLocation())));

        // The fresh rite is then won with the xor strategy, and the bond shows up both in the
        // screen message and in the team's server-side record.
        g = winNim();
        assertTrue(drew(g, "BOUND"));
        assertTrue(screen().message.endsWith("Panoptic Engine bound to the Phoenix Forge. 1 of 13 bound."), screen().message);
        // Reads the team's record directly from the overworld's rebirth data to confirm the bond
        // was stored, not only shown.
        assertTrue(RebirthData.get(server.overworld()).team(net.miterix.conflux.common.research.ResearchTeamHelper.getTeamId(player))
                .bound[Capstone.ENGINE.ordinal()]);
    }

    @Test
    void aRiteWonAfterTheCapstoneChangedHandsIsNotShownAsBound() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = attuned(server, new BlockPos(240, 70, 0));
        BlockPos pos = new BlockPos(240, 70, 20);
        MetaMachine engine = build(player, Capstone.ENGINE.machine, pos);
        use(player, binder(), pos, false);
        skipIntro();
        // Handing the Engine to a random owner after the rite opened means the win is checked
        // against ownership when it is reported, not only when the rite began.
        engine.setOwnerUUID(UUID.randomUUID());

        GuiGraphics g = winNim();
        assertFalse(drew(g, "BOUND"));
        assertTrue(screen().message.endsWith("That machine belongs to another team."), screen().message);
    }

    /** A rite screen, opened by the Binder on the formed capstone. */
    private static GuiGraphics rite(Capstone capstone, int x) {
        // Each rite gets its own attuned player and Forge at x, with the capstone 20 blocks
        // further along z, so the calls in one test use separate sites.
        ServerPlayer player = attuned(TestHost.boot(), new BlockPos(x, 70, 100));
        BlockPos pos = new BlockPos(x, 70, 120);
        build(player, capstone.machine, pos);
        use(player, binder(), pos, false);
        return skipIntro();
    }

    @Test
    void theTeslaContinuumTokamakAndAscensionRitesAnswerTheirScreensClicks() {
        GuiGraphics g = rite(Capstone.TOKAMAK, 300);
        // One "+" click followed by INJECT; the next frame should show the injected mix with a
        // loss figure and an injection count.
        click(g, "+");
        click(g, "INJECT");
        g = draw(0.05);
        assertTrue(g.drawn().stream().anyMatch(d -> d.text().matches("5  4  4    \\d+")), "the injected mix comes back with its loss");
        assertTrue(g.drawn().stream().anyMatch(d -> d.text().startsWith("1 of ")), "one injection counted");
        MC.disconnect();

        g = rite(Capstone.ASCENSION_REACTOR, 320);
        assertTrue(drew(g, "1 of 12"));
        // Clicking the first gauge name either advances the count to 2 of 12 or reports a gauge
        // leaving its band; both show the click was answered.
        click(g, net.miterix.core.rebirth.rite.AscensionRite.NAMES[0]);
        assertTrue(drew(draw(0.05), "2 of 12") || screen().message.startsWith("A gauge left its band"));
        MC.disconnect();

        g = rite(Capstone.TESLA, 340);
        // The signal line before the dial is turned, kept to compare with the one after.
        String probed = signal(g);
        click(0);
        // Drags 200 pixels to the right from the corner after clicking the first clickable area;
        // the frames drawn afterwards should show the dial at 100 and a changed signal line.
        screen().mouseDragged(0, 0, 0, 200, 0);
        draw(0.2);
        g = draw(0.05);
        assertTrue(drew(g, "100"), "the dial is turned up");
        assertNotEquals(probed, signal(g), "the new setting's signal is shown");
        MC.disconnect();

        g = rite(Capstone.CONTINUUM, 360);
        // Scrolls one notch per frame, up to 240 frames of about 0.02 s each, until some line ends
        // in "(open)", and only then clicks LOCK WINDOW.
        for (int t = 0; t < 240 && g.drawn().stream().noneMatch(d -> d.text().endsWith("(open)")); t++) {
            screen().mouseScrolled(0, 0, 0, 1);
            g = draw(0.02);
        }
        click(g, "LOCK WINDOW");
        assertEquals("The window opens. Now tie the relays into a ring.", screen().message);
    }

    /** The Tesla screen's signal line. */
    private static String signal(GuiGraphics g) {
        return g.drawn().stream().map(GuiGraphics.Drawn::text).filter(t -> t.startsWith("SIGNAL ")).findFirst().orElseThrow();
    }

    /** A world saved with two teams: one with all thirteen bound at its Forge, one whose record lost a bond. */
    private static Path savedWorld(UUID team, UUID broken, BlockPos forge) throws IOException {
        ListTag teams = new ListTag();
        for (UUID id : List.of(team, broken)) {
            CompoundTag t = new CompoundTag();
            t.putUUID("id", id);
            t.putLong("seed", 7);
            t.putString("forgeDim", "minecraft:overworld");
            t.putLong("forgePos", forge.asLong());
            for (int i = 0; i < Capstone.COUNT; i++) {
                // The first team has every capstone bound; the second lacks capstone 5, so only
                // the second carries a record missing a bond.
                t.putBoolean("bound" + i, id == team || i != 5);
                // Capstone i is recorded one block further east for each index, starting one block
                // east of the Forge.
                t.putLong("pos" + i, forge.offset(i + 1, 0, 0).asLong());
            }
            // The closed and reborn latches are set only on the broken record, so loading must
            // drop them for the first assertion to hold.
            t.putBoolean("closed", id == broken);
            t.putBoolean("reborn", id == broken);
            teams.add(t);
        }
        CompoundTag data = new CompoundTag();
        data.put("teams", teams);
        CompoundTag root = new CompoundTag();
        root.put("data", data);
        Path world = Files.createTempDirectory("saved");
        // The rebirth data is written compressed under the temporary world's data folder, which
        // the MinecraftServer built from that path then reads.
        NbtIo.writeCompressed(root, world.resolve("data/phoenix_rebirth.dat"));
        return world;
    }

    @Test
    void inASavedWorldTheRingClosesInProgressionOrderAndIgnitingPlaysTheEnding() throws IOException {
        TestHost.boot();
        UUID team = UUID.randomUUID();
        UUID broken = UUID.randomUUID();
        BlockPos forge = new BlockPos(0, 64, 0);
        MinecraftServer server = new MinecraftServer(savedWorld(team, broken, forge));
        RebirthData.Team lost = RebirthData.get(server.overworld()).team(broken);
        assertFalse(lost.closed || lost.reborn, "a record missing a bond loads without its latches");

        ServerPlayer player = join(server, team);
        MC.connect(server, player);
        build(player, RebirthNetwork.FORGE_ID, forge);
        // Using the Forge with an empty hand is expected to open the Forge screen rather than a
        // rite.
        use(player, ItemStack.EMPTY, forge, false);
        assertInstanceOf(PhoenixForgeScreen.class, screen());
        GuiGraphics g = skipIntro();

        // Igniting straight away is refused because the ring has not been closed yet.
        PacketDistributor.sendToServer(new C2SRebirthActionPacket(forge, C2SRebirthActionPacket.IGNITE, new int[0]));
        assertEquals("The ring is not closed.", screen().message);

        int aligned = 0;
        // Clicks capstones in ordinal order; aligned counts the slots where progression order
        // happens to agree with ordinal order, which the screen's reply must report.
        for (int i = 0; i < Capstone.COUNT; i++) {
            click(i);
            if (Capstone.PROGRESSION[i].ordinal() == i) aligned++;
        }
        g = draw(0.05);
        click(g, "Close ring");
        assertEquals(aligned + " of 13 sit where the Forge wants them.", screen().message);
        RebirthData.Team t = RebirthData.get(server.overworld()).team(team);
        // That failed close counts as the team's first attempt.
        assertEquals(1, t.attempts);

        g = draw(0.05);
        click(g, "Clear");
        // After Clear, clicking in progression order closes the ring; t is the live team record,
        // so closed is seen at once.
        for (Capstone c : Capstone.PROGRESSION) click(c.ordinal());
        g = draw(0.05);
        click(g, "Close ring");
        assertEquals("The ring closes. The capstones wake.", screen().message);
        assertTrue(t.closed);

        // The ignite label is looked for in a frame drawn 0.8 s after the ring closed.
        g = draw(0.8);
        click(g, "IGNITE THE FORGE");
        assertTrue(WorldResearchData.get(server.overworld()).hasFlag(team, RebirthNetwork.REBORN_FLAG));
        // Ignition sets the team's reborn flag, starts the arrival at 600 and plays the
        // all_phoenix ending on the client.
        assertEquals(600, EpilogueService.arrivalIn(player));
        assertEquals("all_phoenix", ClientEnding.current().id());
        // Only sounds played after this point count, so the thunder must come from the ignition's
        // playback.
        int before = MC.getSoundManager().played().size();
        draw(0.6);
        assertTrue(MC.getSoundManager().played().subList(before, MC.getSoundManager().played().size()).stream()
                .anyMatch(s -> s.getLocation().equals(SoundEvents.LIGHTNING_BOLT_THUNDER.getLocation())), "the Tesla Tower fires first");

        // One server tick brings the arrival from 600 to 599; igniting again must not restart it.
        server.tickServer(() -> true);
        // Clearing the client ending first shows the second ignite sets all_phoenix again.
        ClientEnding.set(null);
        PacketDistributor.sendToServer(new C2SRebirthActionPacket(forge, C2SRebirthActionPacket.IGNITE, new int[0]));
        assertEquals("The Phoenix Forge burns again.", screen().message);
        assertEquals("all_phoenix", ClientEnding.current().id());
        assertEquals(599, EpilogueService.arrivalIn(player), "the arrival comes once");

        MetaMachine engine = build(player, Capstone.ENGINE.machine, new BlockPos(0, 64, 30));
        // Binding the Engine at a new position reopens the ring by clearing both latches.
        RebirthNetwork.bindCapstone(player, server.overworld(), engine.getBlockPos(), engine);
        assertFalse(t.closed || t.reborn, "binding again reopens the ring");
        server.saveEverything(true, true, true);
        // A second server loads the saved world, so these checks read what was written to disk:
        // the new Engine position and 2 attempts, the failed close plus the successful one.
        RebirthData.Team reloaded = RebirthData.get(new MinecraftServer(server.getWorldPath(
                net.minecraft.world.level.storage.LevelResource.ROOT)).overworld()).team(team);
        assertEquals(engine.getBlockPos().asLong(), reloaded.pos[Capstone.ENGINE.ordinal()]);
        assertEquals(2, reloaded.attempts);
    }

    @Test
    void phoenixEndingListsPlaysAndTakesOperatorsToTheHall() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer op = join(server, UUID.randomUUID());
        // Only an operator may run /phoenixending; the non-op at the end is refused.
        server.getPlayerList().op(op.getGameProfile());
        MC.connect(server, op);
        List<String> said = new ArrayList<>();
        // Runs a command as the operator and collects just the system messages it added, so said
        // holds every reply in order.
        java.util.function.Consumer<String> run = line -> {
            int n = op.getSystemMessages().size();
            server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), line);
            op.getSystemMessages().subList(n, op.getSystemMessages().size()).forEach(m -> said.add(m.getString()));
        };

        run.accept("/phoenixending list");
        assertEquals("Endings (4): all_phoenix, all_sculk, all_void, sculk_to_phoenix", said.get(0));
        run.accept("/phoenixending animatic all_void");
        assertEquals("all_void", ClientEnding.current().id());
        assertInstanceOf(PhoenixForgeScreen.class, screen());
        // The animatic plays the ending without starting an arrival, which stays at -1; play
        // starts one at 600.
        assertEquals(-1, EpilogueService.arrivalIn(op));
        run.accept("/phoenixending play sculk_to_phoenix");
        assertEquals(600, EpilogueService.arrivalIn(op));
        run.accept("/phoenixending hall all_sculk");
        // hall sets the arrival to 1, so a single server tick carries the operator to the hall.
        assertEquals(1, EpilogueService.arrivalIn(op));
        server.tickServer(() -> true);
        assertEquals("all_sculk", EpilogueService.hallOf(op).id());
        assertEquals(EpilogueService.HALL, op.position());
        run.accept("/phoenixending leave");
        assertNotEquals(EpilogueService.HALL, op.position());
        // An unknown ending name answers with the last collected message pointing back to list.
        run.accept("/phoenixending animatic nope");
        assertEquals("There is no ending called nope. Try /phoenixending list.", said.get(said.size() - 1));

        ServerPlayer player = join(server, UUID.randomUUID());
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "/phoenixending list");
        assertTrue(player.getSystemMessages().get(0).getString().startsWith("Unknown or incomplete command"));
    }

    @Test
    void theAshenReelReplaysTheTeamsEnding() {
        MinecraftServer server = TestHost.boot();
        UUID team = UUID.randomUUID();
        ServerPlayer player = join(server, team);
        // The team's chosen discipline decides which ending the reel replays; sculk gives
        // all_sculk.
        WorldResearchData.get(server.overworld()).chooseDiscipline(team, "sculk");
        MC.connect(server, player);
        ItemStack reel = new ItemStack(RebirthRegistry.ASHEN_REEL.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, reel);
        player.gameMode.useItem(player, player.level(), reel, InteractionHand.MAIN_HAND);
        assertEquals("all_sculk", ClientEnding.current().id());
        assertInstanceOf(PhoenixForgeScreen.class, screen());
    }
}

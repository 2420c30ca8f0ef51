/*
 * Boots the test host and checks, through public Conflux and Continuum entry points, what common
 * setup wires in. A research unlock fans out Chronicles events, and a placed terminal registers a
 * team site. The rose resolver and gift hooks are set, and Continuum's host answers team, research
 * and travel queries and records research and team events as calls. Each test makes its own random
 * team UUID, so nothing left on the shared server by another test matches it.
 */
package net.miterix.core.integration.conflux;

import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;
import com.gregtechceu.gtceu.common.data.GTMaterials;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.miterix.conflux.api.ConfluxHooks;
import net.miterix.conflux.api.event.ConfluxResearchEvent;
import net.miterix.conflux.common.dimension.ConfluxDimensionFactory;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.miterix.conflux.common.research.WorldResearchData;
import net.miterix.conflux.common.terminal.ConfluxTerminalRegistry;
import net.miterix.continuum.api.ContinuumHost;
import net.miterix.core.TestHost;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.data.materials.PhoenixMaterialFlags;
import net.miterix.core.integration.chronicles.PhoenixChroniclesTriggers;
import net.miterix.core.integration.solaris.TeamSiteData;
import net.neoforged.neoforge.common.NeoForge;
import net.talmetro.chronicles.QuestAPI;

/** What common setup hands Conflux and Continuum: Chronicles' research trigger, the hooks, and Continuum's host. */
class ConfluxBridgesTest {
    /**
     * Node unlocked in two tests; the research bridge is expected to report "greenhouses", the
     * last segment of its path, as a flag once it is unlocked.
     */
    private static final ResourceLocation GREENHOUSES = ResourceLocation.parse("phoenixconflux:phoenix/greenhouses");

    @Test
    void anUnlockFiresTheResearchTriggerToEachOnlineMemberOfTheTeam() {
        MinecraftServer server = TestHost.boot();
        UUID team = UUID.randomUUID();
        // Two members of one team and a third player on a different team, who is there to show the
        // trigger stays within the unlocking team.
        ServerPlayer a = join(server, team), b = join(server, team), other = join(server, UUID.randomUUID());
        // firedEvents keeps growing across tests, so only the events appended after this point are
        // examined.
        int before = QuestAPI.firedEvents().size();
        WorldResearchData.get(server.overworld()).unlock(server, team, GREENHOUSES);
        List<QuestAPI.ExternalEvent> fired = QuestAPI.firedEvents().subList(before, QuestAPI.firedEvents().size()).stream()
                .filter(e -> e.id().equals(PhoenixChroniclesTriggers.CONFLUX_RESEARCH)).toList();
        // Comparing with a list also fixes the order: a's event comes before b's, and there is
        // exactly one event each.
        assertEquals(List.of(a, b), fired.stream().map(QuestAPI.ExternalEvent::player).toList());
        // The unlocked node travels in the event data as its string form under the "node" key.
        assertEquals(GREENHOUSES.toString(), fired.get(0).data().getString("node"));
        assertFalse(fired.stream().anyMatch(e -> e.player() == other));
    }

    @Test
    void aPlacedTerminalBecomesATeamSiteAndTheRoseResolverFallsBackToTheCrystalRose() {
        MinecraftServer server = TestHost.boot();
        UUID team = UUID.randomUUID();
        ServerPlayer player = join(server, team);
        BlockPos pos = new BlockPos(8600, 64, 0);
        use(player, new ItemStack(ConfluxTerminalRegistry.TERMINAL_ITEM.get()), pos, false);
        assertTrue(TeamSiteData.get(server.overworld()).forTeam(team).values().stream().anyMatch(s -> s.pos().equals(pos)));

        // Cobalt has an ore, so the resolver returns that material's own crystal rose block from
        // GT's chemical helper. Iridium takes the other branch and gets the plain crystal rose
        // block.
        assertSame(ChemicalHelper.getBlock(PhoenixMaterialFlags.crystal_rose, GTMaterials.Cobalt.get()),
                ConfluxHooks.roseResolver.apply(GTMaterials.Cobalt.get()), "an ore material's own rose");
        assertSame(PhoenixBlocks.CRYSTAL_ROSE.get(), ConfluxHooks.roseResolver.apply(GTMaterials.Iridium.get()), "no ore: the plain rose");
        // Only checks that the gift supplier yields a stack with an item and that the denial text
        // is set, not what either holds.
        assertTrue(ConfluxHooks.giftSupplier.get().getItem() != null && ConfluxHooks.panopticDenialText != null);
    }

    @Test
    void continuumGetsTeamsResearchAndTravelAndHearsResearchAndTeamChanges() {
        MinecraftServer server = TestHost.boot();
        UUID team = UUID.randomUUID();
        ServerPlayer player = join(server, team);
        // Choosing a discipline before the unlock gives the Pre event something to snapshot: the
        // expected call later carries the snapshot (team, "phoenix").
        WorldResearchData.get(server.overworld()).chooseDiscipline(team, "phoenix");
        assertEquals(team, ContinuumHost.teams().teamOf(player.getUUID()));
        assertTrue(ContinuumHost.teams().onTeam(player, team));

        WorldResearchData.get(server.overworld()).unlock(server, team, GREENHOUSES);
        assertTrue(ContinuumHost.research().isUnlocked(team, GREENHOUSES));
        assertTrue(ContinuumHost.research().hasFlag(team, "greenhouses"));
        // The newest recorded call is "after", holding the snapshot taken before the unlock, which
        // shows data captured on Pre is handed on to the Post handler.
        assertEquals(new ContinuumHost.Call("after", team, new ContinuumHost.Snapshot(team, "phoenix")), last(), "Pre's snapshot reaches Post");

        // Travel maps a discipline name to Conflux's dimension key, and a successful visit
        // actually moves the player, so the player's level then has that dimension.
        assertEquals(ConfluxDimensionFactory.getDimensionKey("void"), ContinuumHost.travel().dimensionOf("void"));
        assertTrue(ContinuumHost.travel().visit(player, "void"));
        assertEquals(ConfluxDimensionFactory.getDimensionKey("void"), player.level().dimension());

        // Posting a Post directly, with no Pre before it, is recorded as a "team" call with a null
        // snapshot.
        NeoForge.EVENT_BUS.post(new ConfluxResearchEvent.Post(server, team, GREENHOUSES, new HashMap<>()));
        assertEquals(new ContinuumHost.Call("team", team, null), last(), "a Post with no Pre is a team change");
        UUID other = UUID.randomUUID();
        // Moving the player to another team is also recorded as a "team" call, carrying the new
        // team id.
        ResearchTeamHelper.changeTeam(player, other);
        assertEquals(new ContinuumHost.Call("team", other, null), last());
    }

    /**
     * Returns the newest call ContinuumHost has recorded; it throws if there are none, so it is
     * used only right after an action that records one.
     */
    private static ContinuumHost.Call last() {
        List<ContinuumHost.Call> calls = ContinuumHost.calls();
        return calls.get(calls.size() - 1);
    }
}

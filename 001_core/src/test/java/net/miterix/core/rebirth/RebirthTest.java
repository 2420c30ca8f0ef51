/*
 * Exercises the rebirth's server side on a booted test host, using RebirthWorld to join players to
 * teams, place and form Forges, and right-click with the Binder. The first test checks what
 * booting registers. The second checks which team's record the Binder writes a Forge position
 * into, read back from RebirthData. The third checks that the Forge starts a recipe only once the
 * team record filled by allBound has its closed flag set, and only at the attuned position.
 */
package net.miterix.core.rebirth;

import static net.miterix.core.rebirth.RebirthWorld.actionBar;
import static net.miterix.core.rebirth.RebirthWorld.allBound;
import static net.miterix.core.rebirth.RebirthWorld.binder;
import static net.miterix.core.rebirth.RebirthWorld.build;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.miterix.core.PhoenixCore;
import net.miterix.core.TestHost;
import net.miterix.core.common.machine.multiblock.forge.PhoenixForgeMachine;
import net.miterix_tesla_network.tesla.api.CapstoneGate;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** The rebirth's server side: what booting registers, attuning the Forge with the Binder, and the Forge's recipe gate. */
class RebirthTest {
    @Test
    void bootRegistersTheRebirthItemsTheForgeAndThePayloadsAndGatesTesla() {
        TestHost.boot();
        // The Binder's maximum stack size component is 1.
        assertEquals(1, RebirthRegistry.REBIRTH_BINDER.get().components().get(DataComponents.MAX_STACK_SIZE));
        assertTrue(BuiltInRegistries.ITEM.get(PhoenixCore.id("ashen_reel")) instanceof AshenReelItem);
        MachineDefinition forge = GTRegistries.MACHINES.get(RebirthNetwork.FORGE_ID);
        // The Forge is a tier 12 machine with exactly one recipe type, phoenix_forge.
        assertEquals(12, forge.getTier());
        assertEquals(List.of(PhoenixCore.id("phoenix_forge")), List.of(forge.getRecipeTypes()).stream().map(t -> t.id).toList());
        for (String payload : List.of("s2c_ending", "s2c_rebirth_state", "c2s_rebirth_action", "s2c_rite", "c2s_rite")) {
            assertTrue(PayloadRegistrar.REGISTERED.containsKey(PhoenixCore.id(payload)), payload);
        }
        // The gate put into CapstoneGate.check must be a class whose name begins with
        // RebirthRegistry's, such as a lambda or nested class defined there.
        assertTrue(CapstoneGate.check.getClass().getName().startsWith(RebirthRegistry.class.getName()), "Tesla's gate is the rebirth's");
    }

    @Test
    void theBinderAttunesAFormedForgeForThePlayersTeamAndRefusesAnotherTeamsUnlessOperator() {
        MinecraftServer server = TestHost.boot();
        UUID team = UUID.randomUUID();
        ServerPlayer owner = join(server, team);
        BlockPos pos = new BlockPos(40, 70, 40);
        // `build` places the controller and forms its structure, so the Binder is used on a formed
        // Forge.
        build(owner, RebirthNetwork.FORGE_ID, pos);

        // The Binder is used while sneaking, on the Forge's own position.
        use(owner, binder(), pos, true);
        assertEquals("§6Attuned to this Phoenix Forge. Bind the capstones to it.", actionBar(owner));
        // Attuning stores the Forge position, packed into a long, in the owner team's record.
        assertEquals(pos.asLong(), RebirthData.get(server.overworld()).team(team).forgePos);

        ServerPlayer stranger = join(server, UUID.randomUUID());
        use(stranger, binder(), pos, true);
        assertEquals("§cThat Forge belongs to another team.", actionBar(stranger));
        // The refused stranger's team record keeps RebirthData.NONE.
        assertEquals(RebirthData.NONE, RebirthData.get(server.overworld()).team(ResearchTeamHelper.getTeamId(stranger)).forgePos);
        // Once made an operator, the same stranger can attune the other team's Forge for their own
        // team.
        server.getPlayerList().op(stranger.getGameProfile());
        use(stranger, binder(), pos, true);
        assertEquals(pos.asLong(), RebirthData.get(server.overworld()).team(ResearchTeamHelper.getTeamId(stranger)).forgePos);

        ServerPlayer teammate = join(server, team);
        // The position is cleared first, so the teammate's use has to write it again rather than
        // leave the owner's earlier value in place.
        RebirthData.get(server.overworld()).team(team).forgePos = RebirthData.NONE;
        use(teammate, binder(), pos, true);
        assertEquals("§6Attuned to this Phoenix Forge. Bind the capstones to it.", actionBar(teammate));
        assertEquals(pos.asLong(), RebirthData.get(server.overworld()).team(team).forgePos);
    }

    @Test
    void theForgeStartsARecipeOnlyWithTheRingClosedAndOnlyAsTheAttunedForge() {
        MinecraftServer server = TestHost.boot();
        UUID team = UUID.randomUUID();
        ServerPlayer player = join(server, team);
        BlockPos attuned = new BlockPos(60, 70, 40);
        RecipeLogic forge = ((PhoenixForgeMachine) build(player, RebirthNetwork.FORGE_ID, attuned)).getRecipeLogic();
        // A second formed Forge 30 blocks along x, which the team is not attuned to.
        RecipeLogic other = ((PhoenixForgeMachine) build(player, RebirthNetwork.FORGE_ID, attuned.offset(30, 0, 0))).getRecipeLogic();
        // Attunes the team to the first Forge and marks every capstone bound, leaving `closed` as
        // it was.
        RebirthData.Team t = allBound(server, team, attuned);

        // With every capstone bound but `closed` still false, the recipe does not start.
        forge.checkMatchedRecipeAvailable(new GTRecipe(new GTRecipe.EnergyStack(2048, 1), 100));
        assertFalse(forge.isWorking(), "the ring is open");
        t.closed = true;
        // With the ring closed, the second Forge still refuses because it is not at the attuned
        // position.
        other.checkMatchedRecipeAvailable(new GTRecipe(new GTRecipe.EnergyStack(2048, 1), 100));
        assertFalse(other.isWorking(), "not the attuned Forge");
        // Only the attuned Forge, with `closed` set, starts working.
        forge.checkMatchedRecipeAvailable(new GTRecipe(new GTRecipe.EnergyStack(2048, 1), 100));
        assertTrue(forge.isWorking());
    }
}

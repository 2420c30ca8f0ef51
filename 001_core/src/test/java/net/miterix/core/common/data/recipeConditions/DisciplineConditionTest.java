/*
 * Boots the server, puts one player on a team led by another, and gives that team the sculk
 * discipline. It then runs GT RecipeLogic instances for machines with various owners, to see which
 * ones pass the crucible recipe's conditions. Next it asks the recipe's first condition whether
 * the viewer should hide the recipe, under different client disciplines and config settings. The
 * client discipline and the Conflux config are static state, so the finally block restores both.
 */
package net.miterix.core.common.data.recipeConditions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.conflux.ConfluxConfigs;
import net.miterix.conflux.api.ConfluxApi;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.miterix.conflux.common.research.WorldResearchData;
import net.miterix.core.PhoenixCore;
import net.miterix.core.TestHost;

/**
 * The crucible's discipline recipes: a machine runs one only when its owner's team has that discipline, as GT's
 * recipe logic checks a recipe's conditions; the viewer hides one unless it is the client's discipline or Conflux
 * is set to show the others. (A plain machine stands in for the crucible here; the Aether Crucible has its own test.)
 */
class DisciplineConditionTest {
    private static GTRecipe commonOres(MinecraftServer server, String discipline) {
        // Each discipline has its own recipe id; sculk gives
        // phoenixcore:aether_crucible/crucible/sculk/common_ores.
        return (GTRecipe) server.getRecipeManager().byKey(ResourceLocation.parse(
                "phoenixcore:aether_crucible/crucible/" + discipline + "/common_ores")).orElseThrow().value();
    }

    private static RecipeLogic crucibleOwnedBy(MinecraftServer server, UUID owner) {
        // The level and owner are the only machine state this test sets; a null owner is passed in
        // one case below.
        MetaMachine crucible = new MetaMachine(new BlockEntityCreationInfo(null, BlockPos.ZERO));
        crucible.setLevel(server.overworld());
        crucible.setOwnerUUID(owner);
        return new RecipeLogic(crucible);
    }

    @Test
    void aDisciplineRecipeRunsOnlyForItsTeamsMachinesAndTheViewerShowsItToThatDiscipline() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer leader = TestHost.player();
        ServerPlayer member = TestHost.player();
        // The member joins the leader's team, so the discipline the leader chooses applies to the
        // member's machines.
        ResearchTeamHelper.setTeam(member.getUUID(), leader.getUUID());
        WorldResearchData.get(server.overworld()).chooseDiscipline(leader.getUUID(), "sculk");
        GTRecipe sculk = commonOres(server, "sculk");

        RecipeLogic membersCrucible = crucibleOwnedBy(server, member.getUUID());
        // A passing check must also leave the logic working, so checkMatchedRecipeAvailable both
        // tests the recipe and starts it.
        assertTrue(membersCrucible.checkMatchedRecipeAvailable(sculk));
        assertTrue(membersCrucible.isWorking());
        // A separate logic for the same owner tests another discipline's recipe, so the first
        // logic's working state does not affect the result.
        RecipeLogic other = crucibleOwnedBy(server, member.getUUID());
        assertFalse(other.checkMatchedRecipeAvailable(commonOres(server, "phoenix")));
        assertFalse(other.isWorking());
        // A new player's team has chosen no discipline, so even the sculk recipe is refused.
        assertFalse(crucibleOwnedBy(server, TestHost.player().getUUID()).checkMatchedRecipeAvailable(sculk), "a team with no discipline");
        assertFalse(crucibleOwnedBy(server, null).checkMatchedRecipeAvailable(sculk), "a machine with no owner");

        DisciplineCondition condition = (DisciplineCondition) sculk.conditions.get(0);
        // The condition's type must be registered in GT's recipe condition registry as
        // phoenixcore:discipline.
        assertEquals(PhoenixCore.id("discipline"), GTRegistries.RECIPE_CONDITIONS.getKey(condition.getType()));
        try {
            // Three cases: a void client with the config off hides the sculk recipe; turning the
            // config on shows it; a sculk client sees it with the config off.
            ConfluxApi.syncClientDiscipline("void");
            assertTrue(condition.hiddenInViewer(sculk));
            ConfluxConfigs.INSTANCE.showOtherDisciplineRecipes = true;
            assertFalse(condition.hiddenInViewer(sculk));
            ConfluxConfigs.INSTANCE.showOtherDisciplineRecipes = false;
            ConfluxApi.syncClientDiscipline("sculk");
            assertFalse(condition.hiddenInViewer(sculk));
        } finally {
            // Resetting to null and false stops this test's client discipline and config from
            // leaking into other tests, even when an assertion fails.
            ConfluxApi.syncClientDiscipline(null);
            ConfluxConfigs.INSTANCE.showOtherDisciplineRecipes = false;
        }
    }
}

/*
 * Exercises the GregTech hooks in a booted host: a greenhouse that forms only for a researched
 * nearby team, recipe duration cut by Conflux's faster-machines flag, cover transfer rates by
 * tier, and soul growth on recipe completion. The greenhouse() helper places one, unlocks its
 * research flag and forms it, so the later tests start from a formed machine. Recipes are built
 * raw with one data key and value and a duration of 100, then handed straight to the recipe logic.
 */
package net.miterix.core.common;

import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.cover.CoverTransferRates;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableMultiblockMachine;
import com.gregtechceu.gtceu.api.multiblock.pattern.PatternError;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.conflux.common.research.ConfluxRecipeEffects;
import net.miterix.conflux.common.research.ResearchTreeRegistry;
import net.miterix.conflux.common.research.WorldResearchData;
import net.miterix.core.TestHost;
import net.miterix.core.common.data.PftRecipeTypes;
import net.miterix.core.common.machine.PftMachines;
import net.miterix.core.integration.ars_nouveau.SourceWorld;
import net.miterix.core.saveddata.SoulSavedData;

/** GT's hooks: research-gated forming, Conflux's recipe modifier, cover rates and soul growth. */
class GtHooksTest {
    private static final String MAIN = MultiblockMachineDefinition.MAIN_PATTERN;
    private static final ResourceLocation GREENHOUSE = PftMachines.GREENHOUSE.getId();

    /** A greenhouse (gated behind research) placed by a player of the team, formed once the team has researched it. */
    private static WorkableMultiblockMachine greenhouse(ServerPlayer player, UUID team, BlockPos pos) {
        // Unlocking the flag before forming matters: formStructure on a locked greenhouse leaves
        // it unformed.
        WorkableMultiblockMachine greenhouse = (WorkableMultiblockMachine) place(player, GREENHOUSE, pos);
        WorldResearchData.get(player.serverLevel()).unlockFlag(team, ResearchTreeRegistry.multiblockFlag(GREENHOUSE.toString()));
        greenhouse.formStructure(MAIN);
        return greenhouse;
    }

    private static GTRecipe recipe(String id, String key, float value) {
        // The key picks which hook reacts to the recipe; "none" matches no hook and gives a plain
        // run.
        return PftRecipeTypes.GREENHOUSE.recipeBuilder(id).addData(key, value).duration(100).buildRawRecipe();
    }

    @Test
    void aGatedMultiblockFormsOnlyForTheNearestPlayersTeamWhenItHasTheResearch() {
        MinecraftServer server = TestHost.boot();
        UUID team = UUID.randomUUID();
        ServerPlayer player = join(server, team);
        BlockPos at = new BlockPos(7000, 64, 0);
        WorkableMultiblockMachine greenhouse = (WorkableMultiblockMachine) place(player, GREENHOUSE, at);

        // Without the team's flag, forming fails and the first pattern error carries the two
        // research-lock lines.
        greenhouse.formStructure(MAIN);
        assertFalse(greenhouse.isFormed());
        List<PatternError> errors = greenhouse.getPatternState(MAIN).getErrors();
        assertEquals(List.of("This multiblock is locked behind research", "Unlock it in the research tree to let it form"),
                errors.get(0).getErrorInfo().stream().map(Component::getString).toList());

        WorldResearchData.get(server.overworld()).unlockFlag(team, ResearchTreeRegistry.multiblockFlag(GREENHOUSE.toString()));
        greenhouse.formStructure(MAIN);
        assertTrue(greenhouse.isFormed());
        assertTrue(greenhouse.getPatternState(MAIN).getErrors().isEmpty());

        // After invalidating, forming is decided again by the nearest player; the outsider stands
        // beside the controller, so its unresearched team decides.
        greenhouse.invalidateStructure(MAIN);
        ServerPlayer outsider = join(server, UUID.randomUUID());
        outsider.setPos(at.getX() + 0.5, at.getY() + 1, at.getZ() + 1.5);
        greenhouse.formStructure(MAIN);
        assertFalse(greenhouse.isFormed(), "the nearest player's team has not researched it");
        outsider.setPos(0, 64, 0);
        // With the outsider moved away and the team's player 70 blocks off, no player lies within
        // 64 blocks and forming fails.
        player.setPos(at.getX() + 70, at.getY(), at.getZ());
        greenhouse.formStructure(MAIN);
        assertFalse(greenhouse.isFormed(), "no player within 64 blocks");
    }

    @Test
    void recipesRunFasterForTeamsWithConfluxsFasterMachinesAndCoversFromTierOneMoveFourTimes() {
        MinecraftServer server = TestHost.boot();
        UUID team = UUID.randomUUID();
        WorkableMultiblockMachine greenhouse = greenhouse(join(server, team), team, new BlockPos(7100, 64, 0));
        GTRecipe recipe = recipe("plain_run", "none", 0);

        greenhouse.getRecipeLogic().checkMatchedRecipeAvailable(recipe);
        // A plain run takes its full 100; after FASTER_MACHINES the same recipe takes 75.
        assertEquals(100, greenhouse.getRecipeLogic().getMaxProgress());
        WorldResearchData.get(server.overworld()).unlockFlag(team, ConfluxRecipeEffects.FASTER_MACHINES);
        greenhouse.getRecipeLogic().checkMatchedRecipeAvailable(recipe);
        assertEquals(75, greenhouse.getRecipeLogic().getMaxProgress());

        // Tier 0 leaves an item rate of 8 unchanged; from tier 1 a fluid rate of 128 becomes 4 ×
        // 128 = 512.
        assertEquals(8, CoverTransferRates.apply("item", 0, 8));
        assertEquals(4 * 128, CoverTransferRates.apply("fluid", 1, 128));
    }

    @Test
    void aSoulGrowthRecipeFinishingOnAMultiblockRaisesItsChunksSoul() {
        MinecraftServer server = TestHost.boot();
        ServerLevel level = server.overworld();
        UUID team = UUID.randomUUID();
        BlockPos at = new BlockPos(7200, 64, 0);
        WorkableMultiblockMachine greenhouse = greenhouse(join(server, team), team, at);
        SoulSavedData soul = SoulSavedData.get(level);
        // A chunk starts at capacity and amount 1.0.
        assertEquals(1.0f, soul.getCapacity(level, at), "a chunk starts full, at its biome's base times its dimension's");

        greenhouse.getRecipeLogic().checkMatchedRecipeAvailable(recipe("soul_perm", "soul_growth_perm", 0.5f));
        // After 100 ticks the 100-tick recipe has finished and the permanent 0.5 raises capacity
        // and amount from 1.0 to 1.5.
        SourceWorld.ticks(server, 100);
        assertEquals(1.5f, soul.getCapacity(level, at));
        assertEquals(1.5f, soul.getAmount(level, at));

        greenhouse.getRecipeLogic().checkMatchedRecipeAvailable(recipe("soul_temp", "soul_growth_temp", 0.25f));
        SourceWorld.ticks(server, 100);
        // The temporary 0.25 is capped at the current 1.5 capacity, so both values stay at 1.5.
        assertEquals(1.5f, soul.getCapacity(level, at), "temporary growth leaves the capacity");
        assertEquals(1.5f, soul.getAmount(level, at), "and fills only up to it");
        // Sixteen blocks east is the next chunk, still at its starting 1.0.
        assertEquals(1.0f, soul.getCapacity(level, at.offset(16, 0, 0)), "the next chunk is its own");
    }
}

package net.miterix.conflux.common.research;

import java.util.UUID;

import com.gregtechceu.gtceu.api.recipe.modifier.ModifierFunction;
import com.gregtechceu.gtceu.api.recipe.modifier.RecipeModifier;

import net.minecraft.server.level.ServerLevel;

/**
 * Stand-in: what research does to machine recipes: a machine whose owner's team holds the {@value #FASTER_MACHINES}
 * flag runs its recipes in three quarters of the time.
 */
public final class ConfluxRecipeEffects {
    public static final String FASTER_MACHINES = "faster_machines";

    public static final RecipeModifier MODIFIER = (machine, recipe) -> {
        UUID owner = machine.getOwnerUUID();
        if (owner == null || !(machine.getLevel() instanceof ServerLevel level)) return ModifierFunction.IDENTITY;
        return WorldResearchData.get(level).hasFlag(ResearchTeamHelper.getTeamId(owner), FASTER_MACHINES)
                ? ModifierFunction.builder().durationMultiplier(0.75).build()
                : ModifierFunction.IDENTITY;
    };

    private ConfluxRecipeEffects() {}
}

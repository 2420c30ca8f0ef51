package net.miterix.core.integration.ars_nouveau.api.recipe;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.miterix.core.saveddata.SoulSavedData;

/**
 * A finished recipe's soul growth on the chunk of the machine that ran it: {@code soul_growth_perm} raises the chunk's
 * capacity and amount, {@code soul_growth_temp} its amount, up to the capacity.
 */
public final class SoulGrowthHook {
    private SoulGrowthHook() {}

    public static void handle(GTRecipe recipe, ServerLevel level, BlockPos pos) {
        SoulSavedData soul = SoulSavedData.get(level);
        if (recipe.data.contains("soul_growth_perm")) soul.growPermanent(level, pos, recipe.data.getFloat("soul_growth_perm"));
        if (recipe.data.contains("soul_growth_temp")) soul.growTemporary(level, pos, recipe.data.getFloat("soul_growth_temp"));
    }
}

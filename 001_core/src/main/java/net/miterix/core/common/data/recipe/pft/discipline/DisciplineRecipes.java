package net.miterix.core.common.data.recipe.pft.discipline;

import com.gregtechceu.gtceu.api.GTValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.data.PftRecipe;
import net.miterix.core.common.data.recipeConditions.DisciplineCondition;

/**
 * Shared helpers for discipline-gated recipes: recipe builders that add a
 * {@link DisciplineCondition}, and the common-ores output list.
 */
public final class DisciplineRecipes {

    /** Recipe type id of the aether crucible. */
    public static final String CRUCIBLE = "aether_crucible";

    private DisciplineRecipes() {}

    /** A machine recipe gated to {@code discipline}. */
    public static PftRecipe recipe(RecipeOutput out, String type, Discipline discipline, String name) {
        // For example, type "mixer", VOID and name "x" give the id mixer/void/x. The same name can
        // then be reused across disciplines and types.
        return PftRecipe.gt(out, type, type + "/" + discipline.id() + "/" + name)
                .condition(new DisciplineCondition(discipline.id()));
    }

    /** A crucible recipe gated to {@code discipline}. */
    public static PftRecipe crucible(RecipeOutput out, Discipline discipline, String name) {
        // The prefix is "crucible/", not the type id. Ids from here therefore differ from
        // recipe(out, CRUCIBLE, ...) for the same name.
        return PftRecipe.gt(out, CRUCIBLE, "crucible/" + discipline.id() + "/" + name)
                .condition(new DisciplineCondition(discipline.id()));
    }

    /** A crucible recipe without a discipline condition. */
    public static PftRecipe crucibleAny(RecipeOutput out, String name) {
        // Without a condition this recipe runs for any discipline. Its id has no discipline
        // segment, so it must not clash with a discipline id.
        return PftRecipe.gt(out, CRUCIBLE, "crucible/" + name);
    }

    /** The common-ores crucible recipe: every common ore at its weight, ×{@code perWeight} each. */
    public static PftRecipe commonOres(RecipeOutput out, Discipline discipline, int perWeight) {
        PftRecipe recipe = crucible(out, discipline, "common_ores");
        recipe.itemOutputs(oreOutputs(discipline, perWeight).toArray());
        return recipe;
    }

    /** The common-ores outputs for a Discipline; ores without a raw item are left out. */
    public static List<String> oreOutputs(Discipline discipline, int perWeight) {
        // The outputs follow the discipline's ore order. Skipped ores can make the list shorter,
        // or empty when none resolve.
        List<String> out = new ArrayList<>();
        for (Discipline.Ore ore : discipline.commonOres()) {
            String item = rawItem(ore.name());
            if (item == null) {
                PhoenixCore.LOGGER.warn("[PFT] no raw ore item for '{}' (discipline {}), left out", ore.name(), discipline.id());
                continue;
            }
            // For example, iron at weight 3 with perWeight 4 gives "12x minecraft:raw_iron".
            out.add(ore.weight() * perWeight + "x " + item);
        }
        return out;
    }

    // Ore names whose raw item is not gtceu:raw_<name>.
    private static final Map<String, String> MINERAL = Map.ofEntries(
            Map.entry("tin", "gtceu:raw_cassiterite"),
            Map.entry("zinc", "gtceu:raw_sphalerite"),
            Map.entry("lead", "gtceu:raw_galena"),
            Map.entry("nickel", "gtceu:raw_pentlandite"),
            Map.entry("bauxite", "gtceu:raw_bauxite"),
            Map.entry("iron", "minecraft:raw_iron"),
            Map.entry("copper", "minecraft:raw_copper"),
            Map.entry("gold", "minecraft:raw_gold"),
            Map.entry("dormant_ember", "phoenixcore:raw_dormant_ember"),
            Map.entry("permafrost", "phoenixcore:raw_permafrost"));

    /**
     * An ore's raw item id: the mapped id or {@code gtceu:raw_<name>}, falling
     * back to the same path in the phoenixcore namespace. Null when neither
     * item is registered — the caller then logs a warning and leaves it out.
     */
    public static String rawItem(String name) {
        // The mapped id takes precedence. Any other name becomes gtceu:raw_<name>, for example
        // "silver" becomes gtceu:raw_silver.
        String id = MINERAL.getOrDefault(name, "gtceu:raw_" + name);
        // parse throws on characters invalid in a resource location, so ore names must be
        // lowercase ids.
        var rl = ResourceLocation.parse(id);
        // The answer depends on which items are registered when the data is generated.
        if (BuiltInRegistries.ITEM.containsKey(rl)) return id;
        // Not registered: retry the same path in our namespace.
        var moved = ResourceLocation.fromNamespaceAndPath(
                "phoenixcore", rl.getPath());
        // Only the namespace changes and the path is kept. For example, an unregistered
        // gtceu:raw_x is retried as phoenixcore:raw_x.
        return BuiltInRegistries.ITEM.containsKey(moved)
                ? "phoenixcore:" + rl.getPath() : null;
    }

    /** Default power and duration for discipline-gated machine recipes. */
    public static final long DEFAULT_EUT = GTValues.VA[GTValues.EV] / 2;
    /**
     * At 20 ticks per second this is 6000 ticks.
     */
    public static final int DEFAULT_DURATION = 300 * 20; // 5 minutes
}

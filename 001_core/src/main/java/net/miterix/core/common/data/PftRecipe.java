package net.miterix.core.common.data;

import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.data.recipe.builder.GTRecipeBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.miterix.core.PhoenixCore;

/**
 * A GT machine recipe of the PFT bundle, written with specs: items as {@code "<n>x ns:item"} (or {@code "#tag"}
 * for an input), fluids as {@code "ns:fluid <mB>"} (a bucket when the amount is left out). A name without a
 * namespace is Minecraft's; a missing {@code gtceu}/{@code kubejs} id falls back to the same path in
 * {@code phoenixcore}, as in {@link PftCrafting}. The type is GT's or Phoenix's by name; the recipe is saved under
 * {@code <namespace>:<type>/<id>}, the id in {@code phoenixcore} unless it names its own namespace.
 * A recipe naming an item, fluid or type that nobody registers is skipped, logged and reported.
 */
public final class PftRecipe {

    private static final List<String> REPORT = new ArrayList<>();

    private final RecipeOutput out;
    private final String typeName;
    private final String id;
    private final GTRecipeBuilder builder;
    private final List<String> missing = new ArrayList<>();

    private PftRecipe(RecipeOutput out, String typeName, String id) {
        this.out = out;
        this.typeName = typeName;
        this.id = id;
        GTRecipeType type = type(typeName);
        this.builder = type == null ? null : type.recipeBuilder(id.contains(":") ? ResourceLocation.parse(id) : PhoenixCore.id(id));
        if (type == null) missing.add("recipe type " + typeName);
    }

    public static PftRecipe gt(RecipeOutput out, String typeName, String id) {
        return new PftRecipe(out, typeName, id);
    }

    /** Adds a line to the report of recipes the bundle skipped. */
    public static void report(String line) {
        REPORT.add(line);
    }

    /** The recipes skipped since the bundle was last built, one line each. */
    public static List<String> reported() {
        return List.copyOf(REPORT);
    }

    /** The bundle is built again: a fresh report. */
    public static void clearReport() {
        REPORT.clear();
    }

    private static GTRecipeType type(String name) {
        for (String namespace : List.of("gtceu", PhoenixCore.MOD_ID)) {
            GTRecipeType type = GTRegistries.RECIPE_TYPES.get(ResourceLocation.fromNamespaceAndPath(namespace, name));
            if (type != null) return type;
        }
        return null;
    }

    /** The id if the registry has it, else the same path in phoenixcore for a gtceu/kubejs id; null when neither. */
    private static ResourceLocation resolve(Registry<?> registry, String raw) {
        ResourceLocation id = ResourceLocation.parse(raw);
        if (registry.containsKey(id)) return id;
        if (id.getNamespace().equals("gtceu") || id.getNamespace().equals("kubejs")) {
            ResourceLocation moved = PhoenixCore.id(id.getPath());
            if (registry.containsKey(moved)) return moved;
        }
        return null;
    }

    private static int count(String spec) {
        String s = spec.trim();
        int x = s.indexOf("x ");
        return x > 0 && s.substring(0, x).matches("[0-9]+") ? Integer.parseInt(s.substring(0, x)) : 1;
    }

    private static String withoutCount(String spec) {
        String s = spec.trim();
        int x = s.indexOf("x ");
        return x > 0 && s.substring(0, x).matches("[0-9]+") ? s.substring(x + 2).trim() : s;
    }

    private Ingredient ingredient(String spec) {
        String s = withoutCount(spec);
        if (s.startsWith("#")) return Ingredient.of(TagKey.create(Registries.ITEM, ResourceLocation.parse(s.substring(1))));
        ResourceLocation item = resolve(BuiltInRegistries.ITEM, s);
        if (item == null) {
            missing.add(s);
            return null;
        }
        return Ingredient.of(BuiltInRegistries.ITEM.get(item));
    }

    private ItemStack stack(String spec) {
        String s = withoutCount(spec);
        ResourceLocation item = resolve(BuiltInRegistries.ITEM, s);
        if (item == null) {
            missing.add(s);
            return null;
        }
        return new ItemStack(BuiltInRegistries.ITEM.get(item), count(spec));
    }

    /** A fluid spec: the id, then (after any run of spaces) the amount in mB. */
    private FluidStack fluid(String spec) {
        String[] parts = spec.trim().split("\\s+");
        ResourceLocation fluid = resolve(BuiltInRegistries.FLUID, parts[0]);
        if (fluid == null) {
            missing.add(parts[0]);
            return null;
        }
        return new FluidStack(BuiltInRegistries.FLUID.get(fluid), parts.length > 1 ? Integer.parseInt(parts[1]) : 1000);
    }

    public PftRecipe itemInputs(Object... specs) {
        for (Object spec : specs) {
            Ingredient ingredient = ingredient((String) spec);
            if (ingredient != null && builder != null) builder.inputItems(ingredient, count((String) spec));
        }
        return this;
    }

    public PftRecipe notConsumable(String spec) {
        Ingredient ingredient = ingredient(spec);
        if (ingredient != null && builder != null) builder.notConsumable(ingredient, count(spec));
        return this;
    }

    public PftRecipe itemOutputs(Object... specs) {
        for (Object spec : specs) {
            ItemStack stack = stack((String) spec);
            if (stack != null && builder != null) builder.outputItems(stack);
        }
        return this;
    }

    /** An output made {@code chance} times in 10,000. */
    public PftRecipe chancedOutput(String spec, int chance) {
        ItemStack stack = stack(spec);
        if (stack != null && builder != null) builder.chancedOutput(stack, chance, 0);
        return this;
    }

    public PftRecipe inputFluids(Object... specs) {
        for (Object spec : specs) {
            FluidStack fluid = fluid((String) spec);
            if (fluid != null && builder != null) builder.inputFluids(fluid);
        }
        return this;
    }

    public PftRecipe outputFluids(Object... specs) {
        for (Object spec : specs) {
            FluidStack fluid = fluid((String) spec);
            if (fluid != null && builder != null) builder.outputFluids(fluid);
        }
        return this;
    }

    public PftRecipe circuit(int configuration) {
        if (builder != null) builder.circuitMeta(configuration);
        return this;
    }

    public PftRecipe duration(int ticks) {
        if (builder != null) builder.duration(ticks);
        return this;
    }

    public PftRecipe EUt(long eut) {
        if (builder != null) builder.EUt(eut);
        return this;
    }

    /** EU/t worked out as a fraction of a tier's voltage; the fraction is dropped. */
    public PftRecipe EUt(double eut) {
        return EUt((long) eut);
    }

    public PftRecipe blastFurnaceTemp(int kelvin) {
        if (builder != null) builder.blastFurnaceTemp(kelvin);
        return this;
    }

    /** Research at the research station, as the Expanded Buffer recipes write it: EU/t, CWU/t, then the total CWU. */
    public PftRecipe stationResearch(String research, int eut, int cwut, int totalCwu, String dataItem) {
        return research(research, totalCwu, cwut, eut, dataItem);
    }

    /** Research at the research station, as the IV recipes write it: the total CWU first, then CWU/t and EU/t. */
    public PftRecipe stationResearch(String research, long totalCwu, int cwut, int eut, String dataItem) {
        return research(research, totalCwu, cwut, eut, dataItem);
    }

    private PftRecipe research(String research, long totalCwu, int cwut, int eut, String dataItem) {
        if (builder != null) {
            builder.addData("research", research).addData("research_cwu", totalCwu).addData("research_cwut", cwut)
                    .addData("research_eut", eut);
            if (dataItem != null) builder.addData("research_data_item", dataItem);
        }
        return this;
    }

    public PftRecipe condition(RecipeCondition<?> condition) {
        if (builder != null) builder.addCondition(condition);
        return this;
    }

    /** Saves the recipe, or skips it (loudly) when something it names is missing. */
    public void save() {
        if (!missing.isEmpty()) {
            PhoenixCore.LOGGER.error("[PFT] skipped {} recipe {}: missing {}", typeName, id, missing);
            report(id + " (" + typeName + ") needs " + String.join(", ", missing));
            return;
        }
        builder.save(out);
    }
}

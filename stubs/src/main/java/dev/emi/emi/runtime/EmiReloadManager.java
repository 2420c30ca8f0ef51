package dev.emi.emi.runtime;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.integration.emi.recipe.GTEmiRecipe;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiCraftingRecipe;
import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.EmiRecipeManager;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import dev.emi.emi.api.recipe.handler.EmiRecipeHandler;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for EMI's reload, run as the client gets the server's recipes: an EMI recipe for each shaped and shapeless
 * crafting recipe and (as GT's plugin adds them) each GT machine recipe, then every {@link EmiEntrypoint} plugin of the
 * loaded mods registers its categories, workstations, recipes and handlers; last the recipes plugins removed go.
 */
public final class EmiReloadManager {
    private static final Map<ResourceLocation, EmiRecipe> RECIPES = new LinkedHashMap<>();
    private static final Map<MenuType<?>, List<EmiRecipeHandler<?>>> HANDLERS = new IdentityHashMap<>();
    private static final List<EmiRecipeCategory> CATEGORIES = new ArrayList<>();
    private static final Map<EmiRecipeCategory, List<EmiIngredient>> WORKSTATIONS = new LinkedHashMap<>();
    private static final EmiRecipeManager MANAGER = new EmiRecipeManager() {
        @Override
        public List<EmiRecipe> getRecipes() {
            return List.copyOf(RECIPES.values());
        }

        @Override
        public @Nullable EmiRecipe getRecipe(ResourceLocation id) {
            return RECIPES.get(id);
        }
    };

    private EmiReloadManager() {}

    /** Host: EMI listens for the client's recipes. */
    public static void init() {
        NeoForge.EVENT_BUS.addListener(RecipesUpdatedEvent.class, event -> reload(event.getRecipeManager()));
    }

    /** Reloads with the client's recipes, as EMI does when a mod asks. */
    public static void reload() {
        if (Minecraft.getInstance().level != null) reload(Minecraft.getInstance().level.getRecipeManager());
    }

    /**
     * Runs at once on the calling thread, clearing and refilling the shared maps; EMI's own reload
     * runs on a worker thread.
     */
    public static void reload(RecipeManager recipeManager) {
        RECIPES.clear();
        HANDLERS.clear();
        CATEGORIES.clear();
        WORKSTATIONS.clear();
        List<Predicate<EmiRecipe>> removals = new ArrayList<>();
        // EMI's reload adds none of these recipes itself: crafting recipes come from its vanilla
        // plugin and GT machine recipes from GT's plugin. Here they are filled in before any
        // plugin runs.
        for (RecipeHolder<?> holder : recipeManager.getRecipes()) {
            if (holder.value() instanceof ShapedRecipe shaped) {
                List<EmiIngredient> grid = new ArrayList<>();
                for (int i = 0; i < 9; i++) {
                    int x = i % 3;
                    int y = i / 3;
                    grid.add(x < shaped.getWidth() && y < shaped.getHeight()
                            ? EmiIngredient.of(shaped.getIngredients().get(x + y * shaped.getWidth())) : EmiStack.EMPTY);
                }
                add(holder, grid);
            } else if (holder.value() instanceof ShapelessRecipe shapeless) {
                add(holder, shapeless.getIngredients().stream().map(EmiIngredient::of).toList());
            } else if (holder.value() instanceof GTRecipe) {
                // GT's own plugin shows each machine recipe
                @SuppressWarnings("unchecked")
                RecipeHolder<GTRecipe> gt = (RecipeHolder<GTRecipe>) holder;
                RECIPES.put(holder.id(), new GTEmiRecipe(gt));
            }
        }
        EmiRegistry registry = new EmiRegistry() {
            @Override
            public <T extends AbstractContainerMenu> void addRecipeHandler(MenuType<T> type, EmiRecipeHandler<T> handler) {
                HANDLERS.computeIfAbsent(type, t -> new ArrayList<>()).add(handler);
            }

            @Override
            public void addCategory(EmiRecipeCategory category) {
                CATEGORIES.add(category);
            }

            @Override
            public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
                WORKSTATIONS.computeIfAbsent(category, c -> new ArrayList<>()).add(workstation);
            }

            @Override
            public void addRecipe(EmiRecipe recipe) {
                RECIPES.put(recipe.getId(), recipe);
            }

            @Override
            public void removeRecipes(Predicate<EmiRecipe> predicate) {
                removals.add(predicate);
            }
        };
        for (Class<?> plugin : ModLoader.annotatedClasses(EmiEntrypoint.class)) {
            // Only a plugin that can't be constructed is caught, and it aborts the whole reload.
            // EMI logs a failing plugin, including one whose register() throws, and goes on
            // loading the rest.
            try {
                ((EmiPlugin) plugin.getConstructor().newInstance()).register(registry);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("EMI plugin " + plugin.getName() + " failed to load", e);
            }
        }
        for (Predicate<EmiRecipe> removal : removals) RECIPES.values().removeIf(removal);
    }

    public static List<EmiRecipeCategory> categories() {
        return List.copyOf(CATEGORIES);
    }

    public static List<EmiIngredient> workstations(EmiRecipeCategory category) {
        return WORKSTATIONS.getOrDefault(category, List.of());
    }

    private static void add(RecipeHolder<?> holder, List<EmiIngredient> inputs) {
        EmiStack output = EmiStack.of(holder.value().getResultItem(null));
        RECIPES.put(holder.id(), new EmiCraftingRecipe(inputs, output, holder.id()));
    }

    public static EmiRecipeManager recipes() {
        return MANAGER;
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> boolean fill(EmiRecipe recipe, AbstractContainerScreen<T> screen, EmiCraftContext.Type type,
            EmiCraftContext.Destination destination, int amount) {
        for (EmiRecipeHandler<?> candidate : HANDLERS.getOrDefault(screen.getMenu().getType(), List.of())) {
            EmiRecipeHandler<T> handler = (EmiRecipeHandler<T>) candidate;
            if (!handler.supportsRecipe(recipe)) continue;
            EmiPlayerInventory inventory = handler.getInventory(screen);
            EmiCraftContext<T> context = new EmiCraftContext<>(screen, inventory, type, destination, amount);
            return handler.canCraft(recipe, context) && handler.craft(recipe, context);
        }
        return false;
    }
}

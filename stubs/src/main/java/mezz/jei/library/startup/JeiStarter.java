/*
 * Two static lists hold the transfers that plugins register, and each start empties and refills
 * them, so a later recipe update replaces them. A transfer first builds the recipe's slot views,
 * then tries the first fitting basic handler, then the first fitting universal one.
 */
package mezz.jei.library.startup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.transfer.IRecipeTransferInfo;
import mezz.jei.api.recipe.transfer.IUniversalRecipeTransferHandler;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for JEI's start, run as the client gets the server's recipes: every {@link JeiPlugin} of the loaded mods
 * registers its recipe transfers. {@link #transferRecipe} is what JEI's recipe screen does as the player moves a
 * recipe into the open menu; a crafting recipe shows its inputs on a 3x3 grid, as JEI lays it out.
 */
public final class JeiStarter {
    private static final List<IRecipeTransferInfo<?, ?>> BASIC = new ArrayList<>();
    private static final List<IUniversalRecipeTransferHandler<?>> UNIVERSAL = new ArrayList<>();

    private record Error(IRecipeTransferError.Type getType) implements IRecipeTransferError {}

    private record View(RecipeIngredientRole getRole, List<ItemStack> stacks) implements IRecipeSlotView {
        @Override
        public Stream<ItemStack> getItemStacks() {
            return stacks.stream();
        }

        boolean matches(ItemStack stack) {
            return !stack.isEmpty() && stacks.stream().anyMatch(s -> ItemStack.isSameItem(s, stack));
        }
    }

    private static final IRecipeTransferHandlerHelper HELPER = new IRecipeTransferHandlerHelper() {
        @Override
        public IRecipeTransferError createInternalError() {
            return new Error(IRecipeTransferError.Type.INTERNAL);
        }

        @Override
        public IRecipeTransferError createUserErrorForMissingSlots(Component tooltipMessage, Collection<IRecipeSlotView> missingItemSlots) {
            // Unlike JEI, whose missing-slot error keeps its tooltip and the slots to highlight,
            // this error holds only its type, and the message and slots are dropped.
            return new Error(IRecipeTransferError.Type.USER_FACING);
        }
    };

    private JeiStarter() {}

    /** Host: JEI listens for the client's recipes. */
    public static void init() {
        NeoForge.EVENT_BUS.addListener(RecipesUpdatedEvent.class, event -> start());
    }

    public static void start() {
        BASIC.clear();
        UNIVERSAL.clear();
        IRecipeTransferRegistration registration = new IRecipeTransferRegistration() {
            @Override
            public IRecipeTransferHandlerHelper getTransferHelper() {
                return HELPER;
            }

            @Override
            public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferInfo<C, R> info) {
                BASIC.add(info);
            }

            @Override
            public <C extends AbstractContainerMenu> void addUniversalRecipeTransferHandler(IUniversalRecipeTransferHandler<C> handler) {
                UNIVERSAL.add(handler);
            }
        };
        // Unlike JEI's start, which runs every registration step of each plugin, only the
        // recipe-transfer step runs here.
        for (Class<?> plugin : ModLoader.annotatedClasses(JeiPlugin.class)) {
            try {
                ((IModPlugin) plugin.getConstructor().newInstance()).registerRecipeTransferHandlers(registration);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("JEI plugin " + plugin.getName() + " failed to load", e);
            }
        }
    }

    /**
     * Host: moves the recipe into the container (or, without {@code doTransfer}, asks whether it could); null when done.
     * A handler for the recipe's type and the menu comes first, then a universal one; with none, the error is internal.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <R> IRecipeTransferError transferRecipe(AbstractContainerMenu container, RecipeType<R> type, R recipe, Player player,
            boolean maxTransfer, boolean doTransfer) {
        IRecipeSlotsView slots = slotsOf(recipe);
        for (IRecipeTransferInfo<?, ?> info : BASIC) {
            if (info.getRecipeType() == type && fits(container, info.getContainerClass(), info.getMenuType())) {
                // The player and maxTransfer go no further on this path. Unlike JEI's basic
                // handler, which sends the move to the server and can fill slots with whole
                // stacks, this moves one item per slot directly on the client.
                return basicTransfer((IRecipeTransferInfo<AbstractContainerMenu, R>) info, container, recipe, slots, doTransfer);
            }
        }
        for (IUniversalRecipeTransferHandler<?> handler : UNIVERSAL) {
            if (fits(container, handler.getContainerClass(), handler.getMenuType())) {
                return ((IUniversalRecipeTransferHandler<AbstractContainerMenu>) handler)
                        .transferRecipe(container, recipe, slots, player, maxTransfer, doTransfer);
            }
        }
        return HELPER.createInternalError();
    }

    private static boolean fits(AbstractContainerMenu container, Class<?> containerClass, Optional<? extends MenuType<?>> menuType) {
        return containerClass.isInstance(container) && menuType.map(t -> t == container.getType()).orElse(true);
    }

    /** A crafting recipe's layout: nine input slots (a shaped recipe's pattern from the top left), then its result. */
    private static IRecipeSlotsView slotsOf(Object recipe) {
        List<IRecipeSlotView> views = new ArrayList<>();
        if (recipe instanceof RecipeHolder<?> holder) {
            List<Ingredient> ingredients = holder.value().getIngredients();
            int width = holder.value() instanceof ShapedRecipe shaped ? shaped.getWidth() : 3;
            for (int i = 0; i < 9; i++) {
                int index = i % 3 < width ? i / 3 * width + i % 3 : -1;
                Ingredient ingredient = index >= 0 && index < ingredients.size() ? ingredients.get(index) : Ingredient.EMPTY;
                views.add(new View(RecipeIngredientRole.INPUT, List.of(ingredient.getItems())));
            }
            views.add(new View(RecipeIngredientRole.OUTPUT, List.of(holder.value().getResultItem(null))));
        }
        return () -> views;
    }

    /** JEI's basic transfer: the inputs must be in the inventory or grid; the grid goes back, then each recipe slot takes one of its input. */
    @Nullable
    private static <C extends AbstractContainerMenu, R> IRecipeTransferError basicTransfer(IRecipeTransferInfo<C, R> info, C container, R recipe,
            IRecipeSlotsView slots, boolean doTransfer) {
        if (!info.canHandle(container, recipe)) return HELPER.createInternalError();
        List<Slot> craftingSlots = info.getRecipeSlots(container, recipe);
        List<Slot> inventorySlots = info.getInventorySlots(container, recipe);
        List<IRecipeSlotView> inputs = slots.getSlotViews(RecipeIngredientRole.INPUT);
        if (inputs.size() > craftingSlots.size()) return HELPER.createInternalError();
        List<ItemStack> available = Stream.concat(inventorySlots.stream(), craftingSlots.stream()).map(s -> s.getItem().copy()).toList();
        List<IRecipeSlotView> missing = new ArrayList<>();
        for (IRecipeSlotView input : inputs) {
            if (input.isEmpty()) continue;
            Optional<ItemStack> found = available.stream().filter(((View) input)::matches).findFirst();
            if (found.isPresent()) found.get().shrink(1);
            else missing.add(input);
        }
        if (!missing.isEmpty()) return HELPER.createUserErrorForMissingSlots(Component.translatable("jei.tooltip.error.recipe.transfer.missing"), missing);
        if (!doTransfer) return null;
        for (Slot slot : craftingSlots) {
            for (Slot target : inventorySlots) {
                if (!slot.hasItem()) break;
                ItemStack in = target.getItem();
                if (!in.isEmpty() && !ItemStack.isSameItemSameComponents(in, slot.getItem())) continue;
                int move = Math.min(slot.getItem().getCount(), target.getMaxStackSize(slot.getItem()) - in.getCount());
                if (move <= 0) continue;
                ItemStack moved = slot.remove(move);
                moved.grow(in.getCount());
                target.set(moved);
            }
        }
        for (int i = 0; i < inputs.size(); i++) {
            for (Slot source : inventorySlots) {
                if (!((View) inputs.get(i)).matches(source.getItem())) continue;
                craftingSlots.get(i).set(source.remove(1));
                break;
            }
        }
        return null;
    }
}

package net.talmetro.wiki.ui.hud;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.misc.EnergyContainerList;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * {@link HudModel} bindings that wrap stock GTCEu machine logic: the
 * {@code RecipeLogic} and {@code EnergyContainerList} readings of a
 * recipe multiblock, shared by every page that shows them.
 */
public final class HudRecipes {

    /** Button id for the work on/off toggle. */
    public static final int TOGGLE = 1000;

    private HudRecipes() {}

    /** Status badge text + colour for the shared recipe-machine readout. */
    public static HudModel.Badge badge(WorkableElectricMultiblockMachine machine) {
        // The formed check comes first, so an unformed machine reports NOT FORMED even when work
        // is disabled.
        if (!machine.isFormed()) return new HudModel.Badge("NOT FORMED", HudModel.RED);
        RecipeLogic logic = machine.getRecipeLogic();
        if (!logic.isWorkingEnabled()) return new HudModel.Badge("PAUSED", HudModel.GOLD);
        // Status is matched by enum constant name. Any name not listed, including ones added
        // later, shows as IDLE.
        return switch (logic.getStatus().name()) {
            case "WORKING" -> new HudModel.Badge("WORKING", HudModel.GREEN);
            case "WAITING" -> new HudModel.Badge("WAITING", HudModel.GOLD);
            case "SUSPEND" -> new HudModel.Badge("SUSPENDED", HudModel.RED);
            default -> new HudModel.Badge("IDLE", HudModel.DIM);
        };
    }

    /** The shared three-cell instrument strip: recipe progress, energy use, energy store. */
    public static List<HudModel.Cell> cells(WorkableElectricMultiblockMachine machine) {
        List<HudModel.Cell> cells = new ArrayList<>();
        RecipeLogic logic = machine.getRecipeLogic();
        // No recipe gives a max progress of 0 or less. The guard shows 0% instead of dividing by
        // zero.
        double pct = (logic.getMaxProgress() <= 0) ? 0 :
                logic.getProgress() * 100.0 / logic.getMaxProgress();
        // Progress is in ticks, 20 per second, and integer division truncates: 150 / 400 ticks
        // shows "7s / 20s".
        cells.add(HudModel.cell("PROGRESS", String.format(Locale.ROOT, "%.0f%%", pct),
                (logic.getProgress() / 20) + "s / " + (logic.getMaxProgress() / 20) + "s",
                HudModel.CYAN));
        GTRecipe recipe = logic.getLastRecipe();
        // Shows the last recipe's draw even while idle; only the sub-line says whether it is
        // drawing. euPerTick gives 0 in that case instead.
        long eut = recipe == null ? 0 : recipe.getInputEUt().getTotalEU();
        cells.add(HudModel.cell("ENERGY USE", String.format(Locale.ROOT, "%,d EU/t", eut),
                logic.isWorking() ? "drawing" : "not drawing", HudModel.ORANGE));
        EnergyContainerList container = machine.getEnergyContainer();
        // %,d with Locale.ROOT always groups with commas: 1234567 prints "1,234,567".
        cells.add(HudModel.cell("STORED", String.format(Locale.ROOT, "%,d EU", container.getEnergyStored()),
                String.format(Locale.ROOT, "of %,d", container.getEnergyCapacity()), HudModel.BLUE));
        return cells;
    }

    /** Progress 0..100 for the shared progress bar. */
    public static float progressPercent(WorkableElectricMultiblockMachine machine) {
        RecipeLogic logic = machine.getRecipeLogic();
        return logic.getMaxProgress() <= 0 ? 0 :
                logic.getProgress() * 100f / logic.getMaxProgress();
    }

    /** EU/t being drawn right now (0 when idle). */
    public static float euPerTick(WorkableElectricMultiblockMachine machine) {
        GTRecipe recipe = machine.getRecipeLogic().getLastRecipe();
        return recipe == null || !machine.getRecipeLogic().isWorking() ? 0
                : recipe.getInputEUt().getTotalEU();
    }

    /** Handle the shared work button: id {@link #TOGGLE} flips work on/off. */
    public static boolean handle(WorkableElectricMultiblockMachine machine, int id) {
        // Other ids return false and leave the machine alone, so callers can pass the id on to
        // other handlers.
        if (id != TOGGLE) return false;
        machine.getRecipeLogic().setWorkingEnabled(!machine.getRecipeLogic().isWorkingEnabled());
        return true;
    }
}

package com.gregtechceu.gtceu.api.machine.trait.recipe;

import java.util.Locale;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.events.MachineRecipeFinishedEvent;
import com.gregtechceu.gtceu.api.recipe.modifier.GlobalRecipeModifiers;
import com.gregtechceu.gtceu.api.recipe.modifier.RecipeModifier;

import net.minecraft.util.StringRepresentable;
import net.neoforged.neoforge.common.NeoForge;

/** Stand-in for GTCEu's recipe logic: runs one recipe at a time, a tick of progress per server tick while enabled. */
public class RecipeLogic {
    public enum Status implements StringRepresentable {
        IDLE, WORKING, WAITING, SUSPEND;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final MetaMachine machine;
    private Status status = Status.IDLE;
    private boolean workingEnabled = true;
    private GTRecipe lastRecipe;
    private int progress;
    private int maxProgress;

    public RecipeLogic(MetaMachine machine) {
        this.machine = machine;
    }

    public MetaMachine getMachine() {
        return machine;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isWorking() {
        return status == Status.WORKING;
    }

    public boolean isWorkingEnabled() {
        return workingEnabled;
    }

    public void setWorkingEnabled(boolean workingEnabled) {
        this.workingEnabled = workingEnabled;
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public GTRecipe getLastRecipe() {
        return lastRecipe;
    }

    /**
     * The recipe search's last step on a recipe that matches the machine's inputs: the recipe starts if each of its
     * conditions holds for this machine.
     */
    public boolean checkMatchedRecipeAvailable(GTRecipe match) {
        if (!match.checkConditions(this)) return false;
        setupRecipe(modify(match));
        return true;
    }

    /** The recipe as the machine's definition's modifiers change it, in their order, then GT's global ones. */
    private GTRecipe modify(GTRecipe recipe) {
        if (machine.getDefinition() != null) {
            for (RecipeModifier modifier : machine.getDefinition().getRecipeModifiers()) {
                recipe = modifier.getModifier(machine, recipe).apply(recipe);
            }
        }
        for (RecipeModifier modifier : GlobalRecipeModifiers.getModifiers()) {
            recipe = modifier.getModifier(machine, recipe).apply(recipe);
        }
        return recipe;
    }

    /** Starts a recipe, as the recipe search does when it finds one the machine can run, if the machine allows it. */
    public void setupRecipe(GTRecipe recipe) {
        if (machine instanceof IRecipeLogicMachine logicMachine && !logicMachine.beforeWorking(recipe)) return;
        lastRecipe = recipe;
        progress = 0;
        maxProgress = recipe.duration;
        status = Status.WORKING;
    }

    /** One server tick: a working, enabled logic asks the machine to go on, advances its recipe, and goes idle when it is done. */
    public void serverTick() {
        if (status != Status.WORKING || !workingEnabled) return;
        if (machine instanceof IRecipeLogicMachine logicMachine && !logicMachine.onWorking()) {
            progress = 0;
            status = Status.IDLE;
            return;
        }
        if (++progress >= maxProgress) {
            progress = 0;
            status = Status.IDLE;
            NeoForge.EVENT_BUS.post(new MachineRecipeFinishedEvent(machine, lastRecipe));
        }
    }
}

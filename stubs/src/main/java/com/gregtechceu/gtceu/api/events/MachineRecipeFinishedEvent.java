package com.gregtechceu.gtceu.api.events;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import net.neoforged.bus.api.Event;

/** Stand-in: posted on the game bus when a machine finishes a run of a recipe. */
public class MachineRecipeFinishedEvent extends Event {
    private final MetaMachine machine;
    private final GTRecipe recipe;

    public MachineRecipeFinishedEvent(MetaMachine machine, GTRecipe recipe) {
        this.machine = machine;
        this.recipe = recipe;
    }

    public MetaMachine getMachine() {
        return machine;
    }

    public GTRecipe getRecipe() {
        return recipe;
    }
}

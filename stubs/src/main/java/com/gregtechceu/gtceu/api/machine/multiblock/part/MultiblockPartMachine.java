package com.gregtechceu.gtceu.api.machine.multiblock.part;

import java.util.ArrayList;
import java.util.List;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeHandlerList;

/** Stand-in: a part of multiblocks (a hatch or bus), with the controllers whose formed structure holds it. */
public class MultiblockPartMachine extends MetaMachine {
    private final List<MultiblockControllerMachine> controllers = new ArrayList<>();

    public MultiblockPartMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    public List<MultiblockControllerMachine> getControllers() {
        return controllers;
    }

    public void addedToController(MultiblockControllerMachine controller) {
        if (!controllers.contains(controller)) controllers.add(controller);
    }

    public void removedFromController(MultiblockControllerMachine controller) {
        controllers.remove(controller);
    }

    /** What the part handles for its controller's recipes; a plain part handles nothing. */
    public List<RecipeHandlerList> getRecipeHandlers() {
        return List.of();
    }
}

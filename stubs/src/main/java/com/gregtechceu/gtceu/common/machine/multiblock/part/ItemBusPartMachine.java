package com.gregtechceu.gtceu.common.machine.multiblock.part;

import java.util.List;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeHandlerList;
import com.gregtechceu.gtceu.api.machine.trait.notifiable.NotifiableItemStackHandler;

/** Stand-in: GT's item input or output bus, with more slots at higher tiers. */
public class ItemBusPartMachine extends MultiblockPartMachine {
    private final NotifiableItemStackHandler inventory;

    public ItemBusPartMachine(BlockEntityCreationInfo info, int tier, IO io) {
        super(info);
        // The slot count is (1 + tier) squared, capped at 16 from tier 3 up (tier 1 gives 4),
        // while GTCEu's bus keeps growing with tier up to 100 slots.
        int side = 1 + Math.min(3, tier);
        this.inventory = new NotifiableItemStackHandler(side * side, io);
    }

    public NotifiableItemStackHandler getInventory() {
        return inventory;
    }

    @Override
    public List<RecipeHandlerList> getRecipeHandlers() {
        return List.of(RecipeHandlerList.of(inventory.getHandlerIO(), ItemRecipeCapability.CAP, inventory));
    }
}

package com.gregtechceu.gtceu.api.machine.trait.notifiable;

import com.gregtechceu.gtceu.api.capability.recipe.IO;

import net.neoforged.neoforge.items.ItemStackHandler;

/** Stand-in: a part's item slots, with the direction they serve recipes in. */
public class NotifiableItemStackHandler extends ItemStackHandler {
    private final IO handlerIO;

    public NotifiableItemStackHandler(int slots, IO handlerIO) {
        super(slots);
        this.handlerIO = handlerIO;
    }

    public IO getHandlerIO() {
        return handlerIO;
    }
}

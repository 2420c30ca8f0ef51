package com.gregtechceu.gtceu.api.events;

import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;

import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

/** Stand-in: posted on the game bus before a controller forms a structure; a denied structure stays unformed. */
public class MultiblockFormEvent extends Event {
    private final MultiblockControllerMachine controller;
    private final String structureName;
    @Nullable
    private Component denial;

    public MultiblockFormEvent(MultiblockControllerMachine controller, String structureName) {
        this.controller = controller;
        this.structureName = structureName;
    }

    public MultiblockControllerMachine getController() {
        return controller;
    }

    public String getStructureName() {
        return structureName;
    }

    /** Keeps the structure from forming, for the reason given. */
    public void deny(Component reason) {
        this.denial = reason;
    }

    public boolean isDenied() {
        return denial != null;
    }
}

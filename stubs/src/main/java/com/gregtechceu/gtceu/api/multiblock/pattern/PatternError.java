package com.gregtechceu.gtceu.api.multiblock.pattern;

import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in: why a structure is not formed, as the controller's panel tells it. */
public class PatternError {
    /** The lines that tell the error. */
    public List<Component> getErrorInfo() {
        return List.of(Component.translatable("gtceu.multiblock.invalid_structure"));
    }
}

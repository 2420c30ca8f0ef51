package com.gregtechceu.gtceu.integration.recipeviewer.widgets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import brachy.modularui.api.widget.IWidget;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;

/** Stand-in: widgets mods add above or below a multiblock's preview in the recipe viewer. */
public final class MultiblockPreviewExtensions {
    public enum Slot {
        ABOVE, BELOW
    }

    private record Extension(Slot slot, Predicate<MultiblockMachineDefinition> applies, Function<MultiblockMachineDefinition, IWidget> widget) {}

    private static final List<Extension> EXTENSIONS = new ArrayList<>();

    private MultiblockPreviewExtensions() {}

    public static void register(Slot slot, Predicate<MultiblockMachineDefinition> applies, Function<MultiblockMachineDefinition, IWidget> widget) {
        EXTENSIONS.add(new Extension(slot, applies, widget));
    }

    /** The widgets the preview of the definition shows in the slot. */
    public static List<IWidget> widgets(Slot slot, MultiblockMachineDefinition definition) {
        return EXTENSIONS.stream().filter(e -> e.slot() == slot && e.applies().test(definition)).map(e -> e.widget().apply(definition)).toList();
    }
}

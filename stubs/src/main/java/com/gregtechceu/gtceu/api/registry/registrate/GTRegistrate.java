package com.gregtechceu.gtceu.api.registry.registrate;

import java.util.function.Supplier;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.world.item.CreativeModeTab;

/** Stand-in for GTCEu's Registrate: the registrate GT addons build their content with. */
public class GTRegistrate extends AbstractRegistrate<GTRegistrate> {
    protected GTRegistrate(String modid) {
        super(modid);
    }

    public static GTRegistrate create(String modid) {
        return new GTRegistrate(modid);
    }

    /** Sets the creative tab the next items go into. */
    public GTRegistrate creativeModeTab(Supplier<RegistryEntry<CreativeModeTab, CreativeModeTab>> tab) {
        this.currentTab = tab;
        return this;
    }
}

package com.gregtechceu.gtceu.api.registry.registrate.entry;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.resources.ResourceKey;

/** Stand-in: a handle on a registered machine definition. */
public class MachineEntry<D extends MachineDefinition> extends RegistryEntry<MachineDefinition, D> {
    public MachineEntry(ResourceKey<MachineDefinition> key) {
        super(key);
    }
}

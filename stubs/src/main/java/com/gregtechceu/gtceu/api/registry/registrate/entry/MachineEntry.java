package com.gregtechceu.gtceu.api.registry.registrate.entry;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;

/** Stand-in: a handle on a registered machine definition. */
public class MachineEntry<D extends MachineDefinition> extends RegistryEntry<MachineDefinition, D> {
    public MachineEntry(ResourceKey<MachineDefinition> key) {
        super(key);
    }

    /** One of the machine's block item. */
    public ItemStack asStack() {
        return new ItemStack(get().getBlock());
    }
}

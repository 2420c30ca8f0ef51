package com.gregtechceu.gtceu.api.registry.registrate;

import java.util.function.Function;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.api.registry.registrate.provider.GTBlockstateProvider;
import com.gregtechceu.gtceu.api.registry.registrate.entry.GTRecipeTypeEntry;
import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

/** Stand-in for GTCEu's Registrate: the registrate GT addons build their content with, machines included. */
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

    public MachineBuilder<MachineDefinition> machine(String name, Function<BlockEntityCreationInfo, ? extends MetaMachine> factory) {
        return new MachineBuilder<>(this, name, new MachineDefinition(id(name), factory));
    }

    public MultiblockMachineBuilder multiblock(String name, Function<BlockEntityCreationInfo, ? extends MetaMachine> factory) {
        return new MultiblockMachineBuilder(this, name, new MultiblockMachineDefinition(id(name), factory));
    }

    @Override
    protected RegistrateBlockstateProvider createBlockstateProvider() {
        return new GTBlockstateProvider(getModid());
    }

    /** Queues a GT recipe type of this mod. */
    public GTRecipeTypeEntry recipeType(String name) {
        return new GTRecipeTypeEntry(simple(name, GTRegistries.RECIPE_TYPES.key(), () -> new GTRecipeType(id(name))).getKey());
    }

    private ResourceLocation id(String name) {
        return ResourceLocation.fromNamespaceAndPath(getModid(), name);
    }
}

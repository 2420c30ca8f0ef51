package com.gregtechceu.gtceu.api.registry.registrate;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.recipe.modifier.RecipeModifier;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.api.registry.registrate.entry.GTRecipeTypeEntry;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MachineEntry;
import com.gregtechceu.gtceu.client.model.machine.MachineModelBuilder;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in: GT's machine builder. Each setting goes onto the definition; register() queues it. */
public class MachineBuilder<D extends MachineDefinition> {
    protected final GTRegistrate registrate;
    protected final String name;
    protected final D definition;

    public MachineBuilder(GTRegistrate registrate, String name, D definition) {
        this.registrate = registrate;
        this.name = name;
        this.definition = definition;
    }

    public MachineBuilder<D> tier(int tier) {
        definition.setTier(tier);
        return this;
    }

    public MachineBuilder<D> langValue(String name) {
        registrate.addLang("block", definition.getId(), name);
        return this;
    }

    public MachineBuilder<D> rotationState(RotationState rotationState) {
        definition.setRotationState(rotationState);
        return this;
    }

    public MachineBuilder<D> recipeType(GTRecipeTypeEntry recipeType) {
        definition.addRecipeType(recipeType);
        return this;
    }

    public MachineBuilder<D> recipeTypes(GTRecipeTypeEntry... recipeTypes) {
        for (GTRecipeTypeEntry type : recipeTypes) definition.addRecipeType(type);
        return this;
    }

    public MachineBuilder<D> recipeModifier(RecipeModifier modifier) {
        return recipeModifiers(modifier);
    }

    public MachineBuilder<D> recipeModifiers(RecipeModifier... modifiers) {
        definition.getRecipeModifiers().addAll(List.of(modifiers));
        return this;
    }

    public MachineBuilder<D> recipeModifiers(boolean alwaysTryModifyRecipe, RecipeModifier... modifiers) {
        definition.setAlwaysTryModifyRecipe(alwaysTryModifyRecipe);
        return recipeModifiers(modifiers);
    }

    public MachineBuilder<D> appearanceBlock(Supplier<? extends Block> block) {
        definition.setAppearance(block);
        return this;
    }

    public <T extends Comparable<T>> MachineBuilder<D> modelProperty(Property<T> property, T value) {
        definition.getModelProperties().put(property, value);
        return this;
    }

    public MachineBuilder<D> model(ResourceLocation model) {
        definition.getModels().add(model);
        return this;
    }

    /** The model made by the initializer, textures and dynamic renders. */
    public MachineBuilder<D> model(ModelInitializer model) {
        model.configureModel(new MachineModelBuilder<>(definition));
        return this;
    }

    /** Whether the machine has a block-entity renderer; the stand-in's client draws every machine's dynamic renders. */
    public MachineBuilder<D> hasBER(boolean hasBER) {
        return this;
    }

    /**
     * Both this and overlayTieredHullModel only record the overlay as one more model location,
     * whereas GTCEu's builder sets up a model of the tier's hull with the overlay applied to it.
     */
    public MachineBuilder<D> workableTieredHullModel(ResourceLocation overlay) {
        return model(overlay);
    }

    /** A tier's hull with an overlay on its front. */
    public MachineBuilder<D> overlayTieredHullModel(ResourceLocation overlay) {
        return model(overlay);
    }

    public MachineBuilder<D> workableCasingModel(ResourceLocation casing, ResourceLocation overlay) {
        return model(casing).model(overlay);
    }

    public MachineBuilder<D> tooltips(Component... tooltips) {
        definition.getTooltips().addAll(List.of(tooltips));
        return this;
    }

    /** Sets up a machine's model. */
    @FunctionalInterface
    public interface ModelInitializer {
        void configureModel(MachineModelBuilder<?> builder);

        default ModelInitializer andThen(Consumer<MachineModelBuilder<?>> after) {
            return builder -> {
                configureModel(builder);
                after.accept(builder);
            };
        }
    }

    /** Queues the definition, the machine's block and the block's item. */
    public MachineEntry<D> register() {
        // Only the block, its item and the definition are queued here, whereas GTCEu's builder
        // also registers a block entity type for the machine.
        registrate.simple(name, Registries.BLOCK, definition::getBlock);
        registrate.simple(name, Registries.ITEM, () -> new BlockItem(definition.getBlock(), new Item.Properties()));
        return new MachineEntry<>(registrate.simple(name, GTRegistries.MACHINES.key(), () -> definition).getKey());
    }
}

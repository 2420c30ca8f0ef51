package com.gregtechceu.gtceu.api.machine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.block.MetaMachineBlock;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.modifier.RecipeModifier;
import com.gregtechceu.gtceu.client.renderer.machine.DynamicRender;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for a GT machine definition: what its builder set, and the factory of its logic. */
public class MachineDefinition {
    private final ResourceLocation id;
    private final Function<BlockEntityCreationInfo, ? extends MetaMachine> machineFactory;
    private final List<Supplier<GTRecipeType>> recipeTypes = new ArrayList<>();
    private final List<RecipeModifier> recipeModifiers = new ArrayList<>();
    private final Map<Property<?>, Object> modelProperties = new LinkedHashMap<>();
    private final List<ResourceLocation> models = new ArrayList<>();
    private final List<Component> tooltips = new ArrayList<>();
    private final List<Supplier<DynamicRender<?, ?>>> dynamicRenders = new ArrayList<>();
    private int tier;
    private RotationState rotationState = RotationState.NON_Y_AXIS;
    private boolean alwaysTryModifyRecipe;
    private Supplier<? extends Block> appearance;

    public MachineDefinition(ResourceLocation id, Function<BlockEntityCreationInfo, ? extends MetaMachine> machineFactory) {
        this.id = id;
        this.machineFactory = machineFactory;
    }

    public ResourceLocation getId() {
        return id;
    }

    public String getDescriptionId() {
        return id.toLanguageKey("block");
    }

    private MetaMachineBlock block;

    /** The machine's logic, as placing its block makes it. */
    public MetaMachine createMetaMachine() {
        return createMetaMachine(new BlockEntityCreationInfo(this, BlockPos.ZERO));
    }

    public MetaMachine createMetaMachine(BlockEntityCreationInfo info) {
        return machineFactory.apply(info);
    }

    /** The machine's block, made when first asked for. */
    public MetaMachineBlock getBlock() {
        // The block is built here on first call, with a fixed strength, whereas GTCEu's definition
        // hands back the block registered for it.
        if (block == null) block = new MetaMachineBlock(BlockBehaviour.Properties.of().strength(5.0F, 6.0F), this);
        return block;
    }

    /** A stack of the machine's item. */
    public ItemStack asStack() {
        return new ItemStack(getBlock());
    }

    public BlockState defaultBlockState() {
        return getBlock().defaultBlockState();
    }

    public GTRecipeType[] getRecipeTypes() {
        return recipeTypes.stream().map(Supplier::get).toArray(GTRecipeType[]::new);
    }

    public void addRecipeType(Supplier<GTRecipeType> recipeType) {
        recipeTypes.add(recipeType);
    }

    public List<RecipeModifier> getRecipeModifiers() {
        return recipeModifiers;
    }

    public Map<Property<?>, Object> getModelProperties() {
        return modelProperties;
    }

    /** The model locations set: a charger model, or a hull or casing and its overlay. */
    public List<ResourceLocation> getModels() {
        return models;
    }

    /** The dynamic renders the machine's model names; the client makes them as it bakes the model. */
    public List<Supplier<DynamicRender<?, ?>>> getDynamicRenders() {
        return dynamicRenders;
    }

    public List<Component> getTooltips() {
        return tooltips;
    }

    public int getTier() {
        return tier;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public RotationState getRotationState() {
        return rotationState;
    }

    public void setRotationState(RotationState rotationState) {
        this.rotationState = rotationState;
    }

    public boolean isAlwaysTryModifyRecipe() {
        return alwaysTryModifyRecipe;
    }

    public void setAlwaysTryModifyRecipe(boolean alwaysTryModifyRecipe) {
        this.alwaysTryModifyRecipe = alwaysTryModifyRecipe;
    }

    public Supplier<? extends Block> getAppearance() {
        return appearance;
    }

    public void setAppearance(Supplier<? extends Block> appearance) {
        this.appearance = appearance;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}

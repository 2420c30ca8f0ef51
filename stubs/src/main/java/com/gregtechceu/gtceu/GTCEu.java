package com.gregtechceu.gtceu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.gregtechceu.gtceu.api.addon.IGTAddon;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;
import com.gregtechceu.gtceu.common.data.GTBlocks;
import com.gregtechceu.gtceu.common.data.GTFluids;
import com.gregtechceu.gtceu.common.data.GTItems;
import com.gregtechceu.gtceu.common.data.GTMaterialBlocks;
import com.gregtechceu.gtceu.common.data.GTMaterialItems;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.gregtechceu.gtceu.common.data.GTOres;
import com.gregtechceu.gtceu.common.data.GTRecipeConditions;
import com.gregtechceu.gtceu.common.data.GTRecipeTypes;
import com.gregtechceu.gtceu.common.data.machines.GTMachines;
import com.gregtechceu.gtceu.common.data.machines.GTMultiMachines;
import com.gregtechceu.gtceu.data.recipe.GTCraftingComponents;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Stand-in for GTCEu's mod: it registers its own content on the outside mods' bus, loads the materials
 * (its own, then its addons') as block registration begins, makes its material items and fluids, has its
 * addons register their recipe conditions, and on each data reload rebuilds its crafting components and then
 * builds the recipes (its own, of which the stand-in has none, then its addons') into the server's recipes.
 */
public final class GTCEu {
    public static final String MOD_ID = "gtceu";
    public static final GTRegistrate REGISTRATE = GTRegistrate.create(MOD_ID);

    private static final List<IGTAddon> ADDONS = new ArrayList<>();

    private static final Logger LOGGER = LoggerFactory.getLogger("GTCEu");

    private GTCEu() {}

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /** An addon hands itself in (in the game GT finds it by its @GTAddon annotation). */
    public static void registerAddon(IGTAddon addon) {
        ADDONS.add(addon);
    }

    /** Host: GT's start, before the mods load. */
    public static void init(IEventBus outsideMods) {
        GTRegistries.init();
        GTRecipeTypes.init();
        GTRecipeConditions.init();
        GTBlocks.init();
        GTItems.init();
        com.gregtechceu.gtceu.common.data.GTMachines.init();
        GTMachines.init();
        GTMultiMachines.init();
        GTOres.init();
        outsideMods.addListener(RegisterEvent.class, GTCEu::loadMaterials);
        outsideMods.addListener(RegisterEvent.class, GTCEu::registerContent);
        REGISTRATE.registerEventListeners(outsideMods);
        outsideMods.addListener(RegisterClientReloadListenersEvent.class, event -> event.registerReloadListener(machineModels()));
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class, event -> event.addListener(recipes(event.getServerResources().getRecipeManager())));
    }

    /** GT's step of each client resource reload: baking the machine models makes each model's dynamic renders. */
    private static PreparableReloadListener machineModels() {
        return (barrier, resources, prepareProfiler, reloadProfiler, background, game) -> barrier.wait(null).thenRunAsync(() -> {
            for (MachineDefinition definition : GTRegistries.MACHINES) definition.getDynamicRenders().forEach(Supplier::get);
        }, game);
    }

    /** GT's step of each data reload: the crafting components, then the recipes, added to the loaded ones. */
    private static PreparableReloadListener recipes(RecipeManager recipeManager) {
        return (barrier, resources, prepareProfiler, reloadProfiler, background, game) -> barrier.wait(null).thenRunAsync(() -> {
            GTCraftingComponents.init();
            Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();
            recipeManager.getRecipes().forEach(holder -> recipes.put(holder.id(), holder));
            RecipeOutput output = (id, recipe, advancement) -> {
                if (recipes.put(id, new RecipeHolder<>(id, recipe)) != null) LOGGER.warn("Duplicate recipe {}, the later kept", id);
            };
            ADDONS.forEach(addon -> addon.addRecipes(output));
            recipeManager.replaceRecipes(recipes.values());
        }, game);
    }

    /** The addons' recipe condition types, and GT's material items and fluids, as their registries open. */
    private static void registerContent(RegisterEvent event) {
        if (event.getRegistryKey().equals(GTRegistries.RECIPE_CONDITIONS.key())) ADDONS.forEach(IGTAddon::registerRecipeConditions);
        if (event.getRegistryKey().equals(Registries.ITEM)) GTMaterialItems.register(event);
        if (event.getRegistryKey().equals(Registries.FLUID)) GTFluids.register(event);
    }

    /** GT's own materials, the addons' materials, their changes and their names; then the material blocks. */
    private static void loadMaterials(RegisterEvent event) {
        if (!event.getRegistryKey().equals(Registries.BLOCK)) return;
        GTMaterials.init();
        ADDONS.forEach(IGTAddon::registerMaterials);
        ADDONS.forEach(IGTAddon::modifyMaterials);
        ADDONS.forEach(IGTAddon::registerMaterialLang);
        GTMaterialBlocks.register(event);
    }
}

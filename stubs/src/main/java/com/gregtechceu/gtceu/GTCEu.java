package com.gregtechceu.gtceu;

import java.util.ArrayList;
import java.util.List;

import com.gregtechceu.gtceu.api.addon.IGTAddon;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;
import com.gregtechceu.gtceu.common.data.GTBlocks;
import com.gregtechceu.gtceu.common.data.GTItems;
import com.gregtechceu.gtceu.common.data.GTMaterialBlocks;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.gregtechceu.gtceu.common.data.GTOres;
import com.gregtechceu.gtceu.common.data.GTRecipeTypes;
import com.gregtechceu.gtceu.common.data.machines.GTMultiMachines;
import com.gregtechceu.gtceu.data.recipe.GTCraftingComponents;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Stand-in for GTCEu's mod: it registers its own content on the outside mods' bus, loads the materials
 * (its own, then its addons') as block registration begins, and on each data reload rebuilds its crafting
 * components, the first step of building its recipes.
 */
public final class GTCEu {
    public static final String MOD_ID = "gtceu";
    public static final GTRegistrate REGISTRATE = GTRegistrate.create(MOD_ID);

    private static final List<IGTAddon> ADDONS = new ArrayList<>();

    /** GT's step of each data reload. */
    private static final PreparableReloadListener RECIPES = (barrier, resources, prepareProfiler, reloadProfiler, background, game) ->
            barrier.wait(null).thenRunAsync(GTCraftingComponents::init, game);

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
        GTBlocks.init();
        GTItems.init();
        GTMultiMachines.init();
        GTOres.init();
        outsideMods.addListener(RegisterEvent.class, GTCEu::loadMaterials);
        REGISTRATE.registerEventListeners(outsideMods);
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class, event -> event.addListener(RECIPES));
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

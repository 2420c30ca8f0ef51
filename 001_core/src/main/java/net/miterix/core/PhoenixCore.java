/*
 * Boots the core mod: the constructor, run with the mod's event bus, fills the shared registrate
 * with blocks, items, machines and recipe types by calling each part's init in turn. It then hangs
 * listeners on the mod bus for capabilities, payloads and the common and client setup phases, and
 * on the game bus for data reloads. Renderers, reload listeners and viewer hooks for the client
 * are added only when running on the client dist. Materials, the discipline recipe condition and
 * the PFT bundle's recipes come in through the nested GTCEu addon, whose addRecipes marks the
 * bundle's recipe ids so that RecipeBlacklist neither removes nor rewrites them at reload.
 */
package net.miterix.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.addon.IGTAddon;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.miterix.core.api.RecipeBlacklist;
import net.miterix.core.client.renderer.entity.PlacedItemRenderer;
import net.miterix.core.common.GtHooks;
import net.miterix.core.client.fx.FxThemeLoader;
import net.miterix.core.client.particle.PhoenixParticles;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.block.PrismariteBlocks;
import net.miterix.core.common.data.CountDisplayExampleRecipes;
import net.miterix.core.common.data.GrowthRecipes;
import net.miterix.core.common.data.PftRecipe;
import net.miterix.core.common.data.PftRecipeTypes;
import net.miterix.core.common.data.PhoenixRecipeTypes;
import net.miterix.core.common.data.item.PftCircuits;
import net.miterix.core.common.data.item.PftItems;
import net.miterix.core.common.data.item.PhoenixItems;
import net.miterix.core.common.data.materials.AstralMaterials;
import net.miterix.core.common.data.materials.MaterialLang;
import net.miterix.core.common.data.materials.PftMaterials;
import net.miterix.core.common.data.materials.PhoenixProgressionMaterials;
import net.miterix.core.common.data.recipe.pft.PftAe2CableRecipes;
import net.miterix.core.common.data.recipe.pft.PftAe2CardRecipes;
import net.miterix.core.common.data.recipe.pft.PftAe2InscriberRecipes;
import net.miterix.core.common.data.recipe.pft.PftAe2LoopRecipes;
import net.miterix.core.common.data.recipe.pft.PftAe2PatternRecipes;
import net.miterix.core.common.data.recipe.pft.PftAe2PortableCellRecipes;
import net.miterix.core.common.data.recipe.pft.PftAe2PressRecipes;
import net.miterix.core.common.data.recipe.pft.PftAe2Recipes;
import net.miterix.core.common.data.recipe.pft.PftAe2TerminalRecipes;
import net.miterix.core.common.data.recipe.pft.PftAe2WtLibRecipes;
import net.miterix.core.common.data.recipe.pft.PftArchitectsPaletteRecipes;
import net.miterix.core.common.data.recipe.pft.PftBuildingBlockRecipes;
import net.miterix.core.common.data.recipe.pft.PftComponentsRecipes;
import net.miterix.core.common.data.recipe.pft.PftCrucibleRecipes;
import net.miterix.core.common.data.recipe.pft.PftDroneRecipes;
import net.miterix.core.common.data.recipe.pft.PftEarthSieveRecipes;
import net.miterix.core.common.data.recipe.pft.PftElevatorRecipes;
import net.miterix.core.common.data.recipe.pft.PftEnderBagRecipes;
import net.miterix.core.common.data.recipe.pft.PftExpandedAeRecipes;
import net.miterix.core.common.data.recipe.pft.PftExpandedBufferRecipes;
import net.miterix.core.common.data.recipe.pft.PftExtendedAeRecipes;
import net.miterix.core.common.data.recipe.pft.PftIntegratedDynamicsRecipes;
import net.miterix.core.common.data.recipe.pft.PftIvRecipes;
import net.miterix.core.common.data.recipe.pft.PftLapidaryRecipes;
import net.miterix.core.common.data.recipe.pft.PftMachineRecipes;
import net.miterix.core.common.data.recipe.pft.PftMinerRecipes;
import net.miterix.core.common.data.recipe.pft.PftMiscRecipes;
import net.miterix.core.common.data.recipe.pft.PftRecipeLoops;
import net.miterix.core.common.data.recipe.pft.PftRemovals;
import net.miterix.core.common.data.recipe.pft.PftSmeltingRecipes;
import net.miterix.core.common.data.recipe.pft.PftSteamAgeRecipes;
import net.miterix.core.common.data.recipe.pft.PftSteelAndBronzeRecipes;
import net.miterix.core.common.data.recipe.pft.PftTorchmasterRecipes;
import net.miterix.core.common.data.recipe.pft.PftVanillaRecipes;
import net.miterix.core.common.data.recipe.pft.PftViewerStressRecipes;
import net.miterix.core.common.data.recipe.pft.PftXtonesRecipes;
import net.miterix.core.common.data.recipeConditions.DisciplineCondition;
import net.miterix.core.common.data.worldgen.CrystalRoseVeinHook;
import net.miterix.core.common.entity.PhoenixEntities;
import net.miterix.core.common.fission.PftFissionComponents;
import net.miterix.core.common.item.PhoenixItemCaps;
import net.miterix.core.common.item.cinder.CinderItems;
import net.miterix.core.common.item.cinder.CinderRecipes;
import net.miterix.core.common.machine.PftChargers;
import net.miterix.core.common.machine.PftMachines;
import net.miterix.core.common.machine.PhoenixMachines;
import net.miterix.core.common.machine.multiblock.cinder.CinderForgeMachines;
import net.miterix.core.common.machine.multiblock.collider.AntimatterColliderMachines;
import net.miterix.core.common.machine.multiblock.collider.ColliderPackets;
import net.miterix.core.common.machine.multiblock.cortex.S2CCortexOpenPacket;
import net.miterix.core.common.machine.multiblock.cortex.SculkCortexMachines;
import net.miterix.core.common.machine.multiblock.electric.AetherCrucibleMachines;
import net.miterix.core.common.machine.multiblock.electric.honey.HoneyCrystallizationChamberMachines;
import net.miterix.core.common.machine.multiblock.electric.honey.HoneyNetwork;
import net.miterix.core.common.machine.multiblock.electric.plasma.PlasmaArcFurnaceMachines;
import net.miterix.core.common.machine.multiblock.forge.PhoenixForgeMachines;
import net.miterix.core.common.machine.multiblock.infuser.InfuserPackets;
import net.miterix.core.common.machine.multiblock.infuser.PhoenixInfuserMachines;
import net.miterix.core.common.machine.multiblock.nullwell.NullWellMachines;
import net.miterix.core.common.machine.multiblock.nullwell.NullWellNetwork;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeMachines;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeRecipes;
import net.miterix.core.common.registry.PhoenixRegistration;
import net.miterix.core.configs.PhoenixConfigs;
import net.miterix.core.integration.ars_nouveau.api.capability.ISourceProviderCapability;
import net.miterix.core.integration.ars_nouveau.common.data.multiblock.source.SourceTankMachines;
import net.miterix.core.integration.ars_nouveau.conflux.ConfluxProducerMachines;
import net.miterix.core.integration.ars_nouveau.logistics.SourceLogistics;
import net.miterix.core.integration.ars_nouveau.logistics.SourceLogisticsRecipes;
import net.miterix.core.integration.astral.AstralBlocks;
import net.miterix.core.integration.astral.AstralItems;
import net.miterix.core.integration.astral.AstralMachines;
import net.miterix.core.integration.astral.AstralRecipes;
import net.miterix.core.integration.chronicles.ChroniclesLink;
import net.miterix.core.integration.conflux.ConfluxBridge;
import net.miterix.core.integration.continuum.ContinuumBridge;
import net.miterix.core.integration.drone.DroneItems;
import net.miterix.core.integration.emi.PhoenixViewer;
import net.miterix.core.integration.gregpacks.common.fluid.GregPacksCapabilityHandler;
import net.miterix.core.integration.gregpacks.common.inventory.GregPacksMenus;
import net.miterix.core.integration.gregpacks.common.registry.GregPacksRegistry;
import net.miterix.core.integration.gregpacks.datagen.GregPacksDatagen;
import net.miterix.core.integration.gregpacks.network.GregPacksNetwork;
import net.miterix.core.integration.gregvaults.common.multiblock.VaultMachine;
import net.miterix.core.integration.gregvaults.datagen.VaultDatagen;
import net.miterix.core.integration.gregvaults.network.VaultNetwork;
import net.miterix.core.integration.growth.GrowthBlocks;
import net.miterix.core.integration.growth.GrowthItems;
import net.miterix.core.integration.growth.GrowthMachines;
import net.miterix.core.integration.vocal_resonance.VocalResonanceMachines;
import net.miterix.core.network.PhoenixNetwork;
import net.miterix.core.rebirth.RebirthRegistry;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** The Phoenix core mod: joins every part of the pack's core to the game. */
@Mod(PhoenixCore.MOD_ID)
public final class PhoenixCore {
    public static final String MOD_ID = "phoenixcore";
    /**
     * Logger under the name PhoenixCore; PhoenixAPI hands out this same instance, and addRecipes
     * uses it to warn about skipped recipes.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("PhoenixCore");
    /**
     * One registrate shared by the whole core; the inits in the constructor add their entries to
     * it, and the discipline recipe condition type is registered through it as well.
     */
    public static final GTRegistrate PHOENIX_REGISTRATE = PhoenixRegistration.REGISTRATE;
    /**
     * Default creative tab of the registrate, keyed by the mod id and built with no extra
     * settings; it is set up when the class loads, which is before the constructor runs.
     */
    public static final RegistryEntry<CreativeModeTab, CreativeModeTab> PHOENIX_CREATIVE_TAB =
            PHOENIX_REGISTRATE.defaultCreativeTab(MOD_ID, builder -> {}).register();

    /**
     * Run by the loader with the mod's own event bus. Registrate entries added after the registry
     * events have fired would not be registered, so the inits belong here rather than in a setup
     * listener.
     */
    public PhoenixCore(IEventBus modBus) {
        PhoenixConfigs.init();
        // Hooks the registrate to the mod bus so the entries that the following inits queue are
        // registered when the registry events fire.
        PHOENIX_REGISTRATE.registerEventListeners(modBus);
        PhoenixBlocks.init();
        PrismariteBlocks.init();
        PftItems.init();
        PftCircuits.init();
        PftFissionComponents.init();
        PftRecipeTypes.init();
        PhoenixRecipeTypes.init();
        PftChargers.init();
        PftMachines.init();
        PhoenixItems.init();
        // Parts given modBus hang their own listeners on it, on top of whatever entries they
        // register.
        PhoenixItemCaps.register(modBus);
        CinderItems.init();
        CinderRecipes.register(modBus);
        CinderForgeMachines.init();
        PhoenixEntities.register(modBus);
        // Renderer classes exist only on the client; the dist check keeps a dedicated server from
        // adding a listener that points at them.
        if (FMLEnvironment.dist.isClient()) {
            // PLACED_ITEM is read inside the listener, when the renderer event fires, by which
            // time PhoenixEntities.register has put the entity type in its registry.
            modBus.addListener(EntityRenderersEvent.RegisterRenderers.class,
                    event -> event.registerEntityRenderer(PhoenixEntities.PLACED_ITEM.get(), PlacedItemRenderer::new));
        }
        RebirthRegistry.init();
        DroneItems.init();
        PhoenixMachines.init();
        SourceLogistics.register(modBus);
        SourceLogistics.init();
        SourceTankMachines.init();
        ConfluxProducerMachines.init();
        GtHooks.registerModifiers();
        // This line, the next two and the GregPacks handler further down are the four capability
        // listeners; NeoForge runs listeners of equal priority in the order they were added.
        modBus.addListener(RegisterCapabilitiesEvent.class, ISourceProviderCapability::register);
        modBus.addListener(RegisterCapabilitiesEvent.class, SourceLogistics::registerCapabilities);
        modBus.addListener(RegisterCapabilitiesEvent.class, ConfluxProducerMachines::registerCapabilities);
        PhoenixForgeMachines.init();
        GregPacksRegistry.init();
        GregPacksMenus.init();
        VaultMachine.init();
        modBus.addListener(RegisterCapabilitiesEvent.class, GregPacksCapabilityHandler::register);
        GregPacksDatagen.init();
        VaultDatagen.init();
        AntimatterColliderMachines.init();
        SculkCortexMachines.init();
        PlasmaArcFurnaceMachines.init();
        HoneyCrystallizationChamberMachines.init();
        PhoenixInfuserMachines.init();
        AetherCrucibleMachines.init();
        GrowthItems.init();
        GrowthBlocks.init();
        GrowthMachines.init();
        StellarForgeMachines.init();
        NullWellMachines.init();
        AstralItems.init();
        AstralBlocks.init();
        AstralMachines.init();
        VocalResonanceMachines.init();
        PhoenixParticles.init(modBus);
        // The FX theme reload listener is only added on the client, next to the client's resource
        // reloads.
        if (FMLEnvironment.dist.isClient()) modBus.addListener(RegisterClientReloadListenersEvent.class, FxThemeLoader::register);
        // GTCEu calls the addon's hooks for materials, recipe conditions and recipes at its own
        // loading stages, not at this point.
        GTCEu.registerAddon(new GTAddon());
        // Every payload of the core is registered from one listener, in registerPayloads.
        modBus.addListener(RegisterPayloadHandlersEvent.class, PhoenixCore::registerPayloads);
        // AddReloadListenerEvent fires on the game bus, not the mod bus, each time server data
        // loads; the vein hook is added here before the blacklist, so its reload listener is added
        // first.
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class, CrystalRoseVeinHook::onAddReloadListeners);
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class, RecipeBlacklist::onAddReloadListeners);
        // The bridges to other mods start at common setup, after the registries are filled.
        modBus.addListener(FMLCommonSetupEvent.class, event -> ChroniclesLink.setup());
        modBus.addListener(FMLCommonSetupEvent.class, event -> {
            ConfluxBridge.init();
            ContinuumBridge.init();
        });
        // Continuum's client side and the recipe-viewer registration wait for client setup, which
        // only a client has.
        if (FMLEnvironment.dist.isClient()) {
            modBus.addListener(FMLClientSetupEvent.class, event -> {
                ContinuumBridge.initClient();
                PhoenixViewer.register();
            });
        }
    }

    /** The core's payloads, each part's registrar in turn. */
    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Every part registers on this one registrar, so all the core's payloads share the version
        // string given here, which NeoForge compares between the two sides when they connect.
        PayloadRegistrar registrar = event.registrar("1");
        RebirthRegistry.registerPackets(registrar);
        VaultNetwork.register(registrar);
        GregPacksNetwork.register(registrar);
        ColliderPackets.register(registrar);
        S2CCortexOpenPacket.register(registrar);
        HoneyNetwork.register(registrar);
        PlasmaArcFurnaceMachines.registerPackets(registrar);
        InfuserPackets.register(registrar);
        NullWellNetwork.register(registrar);
        PhoenixNetwork.register(registrar);
    }

    /**
     * Makes a location in the core's namespace: id("vault") gives phoenixcore:vault.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /** The core as a GTCEu addon: its materials, their changes to GT's and their names, its recipe condition and its recipes. */
    private static final class GTAddon implements IGTAddon {
        @Override
        public void registerMaterials() {
            // GTCEu calls this at its material registration stage; the three sets are added in
            // this order.
            PftMaterials.register();
            PhoenixProgressionMaterials.register();
            AstralMaterials.register();
        }

        @Override
        public void modifyMaterials() {
            // GTCEu calls this after the materials are registered, so changes here can reach
            // materials that are not the core's own.
            PftMaterials.modify();
        }

        @Override
        public void registerMaterialLang() {
            MaterialLang.register();
        }

        @Override
        public void registerRecipeConditions() {
            // The condition type is created through the registrate under the name discipline in
            // GT's recipe-condition registry, built from the condition's constructor and codec,
            // and kept in DisciplineCondition.TYPE.
            DisciplineCondition.TYPE = PHOENIX_REGISTRATE.simple("discipline", GTRegistries.RECIPE_CONDITIONS.key(),
                    () -> new RecipeConditionType<>(DisciplineCondition::new, DisciplineCondition.CODEC));
        }

        /** The PFT bundle (its recipes kept apart from the blacklist's reach), then its removals and replacements, once. */
        @Override
        public void addRecipes(RecipeOutput provider) {
            // The skip report is emptied first, so the warning below counts only the recipes
            // skipped in this run.
            PftRecipe.clearReport();
            // Every recipe below goes through this wrapper, which empties RecipeBlacklist.OWN and
            // adds each id that passes through; at reload those ids are kept and left as written
            // by the blacklist and the replacement rules.
            RecipeOutput own = RecipeBlacklist.own(provider);
            PftAe2CableRecipes.init(own);
            PftAe2CardRecipes.init(own);
            PftAe2InscriberRecipes.init(own);
            PftAe2LoopRecipes.init(own);
            PftAe2PatternRecipes.init(own);
            PftAe2PortableCellRecipes.init(own);
            PftAe2PressRecipes.init(own);
            PftAe2Recipes.init(own);
            PftAe2TerminalRecipes.init(own);
            PftAe2WtLibRecipes.init(own);
            PftArchitectsPaletteRecipes.init(own);
            PftBuildingBlockRecipes.init(own);
            PftComponentsRecipes.init(own);
            PftCrucibleRecipes.init(own);
            PftDroneRecipes.init(own);
            PftEarthSieveRecipes.init(own);
            PftElevatorRecipes.init(own);
            PftEnderBagRecipes.init(own);
            PftExpandedAeRecipes.init(own);
            PftExpandedBufferRecipes.init(own);
            PftExtendedAeRecipes.init(own);
            PftIntegratedDynamicsRecipes.init(own);
            PftIvRecipes.init(own);
            PftLapidaryRecipes.init(own);
            PftMachineRecipes.init(own);
            PftMinerRecipes.init(own);
            PftMiscRecipes.init(own);
            PftRecipeLoops.init(own);
            PftSmeltingRecipes.init(own);
            PftSteamAgeRecipes.init(own);
            PftSteelAndBronzeRecipes.init(own);
            PftTorchmasterRecipes.init(own);
            PftVanillaRecipes.init(own);
            PftViewerStressRecipes.init(own);
            PftXtonesRecipes.init(own);
            // The recipes from here on are not PFT files, yet they also go through own and are
            // spared by the blacklist in the same way.
            CountDisplayExampleRecipes.init(own);
            AstralRecipes.init(own);
            StellarForgeRecipes.init(own);
            AstralMachines.weavingRecipes(own);
            SourceLogisticsRecipes.init(own);
            GrowthRecipes.init(own);
            // If, say, three recipes were skipped, the line reads "[PFT] 3 recipes skipped for
            // missing items, fluids or types".
            if (!PftRecipe.reported().isEmpty()) {
                LOGGER.warn("[PFT] {} recipes skipped for missing items, fluids or types", PftRecipe.reported().size());
            }
            // PftRemovals runs only while BY_ID holds no id; once any id is blacklisted, a later
            // addRecipes call skips it.
            if (RecipeBlacklist.BY_ID.isEmpty()) PftRemovals.apply();
        }
    }
}

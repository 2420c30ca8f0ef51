package net.miterix.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.addon.IGTAddon;
import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.block.PrismariteBlocks;
import net.miterix.core.common.data.PftRecipeTypes;
import net.miterix.core.common.data.PhoenixRecipeTypes;
import net.miterix.core.common.data.item.PftCircuits;
import net.miterix.core.common.data.item.PftItems;
import net.miterix.core.common.data.materials.MaterialLang;
import net.miterix.core.common.data.materials.PftMaterials;
import net.miterix.core.common.data.worldgen.CrystalRoseVeinHook;
import net.miterix.core.common.fission.PftFissionComponents;
import net.miterix.core.common.machine.PftChargers;
import net.miterix.core.common.machine.PftMachines;
import net.miterix.core.common.registry.PhoenixRegistration;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/** The Phoenix core mod: joins every part of the pack's core to the game. */
@Mod(PhoenixCore.MOD_ID)
public final class PhoenixCore {
    public static final String MOD_ID = "phoenixcore";
    public static final Logger LOGGER = LoggerFactory.getLogger("PhoenixCore");
    public static final GTRegistrate PHOENIX_REGISTRATE = PhoenixRegistration.REGISTRATE;
    public static final RegistryEntry<CreativeModeTab, CreativeModeTab> PHOENIX_CREATIVE_TAB =
            PHOENIX_REGISTRATE.defaultCreativeTab(MOD_ID, builder -> {}).register();

    public PhoenixCore(IEventBus modBus) {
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
        GTCEu.registerAddon(new GTAddon());
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class, CrystalRoseVeinHook::onAddReloadListeners);
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /** The core as a GTCEu addon: its materials, their changes to GT's and their names. */
    private static final class GTAddon implements IGTAddon {
        @Override
        public void registerMaterials() {
            PftMaterials.register();
        }

        @Override
        public void modifyMaterials() {
            PftMaterials.modify();
        }

        @Override
        public void registerMaterialLang() {
            MaterialLang.register();
        }
    }
}

package net.miterix.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.miterix.core.common.registry.PhoenixRegistration;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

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
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}

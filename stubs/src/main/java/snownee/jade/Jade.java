package snownee.jade;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.WailaClientRegistration;
import snownee.jade.impl.WailaCommonRegistration;
import snownee.jade.overlay.WailaTickHandler;

/**
 * Stand-in for Jade as it loads: at common setup it makes the loaded mods' {@link WailaPlugin} classes and has each
 * register its server data providers, at client setup its tooltip components; then each client tick refreshes the
 * overlay.
 */
public final class Jade {
    private static final List<IWailaPlugin> PLUGINS = new ArrayList<>();

    private Jade() {}

    public static void init(IEventBus modBus) {
        modBus.addListener(FMLCommonSetupEvent.class, event -> {
            for (Class<?> plugin : ModLoader.annotatedClasses(WailaPlugin.class)) {
                try {
                    IWailaPlugin loaded = (IWailaPlugin) plugin.getConstructor().newInstance();
                    loaded.register(WailaCommonRegistration.instance());
                    PLUGINS.add(loaded);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Jade plugin " + plugin.getName() + " failed to load", e);
                }
            }
        });
        modBus.addListener(FMLClientSetupEvent.class, event -> PLUGINS.forEach(p -> p.registerClient(WailaClientRegistration.instance())));
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> WailaTickHandler.instance().tickClient());
    }
}

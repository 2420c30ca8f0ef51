package net.talmetro.wiki;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/** The wiki library's mod class: the UI, HUD and gate toolkit the Phoenix mods build on. */
@Mod(PhoenixWiki.MOD_ID)
public final class PhoenixWiki {
    public static final String MOD_ID = "phoenix_wiki";
    public static final Logger LOGGER = LoggerFactory.getLogger("PhoenixWiki");

    public PhoenixWiki(IEventBus modBus) {
        LOGGER.info("Phoenix Wiki loading");
    }
}

package net.miterix.core.integration.solaris;

import net.neoforged.fml.ModList;
import net.miterix.conflux.ConfluxConfigs;
import net.miterix.core.configs.PhoenixConfigs;

/**
 * The single point of truth for optional Solaris support.
 */
public final class SolarisSupport {

	private SolarisSupport() {
	}

	/** The Solaris mod id. */
	public static final String MOD_ID = "solaris";

	/** Whether Solaris is present in this instance, according to {@link ModList}. */
	public static boolean isLoaded() {
		return ModList.get().isLoaded(MOD_ID);
	}

	/**
	 * Whether to wire up the bridge: Solaris is present, the configs exist,
	 * and the Solaris integration is enabled in the Conflux config.
	 */
	public static boolean isActive() {
		// isLoaded is checked first, and the null checks come before
		// ConfluxConfigs.INSTANCE.solaris is read, which would throw while the configs are not yet
		// built.
		return isLoaded()
				&& PhoenixConfigs.INSTANCE != null
				&& ConfluxConfigs.INSTANCE != null
				&& ConfluxConfigs.INSTANCE.solaris.enabled;
	}
}

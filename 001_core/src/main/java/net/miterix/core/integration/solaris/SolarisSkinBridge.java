package net.miterix.core.integration.solaris;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.conflux.client.ClientResearchCache;
import net.miterix.conflux.client.ConfluxTheme;
import net.miterix.conflux.common.research.DisciplineInfo;
import net.talmetro.solaris.client.SolarisThemeUtils;

import org.jetbrains.annotations.Nullable;

/**
 * Applies the current discipline's accent colour to Solaris's theme, using
 * {@link ConfluxTheme}, and registers the client-side map layers and pages.
 *
 * <p><strong>Client-side only.</strong>
 *
 * <p>Without a level, or where no discipline applies or its accent is the base
 * accent, the accent override is cleared.
 */
@OnlyIn(Dist.CLIENT)
final class SolarisSkinBridge {

	private SolarisSkinBridge() {
	}

	/** Registers the client layers and pages and updates the accent override. */
	static void update() {
		Minecraft mc = Minecraft.getInstance();
		// Without a level nothing is registered; only the override is cleared.
		if (mc.level == null) {
			SolarisThemeUtils.setAccentOverride(null);
			return;
		}

		// Register the client map layers and pages.
		SolarisBackdropBridge.registerAll();
		SolarisZoneBridge.register();
		SolarisVoidBridge.register();
		SolarisFamiliarityBridge.register();
		SolarisCoverageBridge.register();
		// One page, every discipline: the terminal's continuum, made explorable.
		SolarisContinuumPage.register();

		// Refreshed before the accent is read below, so the value read is current.
		net.miterix.conflux.client.ConfluxTheme.refresh();

		// Only an accent that differs from the base accent is an override.
		String discipline = disciplineFor(mc.level);
		Integer accent = null;
		if (discipline != null) {
			int live = net.miterix.conflux.client.ConfluxTheme.accent(discipline);
			// An accent equal to the base leaves accent null, which clears the override.
			if (live != net.miterix.conflux.client.ConfluxTheme.BASE_ACCENT) {
				accent = live;
			}
		}

		SolarisThemeUtils.setAccentOverride(accent);
	}

	/** Drop every override so the next screen opens with the base accent. */
	static void clear() {
		// The coverage layer's state must not outlive a world.
		SolarisCoverageBridge.clear();
		// And the client's landform zones, or a reconnect inherits the last server's.
		ClientLandformZones.clear();
		SolarisThemeUtils.setAccentOverride(null);
	}

	/**
	 * The discipline whose palette applies <em>here</em>, or {@code null} for none.
	 *
	 * <p>In a discipline dimension that dimension's discipline applies; elsewhere
	 * the cached discipline info from {@link ClientResearchCache} decides.
	 */
	@Nullable
	private static String disciplineFor(Level level) {
		ResourceLocation dim = level.dimension().location();
		// "phoenixconflux:conflux/sculk" yields "sculk".
		if (dim.getNamespace().equals("phoenixconflux") && dim.getPath().startsWith("conflux/")) {
			return dim.getPath().substring("conflux/".length());
		}
		DisciplineInfo info = ClientResearchCache.getDisciplineInfo();
		return info.hasDiscipline() ? info.disciplineId() : null;
	}
}

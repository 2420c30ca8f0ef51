package net.miterix.core.integration.solaris;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.talmetro.solaris.integration.MarkerSync;

/**
 * Stages the player's Ore Sense readings as Solaris markers, and clears them
 * when there are none.
 *
 * <p>Reads {@link OreSense.Reading}s; the scan work is entirely in
 * {@link OreSense}. This class only places the markers.
 */
final class SolarisOreBridge {

	private static final String CATEGORY = "Ore Sense";

	/** Slate grey default: a tier-1 marker does not say which ore it is. */
	private static final MarkerSync MARKERS = new MarkerSync("9AA0A8", "RESOURCE", CATEGORY);

	private SolarisOreBridge() {
	}

	static void forget(UUID player) {
		MARKERS.reset(player);
	}

	/**
	 * With no discipline or tier 0, desired stays empty and apply clears any ore markers sent
	 * earlier.
	 */
	static void sync(ServerPlayer player) {
		Map<String, MarkerSync.Marker> desired = new HashMap<>();

		// Only levels with a discipline have readings; elsewhere nothing is staged.
		if (OreSense.disciplineOf(player.serverLevel()) != null) {
			int tier = OreSense.tier(player);
			if (tier > 0) {
				ResourceLocation dim = player.serverLevel().dimension().location();
				for (OreSense.Reading r : OreSense.readings(player)) {
					// One key per chunk and block type, so a changed reading for the same ore in
					// the same chunk replaces its marker.
					String key = "phoenixcore:ore/" + r.chunkX() + "/" + r.chunkZ() + "/"
							+ Integer.toHexString(BuiltInRegistries.BLOCK.getKey(r.block()).hashCode());
					desired.put(key, marker(tier, r, dim));
				}
			}
		}

		MARKERS.apply(player, desired);
	}

	private static MarkerSync.Marker marker(int tier, OreSense.Reading r, ResourceLocation dim) {
		// Tier 1 shows an unnamed grey marker and tier 2 a named, coloured one, both at the chunk
		// centre. Tier 3 and up use the exact position.
		if (tier == 1) {
			return new MarkerSync.Marker("Ore deposit", dim, OreSense.chunkCenter(r), "9AA0A8", null, null);
		}
		// Colour from the block's map colour, so the same ore reads the same hue.
		String color = colorOf(r.block());
		String ore = r.block().getName().getString();
		if (tier == 2) {
			return new MarkerSync.Marker(ore + " deposit", dim, OreSense.chunkCenter(r), color, null, null);
		}
		// Higher tiers: the reading's exact position, with count and depth range.
		String label = ore + " x" + r.count() + " (y" + r.minY() + " to " + r.maxY() + ")";
		return new MarkerSync.Marker(label, dim, new BlockPos(r.x(), r.y(), r.z()), color, null, null);
	}

	/** The block's default map colour as an uppercase {@code RRGGBB} hex string. */
	private static String colorOf(Block block) {
		// Keeps the low 24 bits and pads to six digits: col 0x00FF0A gives "00FF0A".
		return String.format("%06X", block.defaultMapColor().col & 0xFFFFFF);
	}
}

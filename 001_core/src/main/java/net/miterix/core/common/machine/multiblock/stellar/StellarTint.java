/*
 * Keeps a table of fluid-to-color tints for a multiblock and picks the tint that fits a fluid
 * stack at the STAR or BLACK_HOLE stage. The table is filled from datapack JSON on each resource
 * reload and from code through register. The Loader replaces the data-driven map under the class
 * lock, while register adds to the code map. match checks code entries before data entries.
 * forDisplay returns the list given to setClientCopy if there is one, otherwise the merged list.
 */
package net.miterix.core.common.machine.multiblock.stellar;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.miterix.core.PhoenixCore;

import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = "phoenixcore")
public final class StellarTint {

    /**
     * A tint targets either one fluid id or a fluid tag. amount is the smallest stack that
     * qualifies, and color is a 24-bit RGB value or -1 for "reset".
     */
    public record Tint(@Nullable ResourceLocation fluid, @Nullable ResourceLocation tag, int amount,
                        int color, boolean star, boolean blackHole) {

        /**
         * An exact fluid id takes priority over the tag when both are set, and with neither set no
         * fluid matches.
         */
        boolean matches(Fluid candidate) {
            if (this.fluid != null) return this.fluid.equals(BuiltInRegistries.FLUID.getKey(candidate));
            if (this.tag != null) return candidate.builtInRegistryHolder()
                    .is(TagKey.create(Registries.FLUID, this.tag));
            return false;
        }
    }

    private static final Map<ResourceLocation, Tint> FROM_DATA      = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Tint> FROM_CODE      = new LinkedHashMap<>();
    /**
     * Volatile, so a list set by setClientCopy is seen by later forDisplay calls.
     */
    private static volatile @Nullable List<Map.Entry<ResourceLocation, Tint>> clientCopy;

    public static void setClientCopy(List<Map.Entry<ResourceLocation, Tint>> tints) {
        // Stored as an unmodifiable copy, so later edits to the caller's list don't show here.
        clientCopy = List.copyOf(tints);
    }

    public static synchronized List<Map.Entry<ResourceLocation, Tint>> forDisplay() {
        List<Map.Entry<ResourceLocation, Tint>> copy = clientCopy;
        return copy != null ? copy : all();
    }

    public static synchronized List<Map.Entry<ResourceLocation, Tint>> all() {
        // Data entries come first, then code entries, in a fresh list each call so callers can't
        // alter the maps through it.
        List<Map.Entry<ResourceLocation, Tint>> all = new ArrayList<>(FROM_DATA.entrySet());
        all.addAll(FROM_CODE.entrySet());
        return all;
    }

    public static synchronized void register(ResourceLocation id, Tint tint) {
        FROM_CODE.put(id, tint);
    }

    public static Tint of(ResourceLocation fluid, int amount, int color, boolean star, boolean blackHole) {
        return new Tint(fluid, null, amount, color, star, blackHole);
    }

    /**
     * Returns null for an empty stack and for any stage other than STAR or BLACK_HOLE.
     */
    public static synchronized @Nullable Tint match(FluidStack stack, StellarForgeState.Stage stage) {
        if (stack.isEmpty()) return null;
        boolean running = stage == StellarForgeState.Stage.STAR;
        boolean collapse = stage == StellarForgeState.Stage.BLACK_HOLE;
        if (!running && !collapse) return null;
        // Code tints are tried before datapack tints, each map in insertion order, and the first
        // fit wins. A stack of 50 mB skips a tint whose amount is 100.
        for (Map<ResourceLocation, Tint> map : List.of(FROM_CODE, FROM_DATA)) {
            for (Tint tint : map.values()) {
                if (stack.getAmount() >= tint.amount() && tint.matches(stack.getFluid())
                        && (running ? tint.star() : tint.blackHole())) return tint;
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onReload(AddReloadListenerEvent event) {
        event.addListener(new Loader());
    }

    private StellarTint() {}

    private static final class Loader extends SimpleJsonResourceReloadListener {

        Loader() {
            // Reads every JSON file under phoenixcore/stellar_tints, keyed by its resource id.
            super(new Gson(), "phoenixcore/stellar_tints");
        }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> found, ResourceManager manager,
                             ProfilerFiller profiler) {
            // Uses the same monitor as the static synchronized methods, so match never sees a
            // half-rebuilt map.
            synchronized (StellarTint.class) {
                FROM_DATA.clear();
                for (Map.Entry<ResourceLocation, JsonElement> entry : found.entrySet()) {
                    try {
                        // A bad file is logged and skipped, and the other files still load.
                        FROM_DATA.put(entry.getKey(), parse(GsonHelper.convertToJsonObject(entry.getValue(), "tint")));
                    } catch (RuntimeException e) {
                        PhoenixCore.LOGGER.warn("Stellar tint {} is not valid: {}", entry.getKey(), e.getMessage());
                    }
                }
            }
        }
    }

    static Tint parse(JsonObject json) {
        String fluidText = GsonHelper.getAsString(json, "fluid");
        ResourceLocation fluid = null;
        ResourceLocation tag = null;
        // A leading "#" marks a tag, so "#c:lava" gives the tag c:lava.
        if (fluidText.startsWith("#")) {
            tag = ResourceLocation.parse(fluidText.substring(1));
        } else {
            fluid = ResourceLocation.parse(fluidText);
        }

        String colorText = GsonHelper.getAsString(json, "color");
        // Otherwise the text is read as hex with an optional "#" and masked to 24 bits, so
        // "#FF112233" gives 0x112233.
        int color = colorText.equalsIgnoreCase("reset") ? -1
                : Integer.parseInt(colorText.startsWith("#") ? colorText.substring(1) : colorText, 16) & 0xFFFFFF;

        boolean star = true;
        boolean blackHole = true;
        // Without applies_to a tint covers both stages. With it, only the listed stages are
        // covered, and an empty array covers neither.
        if (json.has("applies_to")) {
            star = false;
            blackHole = false;

            for (JsonElement each : GsonHelper.getAsJsonArray(json, "applies_to")) {
                String what = each.getAsString();
                if (what.equals("star")) star = true;
                else if (what.equals("black_hole")) blackHole = true;
                else throw new IllegalArgumentException("applies_to is \"star\" or \"black_hole\", not " + what);
            }
        }
        // amount defaults to 100 and is raised to at least 1, so 0 or negative values become 1.
        return new Tint(fluid, tag, Math.max(1, GsonHelper.getAsInt(json, "amount", 100)), color, star, blackHole);
    }
}

/*
 * Keeps stellar plasma recipes from two sources, JSON under phoenixcore/stellar_plasmas and
 * register calls, merged by id so that registered entries win. A server reload rebuilds the data
 * set. Each datapack sync sends the merged list with StellarTint.all() to the relevant players.
 * The client stores what it receives with setClientCopy, and forDisplay prefers that copy over the
 * local merge. get and next walk the merged list in id order.
 */
package net.miterix.core.common.machine.multiblock.stellar;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.PhoenixCore;
import net.miterix.core.network.packet.S2CStellarDataPacket;

import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = "phoenixcore")
public final class StellarPlasma {

    private StellarPlasma() {}

    public record Recipe(
            ResourceLocation id,
            ResourceLocation fluid,
            String name,
            StellarForgeState.Stage body,
            float heatMin,
            float heatMax,
            double minMass,
            double rate,
            float damageStability,
            double damageMass,
            float damageHeat) {

        /**
         * All bounds are inclusive.
         */
        public boolean eligible(StellarForgeState state) {
            return state.stage == body
                    && state.heat >= heatMin
                    && state.heat <= heatMax
                    && state.mass >= minMass;
        }

        @Nullable
        public String whyNot(StellarForgeState state) {
            // Checks stage, then mass, then heat, and reports only the first failure; null means
            // eligible. Any body other than BLACK_HOLE is reported as "star".
            if (state.stage != body) {
                return "needs a " + (body == StellarForgeState.Stage.BLACK_HOLE ? "black hole" : "star");
            }

            if (state.mass < minMass) {
                return String.format(Locale.ROOT, "needs %,.0f M (it has %,.0f)", minMass, state.mass);
            }

            if (state.heat < heatMin || state.heat > heatMax) {
                return String.format(Locale.ROOT, "needs heat %.0f to %.0f (it is %.0f)",
                        heatMin, heatMax, state.heat);
            }

            return null;
        }
    }

    /**
     * TreeMaps keep ids sorted, so all() returns recipes in id order, which next relies on.
     */
    private static final Map<ResourceLocation, Recipe> FROM_DATA = new TreeMap<>();
    private static final Map<ResourceLocation, Recipe> FROM_CODE = new TreeMap<>();

    @Nullable // The copy received on the client, if any.
    private static volatile List<Recipe> clientCopy;

    public static void setClientCopy(List<Recipe> recipes) {
        clientCopy = List.copyOf(recipes);
    }

    public static List<Recipe> forDisplay() {
        List<Recipe> sent = clientCopy;
        return sent != null ? sent : all();
    }

    public static synchronized void register(Recipe recipe) {
        FROM_CODE.put(recipe.id(), recipe);
    }

    public static synchronized List<Recipe> all() {
        // Copies data entries first and then code entries, so a registered recipe replaces a data
        // recipe with the same id.
        Map<ResourceLocation, Recipe> merged = new TreeMap<>(FROM_DATA);

        merged.putAll(FROM_CODE);
        return new ArrayList<>(merged.values());
    }

    @Nullable
    public static Recipe get(String id) {
        if (id == null || id.isEmpty()) return null;

        // A malformed id leaves no match in the loop below, so get returns null.
        ResourceLocation key = ResourceLocation.tryParse(id);

        for (Recipe recipe : all()) {
            if (recipe.id().equals(key)) return recipe;
        }

        return null;
    }

    /**
     * Steps through ids in order. An empty or null id gives the first, and the last or an unknown
     * id gives "". With ids a, b, c, next("b") is "c" and next("c") is "".
     */
    public static String next(String id) {
        List<Recipe> all = all();

        if (all.isEmpty()) return "";
        if (id == null || id.isEmpty()) return all.get(0).id().toString();

        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).id().toString().equals(id)) {
                return i + 1 < all.size() ? all.get(i + 1).id().toString() : "";
            }
        }

        return "";
    }

    @SubscribeEvent
    public static void onSync(OnDatapackSyncEvent event) {
        S2CStellarDataPacket snapshot = new S2CStellarDataPacket(all(), StellarTint.all());

        // One snapshot object is built and sent to every player.
        for (ServerPlayer player : event.getRelevantPlayers().toList()) {
            PacketDistributor.sendToPlayer(player, snapshot, new CustomPacketPayload[0]);
        }
    }

    @SubscribeEvent
    public static void onReload(AddReloadListenerEvent event) {
        event.addListener(new Loader());
    }

    private static final class Loader extends SimpleJsonResourceReloadListener {

        Loader() {
            super(new Gson(), "phoenixcore/stellar_plasmas");
        }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> found, ResourceManager manager, ProfilerFiller profiler) {
            // Locks the same monitor as the synchronized static methods, so all() never sees a map
            // halfway through its rebuild.
            synchronized (StellarPlasma.class) {
                FROM_DATA.clear();

                for (Map.Entry<ResourceLocation, JsonElement> entry : found.entrySet()) {
                    // The catch is per entry, so one bad file is logged and skipped while the rest
                    // still load.
                    try {
                        FROM_DATA.put(entry.getKey(), parse(entry.getKey(),
                                GsonHelper.convertToJsonObject(entry.getValue(), "plasma")));
                    } catch (RuntimeException e) {
                        PhoenixCore.LOGGER.warn(
                                "Stellar plasma {} is not valid: {}", entry.getKey(), e.getMessage());
                    }
                }
            }
        }
    }

    static Recipe parse(ResourceLocation id, JsonObject json) {
        // body defaults to star, and any other value throws, which rejects the file.
        String bodyName = GsonHelper.getAsString(json, "body", "star");

        StellarForgeState.Stage body = switch (bodyName) {
            case "star" -> StellarForgeState.Stage.STAR;
            case "black_hole" -> StellarForgeState.Stage.BLACK_HOLE;
            default -> throw new IllegalArgumentException(
                    "body is \"star\" or \"black_hole\", not " + bodyName);
        };

        float heatMin = 0;
        float heatMax = 100;

        // Both the heat object and its min and max are optional, defaulting to 0 and 100.
        if (json.has("heat")) {
            JsonObject heat = GsonHelper.getAsJsonObject(json, "heat");
            heatMin = GsonHelper.getAsFloat(heat, "min", 0);
            heatMax = GsonHelper.getAsFloat(heat, "max", 100);
        }

        float damageStability = 0;
        double damageMass = 0;
        float damageHeat = 0;

        // Damage values default to 0 when the object or a key is missing.
        if (json.has("damage")) {
            JsonObject defined = GsonHelper.getAsJsonObject(json, "damage");

            damageStability = GsonHelper.getAsFloat(defined, "stability", 0);
            damageMass = GsonHelper.getAsFloat(defined, "mass", 0);
            damageHeat = GsonHelper.getAsFloat(defined, "heat", 0);
        }

        return new Recipe(
                id,
                ResourceLocation.parse(GsonHelper.getAsString(json, "fluid")),
                GsonHelper.getAsString(json, "name", id.getPath()),
                body,
                heatMin,
                heatMax,
                GsonHelper.getAsFloat(json, "min_mass", 0),
                Math.max(0.0, GsonHelper.getAsFloat(json, "rate", 4)),
                damageStability,
                damageMass,
                damageHeat);
    }
}

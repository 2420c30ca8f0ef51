/*
 * Adds extra tooltip lines to items from a JSON resource bundled in the mod jar, on the client
 * only. The first tooltip event builds the lookup from two sources. One source is template paths
 * crossed with materials, each result keyed in both the gtceu and phoenixcore namespaces. The
 * other is plain entries keyed by a full item id. The finished map is cached in a static field,
 * and each later tooltip only looks up the hovered item's registry id and appends the stored
 * strings as literal text.
 */
package net.miterix.core.client.tooltips;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.miterix.core.PhoenixCore;

/**
 * Reads {@code assets/phoenixcore/pft_tooltips.json} (item id -> tooltip
 * lines) and shows it under the item name in-game.
 */
@EventBusSubscriber(modid = "phoenixcore", value = Dist.CLIENT)
public final class PftScriptTooltips {

    /**
     * Stays null until the first tooltip, then holds the same map for the rest of the run; it is
     * never rebuilt or reloaded.
     */
    private static Map<ResourceLocation, List<String>> lookup;

    private PftScriptTooltips() {}

    private static synchronized Map<ResourceLocation, List<String>> lookup() {
        if (lookup != null) return lookup;
        Map<ResourceLocation, List<String>> map = new HashMap<>();
        try (Reader reader = new InputStreamReader(
                PftScriptTooltips.class.getResourceAsStream("/assets/phoenixcore/pft_tooltips.json"),
                StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

            // Every form is expanded for every material, in both namespaces.
            JsonObject materials = root.getAsJsonObject("__materials");
            for (JsonElement form : root.getAsJsonArray("__forms")) {
                for (Map.Entry<String, JsonElement> material : materials.entrySet()) {
                    // For example, a form "${materialName}_dust" and a material entry "iron": "Fe"
                    // give path "iron_dust" with the single line "Fe".
                    String path = form.getAsString().replace("${materialName}", material.getKey());
                    List<String> text = List.of(material.getValue().getAsString());
                    map.put(ResourceLocation.fromNamespaceAndPath("gtceu", path), text);
                    map.put(ResourceLocation.fromNamespaceAndPath("phoenixcore", path), text);
                }
            }

            // Plain entries are read after the expansion, so an id present in both keeps the plain
            // entry's lines. Keys starting with "__" hold template data, not item ids.
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                if (entry.getKey().startsWith("__")) continue;
                List<String> lines = entry.getValue().getAsJsonArray().asList().stream()
                        .map(JsonElement::getAsString)
                        .toList();
                map.put(ResourceLocation.parse(entry.getKey()), lines);
            }
        } catch (Exception e) {
            PhoenixCore.LOGGER.error("[PFT] could not read pft_tooltips.json", e);
        }
        // Runs after a failed read as well, so whatever entries were added before the error are
        // cached and the file is not read again.
        lookup = map;
        return map;
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        List<String> lines = lookup().get(id);
        if (lines == null) return;
        for (String line : lines) {
            event.getToolTip().add(Component.literal(line));
        }
    }
}

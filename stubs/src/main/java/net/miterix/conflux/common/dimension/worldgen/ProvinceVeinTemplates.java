package net.miterix.conflux.common.dimension.worldgen;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in: the ore clusters Conflux's dimensions are seeded with, by region ({@code <dimension>_<region>}): the ores
 * of a cluster with their weights, its height band and its size.
 */
public final class ProvinceVeinTemplates {
    private ProvinceVeinTemplates() {}

    /** One ore of a cluster and its weight; its material is null when GT has none of that name. */
    public record OreLayer(@Nullable Material material, int weight) {}

    public record Template(List<OreLayer> layers, int minY, int maxY, int minRadius, int maxRadius) {
        public int totalWeight() {
            return layers.stream().mapToInt(OreLayer::weight).sum();
        }
    }

    public static Map<String, Template> all() {
        Map<String, Template> out = new LinkedHashMap<>();
        out.put("phoenix_ember_basin", new Template(List.of(layer("cobalt", 40), layer("ruby", 20), layer("diamond", 5)), -40, 40, 12, 24));
        out.put("void_rift", new Template(List.of(layer("naquadah", 30), layer("platinum", 10)), -60, 0, 16, 32));
        out.put("sculk_deep", new Template(List.of(layer("sapphire", 25), layer("silver", 15)), -50, 10, 10, 20));
        out.put("sealed_vault", new Template(List.of(layer("silver", 20), layer("palladium", 10)), 0, 60, 8, 16));
        return out;
    }

    private static OreLayer layer(String material, int weight) {
        return new OreLayer(GTRegistries.MATERIALS.get(GTCEu.id(material)), weight);
    }
}

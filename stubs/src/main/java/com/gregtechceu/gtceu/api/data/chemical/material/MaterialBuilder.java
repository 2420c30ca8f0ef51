package com.gregtechceu.gtceu.api.data.chemical.material;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.data.chemical.Element;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialFlag;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialIconSet;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.BlastProperty;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.FluidPipeProperties;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.PropertyKey;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.RotorProperty;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.ToolProperty;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.WireProperties;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;

/** Stand-in: builds a GT material and registers it in {@link GTRegistries#MATERIALS}. */
public class MaterialBuilder {
    private final ResourceLocation id;
    private final Set<MaterialFlag> flags = new LinkedHashSet<>();
    private final Map<PropertyKey<?>, Object> properties = new LinkedHashMap<>();
    private final Map<Material, Integer> components = new LinkedHashMap<>();
    private int color = 0xFFFFFF;
    private int secondaryColor = 0xFFFFFF;
    private Element element;
    private MaterialIconSet iconSet = MaterialIconSet.DULL;

    public MaterialBuilder(ResourceLocation id) {
        this.id = id;
    }

    public MaterialBuilder dust() {
        properties.put(PropertyKey.DUST, Unit.INSTANCE);
        return this;
    }

    public MaterialBuilder ingot() {
        properties.put(PropertyKey.INGOT, Unit.INSTANCE);
        return dust();
    }

    public MaterialBuilder gem() {
        properties.put(PropertyKey.GEM, Unit.INSTANCE);
        return dust();
    }

    public MaterialBuilder ore() {
        properties.put(PropertyKey.ORE, Unit.INSTANCE);
        return this;
    }

    public MaterialBuilder fluid() {
        properties.put(PropertyKey.FLUID, Unit.INSTANCE);
        return this;
    }

    public MaterialBuilder plasma() {
        properties.put(PropertyKey.PLASMA, Unit.INSTANCE);
        return this;
    }

    public MaterialBuilder color(int color) {
        this.color = color;
        return this;
    }

    public MaterialBuilder secondaryColor(int color) {
        this.secondaryColor = color;
        return this;
    }

    public MaterialBuilder element(Element element) {
        this.element = element;
        return this;
    }

    public MaterialBuilder iconSet(MaterialIconSet iconSet) {
        this.iconSet = iconSet;
        return this;
    }

    public MaterialBuilder flags(MaterialFlag... flags) {
        this.flags.addAll(List.of(flags));
        return this;
    }

    /** Pairs of a material (or its registry entry) and an amount. */
    public MaterialBuilder components(Object... pairs) {
        // A trailing material given with no amount is dropped here without an error, unlike
        // GTCEu's builder, which rejects a components list of odd length.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Material material = pairs[i] instanceof Supplier<?> entry ? (Material) entry.get() : (Material) pairs[i];
            components.merge(material, (Integer) pairs[i + 1], Integer::sum);
        }
        return this;
    }

    public MaterialBuilder cableProperties(long voltage, int amperage, int loss, boolean superconductor) {
        properties.put(PropertyKey.WIRE, new WireProperties(voltage, amperage, loss, superconductor));
        return this;
    }

    public MaterialBuilder rotorStats(int power, int efficiency, float damage, int durability) {
        properties.put(PropertyKey.ROTOR, new RotorProperty(power, efficiency, damage, durability));
        return this;
    }

    public MaterialBuilder toolStats(ToolProperty toolProperty) {
        properties.put(PropertyKey.TOOL, toolProperty);
        return this;
    }

    public MaterialBuilder fluidPipeProperties(int maxTemp, int throughput, boolean gasProof) {
        properties.put(PropertyKey.FLUID_PIPE, new FluidPipeProperties(maxTemp, throughput, gasProof));
        return this;
    }

    public MaterialBuilder blastTemp(int temperature, BlastProperty.GasTier gasTier) {
        properties.put(PropertyKey.BLAST, new BlastProperty(temperature, gasTier));
        return this;
    }

    public Material createMaterial() {
        Material material = new Material(id, new Material.Info(color, secondaryColor, element, iconSet, Map.copyOf(components)),
                flags, properties);
        GTRegistries.MATERIALS.register(id, material);
        return material;
    }
}

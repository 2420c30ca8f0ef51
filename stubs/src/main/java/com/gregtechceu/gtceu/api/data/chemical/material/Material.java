package com.gregtechceu.gtceu.api.data.chemical.material;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.gregtechceu.gtceu.api.data.chemical.Element;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialFlag;
import com.gregtechceu.gtceu.api.data.chemical.material.info.MaterialIconSet;
import com.gregtechceu.gtceu.api.data.chemical.material.properties.PropertyKey;
import com.gregtechceu.gtceu.api.fluids.store.FluidStorageKey;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.fluids.FluidStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/** Stand-in for a GT material: its id, flags, properties and look. Made by {@link MaterialBuilder}. */
public class Material {
    /** How the material looks and what it is made of. */
    public record Info(int color, int secondaryColor, Element element, MaterialIconSet iconSet, Map<Material, Integer> components) {}

    private final ResourceLocation id;
    private final Info info;
    private final Set<MaterialFlag> flags;
    private final Map<PropertyKey<?>, Object> properties;

    Material(ResourceLocation id, Info info, Set<MaterialFlag> flags, Map<PropertyKey<?>, Object> properties) {
        this.id = id;
        this.info = info;
        this.flags = new LinkedHashSet<>(flags);
        this.properties = new LinkedHashMap<>(properties);
    }

    public ResourceLocation getResourceLocation() {
        return id;
    }

    public String getName() {
        return id.getPath();
    }

    public String getUnlocalizedName() {
        return "material." + id.getNamespace() + "." + id.getPath();
    }

    public MutableComponent getLocalizedName() {
        return Component.translatable(getUnlocalizedName());
    }

    /** The material's colour, 0xRRGGBB. */
    public int getMaterialRGB() {
        return info.color();
    }

    public Info getMaterialInfo() {
        return info;
    }

    public void addFlags(MaterialFlag... flags) {
        Collections.addAll(this.flags, flags);
    }

    public boolean hasFlag(MaterialFlag flag) {
        return flags.contains(flag);
    }

    public boolean hasProperty(PropertyKey<?> key) {
        return properties.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(PropertyKey<T> key) {
        return (T) properties.get(key);
    }

    /** The fluid GT made for the material, under the material's id. */
    public Fluid getFluid() {
        return BuiltInRegistries.FLUID.get(id);
    }

    /** The material's fluid of that kind, or null when it does not come in it. */
    public Fluid getFluid(FluidStorageKey key) {
        return hasProperty(key.property()) ? BuiltInRegistries.FLUID.get(id.withSuffix(key.suffix())) : null;
    }

    /** That many mB of the material's fluid. */
    public FluidStack getFluid(int amount) {
        return new FluidStack(getFluid(), amount);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}

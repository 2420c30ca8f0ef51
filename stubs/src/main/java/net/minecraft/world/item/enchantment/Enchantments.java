package net.minecraft.world.item.enchantment;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in: the vanilla enchantments the project names. The game loads them from its data into the server's
 * registries; here the registry is built in, and the server's registry access finds it.
 */
public final class Enchantments {
    public static final ResourceKey<Enchantment> SILK_TOUCH = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("silk_touch"));

    private Enchantments() {}

    public static void bootstrap() {
        MappedRegistry<Enchantment> registry = new MappedRegistry<>(Registries.ENCHANTMENT);
        registry.register(SILK_TOUCH, new Enchantment());
        BuiltInRegistries.REGISTRY.register(Registries.ENCHANTMENT.location(), registry);
    }
}

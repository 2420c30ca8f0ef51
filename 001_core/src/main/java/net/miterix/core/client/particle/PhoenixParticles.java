/*
 * Holds a deferred particle-type register in the phoenixcore namespace and attaches it to the mod
 * event bus when init is called.
 */
package net.miterix.core.client.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class PhoenixParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "phoenixcore");

    /**
     * Must receive the mod event bus, because the register only adds its entries to the game
     * registry once it is registered there.
     */
    public static void init(IEventBus modBus) {
        PARTICLES.register(modBus);
    }
}

package net.minecraft.core.particles;

/** Stand-in: a kind of particle, registered by id. */
public abstract class ParticleType<T> {
    protected ParticleType(boolean overrideLimiter) {}
}

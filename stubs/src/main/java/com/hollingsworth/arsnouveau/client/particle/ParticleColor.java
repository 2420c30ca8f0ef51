package com.hollingsworth.arsnouveau.client.particle;

/** Stand-in: a particle's colour, 0 to 255 a channel. */
public record ParticleColor(int r, int g, int b) {
    public static ParticleColor defaultParticleColor() {
        return new ParticleColor(255, 25, 180);
    }
}

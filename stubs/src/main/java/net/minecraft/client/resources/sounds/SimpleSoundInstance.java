package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** Stand-in: a sound played once at a pitch and volume. */
public record SimpleSoundInstance(ResourceLocation getLocation, float getVolume, float getPitch) implements SoundInstance {
    /** A user-interface sound, heard the same wherever the player is. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.getLocation(), volume, pitch);
    }
}

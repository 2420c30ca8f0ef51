package net.minecraft.client.resources.sounds;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.sounds.SoundEvent;

/** Stand-in: a sound played once at a pitch and volume. */
public record SimpleSoundInstance(ResourceLocation getLocation, float getVolume, float getPitch) implements SoundInstance {
    /** A sound at a block, heard as far as its event carries. */
    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random, BlockPos pos) {
        this(sound.getLocation(), volume, pitch);
    }

    /** A user-interface sound, heard the same wherever the player is. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.getLocation(), volume, pitch);
    }
}

package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a sound the game can play. */
public record SoundEvent(ResourceLocation location) {
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public ResourceLocation getLocation() {
        return location;
    }
}

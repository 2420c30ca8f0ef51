package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a sound the game can play. */
public record SoundEvent(ResourceLocation location) {
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    /** A sound heard up to {@code range} blocks away; the stand-in plays nothing, so the range is not kept. */
    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) {
        return new SoundEvent(location);
    }

    public ResourceLocation getLocation() {
        return location;
    }
}

package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a sound by id. */
public record SoundEvent(ResourceLocation location) {}

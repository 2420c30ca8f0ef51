package net.miterix.core.integration.vocal_resonance.ingredient;

import net.minecraft.resources.ResourceLocation;

/** A recipe input that is a sound heard by the machine, by its sound id; two name the same sound when their ids do. */
public record SoundIngredient(ResourceLocation sound) {}

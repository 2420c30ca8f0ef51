package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: an advancement under its id (recipes may name the one that unlocks them). */
public record AdvancementHolder(ResourceLocation id) {}

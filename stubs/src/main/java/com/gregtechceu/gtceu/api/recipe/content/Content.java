package com.gregtechceu.gtceu.api.recipe.content;

/** Stand-in: one input or output of a GT recipe, with its chance out of {@code maxChance} (0 for a part it does not use up). */
public record Content(Object content, int chance, int maxChance) {}

package net.miterix.conflux.common.research;

/** Stand-in: what a research node hands out: a flag, a recipe or a multiblock, named by {@code value}. */
public record ResearchUnlock(String type, String value) {}

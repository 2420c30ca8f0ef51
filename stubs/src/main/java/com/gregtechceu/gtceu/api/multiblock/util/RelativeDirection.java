package com.gregtechceu.gtceu.api.multiblock.util;

/** Stand-in: a direction relative to a multiblock controller's facing. */
public enum RelativeDirection { UP, DOWN, LEFT, RIGHT, FRONT, BACK }

package com.gregtechceu.gtceu.api.data;

/** Stand-in: which ways a machine may be turned. */
public enum RotationState { ALL, NONE, Y_AXIS, NON_Y_AXIS }

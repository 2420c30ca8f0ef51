package net.minecraft.world.entity;

/** Stand-in: an entity's posture. */
public enum Pose { STANDING, CROUCHING }

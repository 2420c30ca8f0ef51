package net.minecraft.client;

/** Stand-in: the point the level is rendered from. */
public class Camera {}

package net.minecraft.client.renderer;

/** Stand-in: a loaded shader program; nothing is compiled. */
public class ShaderInstance {}

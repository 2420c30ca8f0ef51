package net.minecraft.client.renderer;

/** Stand-in: where a frame's geometry is drawn into; the stand-in draws nothing. */
public interface MultiBufferSource {}

package net.minecraft.client.gui.components.toasts;

/** Stand-in: a notice shown in the screen's top corner. */
public interface Toast {}

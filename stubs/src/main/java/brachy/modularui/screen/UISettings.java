package brachy.modularui.screen;

/** Stand-in for ModularUI's per-screen settings. */
public class UISettings {}

package brachy.modularui.factory;

/** Stand-in for ModularUI's open-GUI data for a block position. */
public class PosGuiData {}

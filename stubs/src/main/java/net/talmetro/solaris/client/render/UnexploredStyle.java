package net.talmetro.solaris.client.render;

/** Stand-in: how the map shows what is not explored: dark, or a mod's backdrop. */
public enum UnexploredStyle {
    DARK, BACKDROP
}

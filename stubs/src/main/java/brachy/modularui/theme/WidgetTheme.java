package brachy.modularui.theme;

/** Stand-in for ModularUI's widget theme. */
public class WidgetTheme {}

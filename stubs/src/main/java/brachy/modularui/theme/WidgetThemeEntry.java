package brachy.modularui.theme;

/** Stand-in for ModularUI's themed entry a widget is drawn with. */
public class WidgetThemeEntry<T extends WidgetTheme> {}

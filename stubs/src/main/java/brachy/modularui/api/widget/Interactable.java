package brachy.modularui.api.widget;

/** Stand-in for ModularUI's mouse input on a widget; each default ignores the input. */
public interface Interactable {
    /** What a press did: used it, or let it pass to what lies beneath. */
    enum Result { IGNORE, SUCCESS }

    default Result onMousePressed(int mouseButton) {
        return Result.IGNORE;
    }

    default boolean onMouseReleased(int mouseButton) {
        return false;
    }

    default void onMouseDrag(int mouseButton, double dragX, double dragY) {}

    default boolean onMouseScrolled(double scrollX, double scrollY) {
        return false;
    }
}

package brachy.modularui.widgets;

import brachy.modularui.api.drawable.IDrawable;
import brachy.modularui.api.widget.Interactable;
import brachy.modularui.screen.viewport.ModularGuiContext;
import brachy.modularui.widget.Widget;

/** Stand-in: a button; a press runs its handler. */
public class ButtonWidget<W extends ButtonWidget<W>> extends Widget<W> implements Interactable {
    private IDrawable overlay;
    private MousePressed onPressed;

    public W overlay(IDrawable overlay) {
        this.overlay = overlay;
        return getThis();
    }

    public W onMousePressed(MousePressed handler) {
        this.onPressed = handler;
        return getThis();
    }

    @Override
    public Result onMousePressed(int mouseButton) {
        return onPressed != null && onPressed.press(getContext(), mouseButton) ? Result.SUCCESS : Result.IGNORE;
    }

    /** What a press does; true when it used the press. */
    @FunctionalInterface
    public interface MousePressed {
        boolean press(ModularGuiContext context, int mouseButton);
    }
}

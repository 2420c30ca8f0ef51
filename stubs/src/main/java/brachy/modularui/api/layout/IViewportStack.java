package brachy.modularui.api.layout;

/** Stand-in for ModularUI's viewport stack: the transform a widget subtree is drawn and hit-tested through. */
public interface IViewportStack {
    void translate(float x, float y);

    void scale(float x, float y);
}

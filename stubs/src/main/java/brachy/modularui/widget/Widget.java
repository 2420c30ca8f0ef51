package brachy.modularui.widget;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import brachy.modularui.api.drawable.IDrawable;
import brachy.modularui.api.layout.IViewportStack;
import brachy.modularui.api.widget.IWidget;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.RichTooltip;
import brachy.modularui.screen.viewport.ModularGuiContext;
import brachy.modularui.theme.WidgetThemeEntry;
import brachy.modularui.utils.Alignment;
import brachy.modularui.widget.sizer.Area;

/**
 * Stand-in for ModularUI's widget. It keeps its size, absolute position, background, enabled condition and
 * transform. Nothing is laid out, so relative placements are taken and not kept, and no recipe viewer is there
 * to keep clear of it.
 */
public class Widget<W extends Widget<W>> implements IWidget {
    private final Area area = new Area();
    IWidget parent;
    private IDrawable background;
    private Predicate<W> enabledIf;
    private BiConsumer<W, IViewportStack> transform;
    private RichTooltip tooltip;

    @SuppressWarnings("unchecked")
    protected W getThis() {
        return (W) this;
    }

    @Override
    public Area getArea() {
        return area;
    }

    @Override
    public ModularPanel<?> getPanel() {
        return parent == null ? null : parent.getPanel();
    }

    /** The context of the screen the widget's panel is open in. */
    public ModularGuiContext getContext() {
        ModularPanel<?> panel = getPanel();
        return panel == null ? null : panel.getContext();
    }

    @Override
    public boolean isEnabled() {
        return enabledIf == null || enabledIf.test(getThis());
    }

    /** Draws the widget's own content at its origin. */
    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {}

    public W background(IDrawable background) {
        this.background = background;
        return getThis();
    }

    /** Layers painted in order under the widget; the first is kept as its background. */
    public W background(IDrawable... layers) {
        return background(layers.length == 0 ? null : layers[0]);
    }

    public IDrawable getBackground() {
        return background;
    }

    /** The tooltip the widget shows when hovered, built once. */
    public W tooltip(Consumer<RichTooltip> builder) {
        tooltip = new RichTooltip();
        builder.accept(tooltip);
        return getThis();
    }

    public RichTooltip getTooltip() {
        return tooltip;
    }

    public W size(int width, int height) {
        area.width = width;
        area.height = height;
        return getThis();
    }

    public W pos(int x, int y) {
        area.x = x;
        area.y = y;
        return getThis();
    }

    public W left(int x) {
        area.x = x;
        return getThis();
    }

    public W top(int y) {
        area.y = y;
        return getThis();
    }

    public W height(int height) {
        area.height = height;
        return getThis();
    }

    public W widthRel(float rel) {
        return getThis();
    }

    public W leftRel(float rel) {
        return getThis();
    }

    public W posRel(Alignment alignment) {
        return getThis();
    }

    public W center() {
        return getThis();
    }

    public W margin(int horizontal, int vertical) {
        return getThis();
    }

    public W marginLeft(int margin) {
        return getThis();
    }

    public W marginTop(int margin) {
        return getThis();
    }

    public W marginBottom(int margin) {
        return getThis();
    }

    public W leftRel(float rel, int offset, float anchor) {
        return getThis();
    }

    public W topRel(float rel, int offset, float anchor) {
        return getThis();
    }

    public W rightRel(float rel) {
        return getThis();
    }

    public W excludeAreaInRecipeViewer() {
        return getThis();
    }

    public W setEnabledIf(Predicate<W> condition) {
        this.enabledIf = condition;
        return getThis();
    }

    public W transform(BiConsumer<W, IViewportStack> transform) {
        this.transform = transform;
        return getThis();
    }

    /** Host: applies the widget's transform to the viewport it is about to be drawn through. */
    public void transform(IViewportStack stack) {
        if (transform != null) transform.accept(getThis(), stack);
    }
}

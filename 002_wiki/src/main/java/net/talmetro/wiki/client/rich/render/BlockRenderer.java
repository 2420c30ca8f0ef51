package net.talmetro.wiki.client.rich.render;

import net.talmetro.wiki.client.rich.RichBlock;

/**
 * Renders a single {@link RichBlock}. Measuring and drawing are separate so blocks can be
 * laid out without drawing them.
 */
public interface BlockRenderer<T extends RichBlock> {

    /** Height this block needs within the given width. */
    int measure(RenderContext ctx, T block, int width, int startX);

    /**
     * Draw the block with its top-left corner at (x, y), fitting within {@code width}.
     *
     * @return the height actually consumed
     */
    int render(RenderContext ctx, T block, int x, int y, int width);

    /** Vertical gap placed above this block. */
    default int gapBefore(T block) {
        // Every block gets 4 px of space above it unless its renderer overrides this.
        return 4;
    }
}

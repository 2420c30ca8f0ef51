package net.talmetro.wiki.client.rich.render;

/** What block renderers draw with. */
public final class RenderContext {}

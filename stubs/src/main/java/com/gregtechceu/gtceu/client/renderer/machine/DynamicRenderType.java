package com.gregtechceu.gtceu.client.renderer.machine;

import com.mojang.serialization.MapCodec;

/** Stand-in: a kind of dynamic render, by the codec a machine model names it with. */
public class DynamicRenderType<T, S extends DynamicRender<T, S>> {
    /** The host reads no model files, so the codec is not kept. */
    public DynamicRenderType(MapCodec<S> codec) {}
}

package com.gregtechceu.gtceu.client.renderer.machine;

import com.mojang.serialization.MapCodec;

/** Stand-in: a kind of dynamic render, by the codec a machine model names it with. */
public class DynamicRenderType<T, S extends DynamicRender<T, S>> {
    private final MapCodec<S> codec;

    public DynamicRenderType(MapCodec<S> codec) {
        this.codec = codec;
    }

    public MapCodec<S> getCodec() {
        return codec;
    }
}

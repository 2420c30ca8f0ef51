package com.gregtechceu.gtceu.client.model.pipe;

import com.gregtechceu.gtceu.api.block.PipeBlock;
import com.gregtechceu.gtceu.api.registry.registrate.provider.GTBlockstateProvider;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a pipe's model, by its thickness and its side and end textures; nothing is baked. */
public class PipeModel {
    public final float thickness;
    public final ResourceLocation sideTexture;
    public final ResourceLocation endTexture;

    public PipeModel(PipeBlock<?, ?, ?> block, GTBlockstateProvider provider, float thickness, ResourceLocation sideTexture,
            ResourceLocation endTexture) {
        this.thickness = thickness;
        this.sideTexture = sideTexture;
        this.endTexture = endTexture;
    }
}

package com.gregtechceu.gtceu.client.renderer.machine;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in: a machine model's dynamic part, drawn each frame for a machine of that model. A machine model names its
 * dynamic renders; the client makes them as it bakes the models.
 */
public abstract class DynamicRender<T, S extends DynamicRender<T, S>> {
    public abstract DynamicRenderType<T, S> getType();

    public boolean shouldRender(T machine, Vec3 cameraPos) {
        return true;
    }

    public abstract void render(T machine, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight, int packedOverlay);

    public boolean shouldRenderOffScreen(T machine) {
        return false;
    }

    public int getViewDistance() {
        return 64;
    }

    public abstract AABB getRenderBoundingBox(T machine);
}

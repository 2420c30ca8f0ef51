/*
 * Draws the item held by a placed-item entity as a fixed-display model. The model is oriented to
 * the entity's face, turned in 45-degree spin steps and scaled by the entity's scale, all inside
 * one pushed pose.
 */
package net.miterix.core.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.miterix.core.common.entity.PlacedItemEntity;

public class PlacedItemRenderer extends EntityRenderer<PlacedItemEntity> {

    /**
     * Kept so render can reach the shared item renderer.
     */
    private final EntityRendererProvider.Context context;

    public PlacedItemRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public ResourceLocation getTextureLocation(PlacedItemEntity placedItemEntity) {
        return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    }

    @Override
    public void render(PlacedItemEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        super.render(entity, yaw, partialTick, pose, buffers, light);

        if (entity.item().isEmpty()) return;

        var face = entity.face();
        float scale = entity.scale();

        pose.pushPose();

        // An up face tilts -90 degrees about X and a down face +90. Horizontal faces instead turn
        // about Y by their 2D index times 90: north (index 2) gives 180, so the Y rotation below
        // becomes 180 - 180 = 0.
        float xRot = face == Direction.UP ? -90F : (face == Direction.DOWN ? 90F : 0F);
        float yRot = face.getAxis().isHorizontal() ? face.get2DDataValue() * 90F : 0F;
        pose.mulPose(Axis.XP.rotationDegrees(xRot));
        pose.mulPose(Axis.YP.rotationDegrees(180F - yRot));
        pose.mulPose(Axis.ZP.rotationDegrees(entity.spin() * 45F));

        // Block models move back by half their scaled size, while flat items move only 0.03. The
        // translate comes before the scale, so the offset is in unscaled units.
        pose.translate(0.0, 0.0, entity.isBlock() ? -scale * 0.5f : -0.03f);
        pose.scale(scale, scale, scale);

        context.getItemRenderer().renderStatic(
                entity.item(),
                ItemDisplayContext.FIXED,
                light,
                OverlayTexture.NO_OVERLAY,
                pose,
                buffers,
                entity.level(),
                entity.getId()
        );

        pose.popPose();
    }
}

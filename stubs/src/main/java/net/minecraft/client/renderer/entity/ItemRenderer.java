package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in: draws items in the world; nothing is drawn, each item is recorded with the transform it was drawn through. */
public class ItemRenderer {
    /** Host: one item drawn, with a copy of the pose it was drawn through. */
    public record Rendered(ItemStack stack, ItemDisplayContext context, Matrix4f pose) {}

    private final List<Rendered> rendered = new ArrayList<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose, MultiBufferSource buffers,
            Level level, int seed) {
        rendered.add(new Rendered(stack, context, new Matrix4f(pose.last().pose())));
    }

    /** Host: the items drawn so far. */
    public List<Rendered> rendered() {
        return Collections.unmodifiableList(rendered);
    }
}

package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * Stand-in: the GUI drawing surface. Nothing is drawn: text, fills and scissor changes are recorded in
 * screen space (the current pose applied) so that they can be read back.
 */
public class GuiGraphics {
    /** Host: one recorded drawing; {@code kind} is text, item, fill, gradient, outline or scissor, and {@code text} is empty for shapes. */
    public record Drawn(String kind, String text, int x0, int y0, int x1, int y1, int color) {}

    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics() {}

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {}

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        record("fill", "", x0, y0, x1, y1, color);
    }

    /** A vertical gradient from {@code top} to {@code bottom}; recorded with its top colour. */
    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        record("gradient", "", x0, y0, x1, y1, top);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", text, x, y, x + font.width(text), y + font.lineHeight, color);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** An item's icon, recorded with the item's id. */
    public void renderItem(ItemStack stack, int x, int y) {
        record("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), x, y, x + 16, y + 16, 0);
    }

    /** The count the game draws over an item's icon when it is not 1. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() != 1) drawString(font, Integer.toString(stack.getCount()), x + 17 - font.width(Integer.toString(stack.getCount())), y + 9, 0xFFFFFFFF, true);
    }

    /** A one-pixel frame; recorded as an outline. */
    public void renderOutline(int x, int y, int width, int height, int color) {
        record("outline", "", x, y, x + width, y + height, color);
    }

    /** A part of a texture, recorded with the texture's id. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record("blit", texture.toString(), x, y, x + width, y + height, 0);
    }

    /** Draws what is buffered; everything here is recorded as it is drawn. */
    public void flush() {}

    /** Clips to the rectangle, in screen coordinates (the pose is not applied), within the current clip. */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        int[] top = scissors.peek();
        int[] rect = top == null ? new int[] {x0, y0, x1, y1}
                : new int[] {Math.max(x0, top[0]), Math.max(y0, top[1]), Math.min(x1, top[2]), Math.min(y1, top[3])};
        scissors.push(rect);
        drawn.add(new Drawn("scissor", "", rect[0], rect[1], rect[2], rect[3], 0));
    }

    public void disableScissor() {
        scissors.pop();
    }

    /** Host: everything drawn so far, in order. */
    public List<Drawn> drawn() {
        return Collections.unmodifiableList(drawn);
    }

    private void record(String kind, String text, int x0, int y0, int x1, int y1, int color) {
        Vector3f a = pose.last().pose().transformPosition(x0, y0, 0, new Vector3f());
        Vector3f b = pose.last().pose().transformPosition(x1, y1, 0, new Vector3f());
        drawn.add(new Drawn(kind, text, Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color));
    }
}

package net.talmetro.solaris.client.render;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Stand-in: a page of the map screen that a mod draws: its plate, markers and overlay, its variants and its input. */
public interface MapPage {
    ResourceLocation id();

    Component title();

    default boolean available() {
        return true;
    }

    double width();

    double height();

    default List<Component> variants() {
        return List.of();
    }

    default int selectedVariant() {
        return 0;
    }

    default void selectVariant(int index) {}

    void render(GuiGraphics g, int x, int y, int w, int h, MapProjection projection, float partialTick);

    default List<Marker> markers() {
        return List.of();
    }

    default void renderOverlay(GuiGraphics g, int x, int y, int w, int h, int mouseX, int mouseY) {}

    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean keyPressed(int key, int scanCode, int modifiers) {
        return false;
    }

    @Nullable
    default Component footer() {
        return null;
    }

    /** A pin on the page's plate, in its own coordinates. */
    record Marker(double x, double z, Component label, int color, ItemStack icon, List<Component> tooltip) {}
}

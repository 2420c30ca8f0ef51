package com.gregtechceu.gtceu.api.recipe.gui.viewer;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import brachy.modularui.api.widget.IWidget;

import com.gregtechceu.gtceu.api.recipe.gui.ViewerEntry;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in: a tab of GT's common recipe viewer (shown in EMI, JEI or REI alike): its entries, each with an id, a
 * ModularUI widget and its stacks in and out, its icon, title, workstation and the largest entry.
 */
public class GTViewerCategory<T> {
    private final ResourceLocation id;
    private final Builder<T> builder;

    private GTViewerCategory(ResourceLocation id, Builder<T> builder) {
        this.id = id;
        this.builder = builder;
    }

    public static <T> Builder<T> builder(ResourceLocation id, Class<T> type) {
        return new Builder<>(id);
    }

    public ResourceLocation getId() {
        return id;
    }

    public Component getTitle() {
        return builder.title;
    }

    public ItemStack getIcon() {
        return builder.icon.get();
    }

    public ItemStack getWorkstation() {
        return builder.workstation.get();
    }

    public List<T> getEntries() {
        return builder.entries.get();
    }

    public ResourceLocation idOf(T entry) {
        return builder.id.apply(entry);
    }

    public IWidget widgetOf(T entry) {
        return builder.ui.apply(entry);
    }

    public List<ViewerEntry> inputsOf(T entry) {
        return builder.inputs.apply(entry);
    }

    public List<ViewerEntry> outputsOf(T entry) {
        return builder.outputs.apply(entry);
    }

    public int getMaxWidth() {
        return builder.maxWidth;
    }

    public int getMaxHeight() {
        return builder.maxHeight;
    }

    public static class Builder<T> {
        private final ResourceLocation categoryId;
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private Component title = Component.empty();
        private Supplier<List<T>> entries = List::of;
        private Function<T, ? extends IWidget> ui;
        private Function<T, List<ViewerEntry>> inputs = e -> List.of();
        private Function<T, List<ViewerEntry>> outputs = e -> List.of();
        private Supplier<ItemStack> workstation = () -> ItemStack.EMPTY;
        private Function<T, ResourceLocation> id;
        private int maxWidth;
        private int maxHeight;

        Builder(ResourceLocation id) {
            this.categoryId = id;
        }

        public Builder<T> icon(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder<T> title(Component title) {
            this.title = title;
            return this;
        }

        public Builder<T> entries(Supplier<List<T>> entries) {
            this.entries = entries;
            return this;
        }

        public Builder<T> id(Function<T, ResourceLocation> id) {
            this.id = id;
            return this;
        }

        public Builder<T> ui(Function<T, ? extends IWidget> ui) {
            this.ui = ui;
            return this;
        }

        public Builder<T> inputs(Function<T, List<ViewerEntry>> inputs) {
            this.inputs = inputs;
            return this;
        }

        public Builder<T> outputs(Function<T, List<ViewerEntry>> outputs) {
            this.outputs = outputs;
            return this;
        }

        public Builder<T> workstation(Supplier<ItemStack> workstation) {
            this.workstation = workstation;
            return this;
        }

        public Builder<T> maxSize(int width, int height) {
            this.maxWidth = width;
            this.maxHeight = height;
            return this;
        }

        public GTViewerCategory<T> build() {
            return new GTViewerCategory<>(categoryId, this);
        }
    }
}

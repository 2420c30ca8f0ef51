package dev.emi.emi.api.recipe;

import dev.emi.emi.api.render.EmiRenderable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Stand-in: a category of EMI recipes, with its id and icon, told apart as objects. */
public class EmiRecipeCategory {
    private final ResourceLocation id;
    @Nullable
    private final EmiRenderable icon;

    /**
     * EMI's own constructors all take an icon; this one leaves it null, so getIcon can give null.
     */
    public EmiRecipeCategory(ResourceLocation id) {
        this(id, null);
    }

    public EmiRecipeCategory(ResourceLocation id, @Nullable EmiRenderable icon) {
        this.id = id;
        this.icon = icon;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Nullable
    public EmiRenderable getIcon() {
        return icon;
    }

    public Component getName() {
        return Component.translatable("emi.category." + id.getNamespace() + "." + id.getPath().replace('/', '.'));
    }
}

package com.tterrag.registrate.builders;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.RegistrateItemModelProvider;
import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Stand-in: Registrate's item builder. It keeps what is set; register() queues the item, puts it into
 * the registrate's current creative tab and, once registered, into its tags.
 */
public class ItemBuilder<T extends Item, P> {
    private final AbstractRegistrate<?> owner;
    private final P parent;
    private final String name;
    private final Function<Item.Properties, T> factory;
    private final List<TagKey<Item>> tags = new ArrayList<>();
    /**
     * Stored only; nothing here runs the model generator.
     */
    private BiConsumer<DataGenContext<Item, T>, RegistrateItemModelProvider> model;

    public ItemBuilder(AbstractRegistrate<?> owner, P parent, String name, Function<Item.Properties, T> factory) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
        this.factory = factory;
    }

    public ItemBuilder<T, P> lang(String name) {
        owner.addLang("item", ResourceLocation.fromNamespaceAndPath(owner.getModid(), this.name), name);
        return this;
    }

    public ItemBuilder<T, P> model(BiConsumer<DataGenContext<Item, T>, RegistrateItemModelProvider> generator) {
        this.model = generator;
        return this;
    }

    @SafeVarargs
    public final ItemBuilder<T, P> tag(TagKey<Item>... tags) {
        this.tags.addAll(List.of(tags));
        return this;
    }

    /**
     * Returns the parent without registering the item, unlike Registrate's build(). Here the item
     * is queued only by register(), which a block builder calls for its item.
     */
    public P build() {
        return parent;
    }

    public ItemEntry<T> register() {
        ItemEntry<T> entry = new ItemEntry<>(owner.simple(name, Registries.ITEM, () -> factory.apply(new Item.Properties()),
                item -> ((Holder.Reference<Item>) BuiltInRegistries.ITEM.wrapAsHolder(item)).bindTags(tags)).getKey());
        owner.addToCurrentTab(entry);
        return entry;
    }
}

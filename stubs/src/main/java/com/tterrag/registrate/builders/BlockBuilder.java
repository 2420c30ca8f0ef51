package com.tterrag.registrate.builders;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.providers.loot.RegistrateBlockLootTables;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Stand-in: Registrate's block builder. It keeps what is set; register() queues the block, built from
 * the initial properties and the property changes, and the block's item if one was asked for.
 */
public class BlockBuilder<T extends Block, P> {
    private final AbstractRegistrate<?> owner;
    private final P parent;
    private final String name;
    private final Function<BlockBehaviour.Properties, T> factory;
    private final BlockEntry<T> entry;
    private Supplier<? extends Block> initialProperties;
    private UnaryOperator<BlockBehaviour.Properties> properties = UnaryOperator.identity();
    /**
     * The blockstate and loot generators are only stored and never run here, where Registrate
     * hands them to its data providers.
     */
    private BiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> blockstate;
    private BiConsumer<RegistrateBlockLootTables, T> loot;
    private ItemBuilder<?, BlockBuilder<T, P>> item;

    public BlockBuilder(AbstractRegistrate<?> owner, P parent, String name, Function<BlockBehaviour.Properties, T> factory) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
        this.factory = factory;
        this.entry = new BlockEntry<>(ResourceKey.create(Registries.BLOCK, id()));
    }

    private ResourceLocation id() {
        return ResourceLocation.fromNamespaceAndPath(owner.getModid(), name);
    }

    public BlockBuilder<T, P> initialProperties(Supplier<? extends Block> block) {
        this.initialProperties = block;
        return this;
    }

    public BlockBuilder<T, P> properties(UnaryOperator<BlockBehaviour.Properties> change) {
        UnaryOperator<BlockBehaviour.Properties> before = properties;
        this.properties = p -> change.apply(before.apply(p));
        return this;
    }

    public BlockBuilder<T, P> blockstate(BiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> generator) {
        this.blockstate = generator;
        return this;
    }

    public BlockBuilder<T, P> loot(BiConsumer<RegistrateBlockLootTables, T> generator) {
        this.loot = generator;
        return this;
    }

    public BlockBuilder<T, P> lang(String name) {
        owner.addLang("block", id(), name);
        return this;
    }

    public ItemBuilder<BlockItem, BlockBuilder<T, P>> item() {
        return item(BlockItem::new);
    }

    public <I extends Item> ItemBuilder<I, BlockBuilder<T, P>> item(BiFunction<? super T, Item.Properties, ? extends I> itemFactory) {
        ItemBuilder<I, BlockBuilder<T, P>> builder = new ItemBuilder<>(owner, this, name, p -> itemFactory.apply(entry.get(), p));
        this.item = builder;
        return builder;
    }

    /**
     * Returns the parent without registering anything, unlike Registrate's build(), which
     * registers the entry first. Here only register() queues the block, and its item with it.
     */
    public P build() {
        return parent;
    }

    public BlockEntry<T> register() {
        owner.simple(name, Registries.BLOCK, () -> factory.apply(properties.apply(initialProperties == null
                ? BlockBehaviour.Properties.of() : BlockBehaviour.Properties.ofFullCopy(initialProperties.get()))));
        if (item != null) item.register();
        return entry;
    }
}

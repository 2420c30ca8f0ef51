package com.tterrag.registrate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.ItemBuilder;
import com.tterrag.registrate.builders.NoConfigBuilder;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.providers.RegistrateLangProvider;
import com.tterrag.registrate.providers.RegistrateRecipeProvider;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullConsumer;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Stand-in for Registrate: a mod's registrations, queued by registry and added when that registry's
 * RegisterEvent fires on the mod bus. Language entries go straight into the loaded language, as the
 * generated language file would; items remember the creative tab that was current when they were made.
 * The data generators added run as if their output were in the mod: language and block states at common setup,
 * recipes on each server data load.
 */
public abstract class AbstractRegistrate<S extends AbstractRegistrate<S>> {
    private record Registration<R>(ResourceLocation id, Supplier<? extends R> factory, Consumer<Object> onRegister) {}

    private final String modid;
    private final Map<ResourceKey<? extends Registry<?>>, List<Registration<?>>> registrations = new LinkedHashMap<>();
    private final Map<ResourceLocation, List<Supplier<? extends ItemLike>>> tabContents = new LinkedHashMap<>();
    protected Supplier<? extends RegistryEntry<CreativeModeTab, CreativeModeTab>> currentTab;
    private final Map<ProviderType<?>, List<NonNullConsumer<?>>> dataGenerators = new LinkedHashMap<>();

    protected AbstractRegistrate(String modid) {
        this.modid = modid;
    }

    @SuppressWarnings("unchecked")
    protected S self() {
        return (S) this;
    }

    public String getModid() {
        return modid;
    }

    public S registerEventListeners(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::onRegister);
        bus.addListener(FMLCommonSetupEvent.class, event -> {
            generate(ProviderType.LANG, new RegistrateLangProvider());
            generate(ProviderType.BLOCKSTATE, createBlockstateProvider());
        });
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class, event -> {
            if (dataGenerators.containsKey(ProviderType.RECIPE)) event.addListener(generatedRecipes(event.getServerResources().getRecipeManager()));
        });
        return self();
    }

    public <T> S addDataGenerator(ProviderType<T> type, NonNullConsumer<? extends T> generator) {
        dataGenerators.computeIfAbsent(type, k -> new ArrayList<>()).add(generator);
        return self();
    }

    @SuppressWarnings("unchecked")
    private <T> void generate(ProviderType<T> type, T provider) {
        for (NonNullConsumer<?> generator : dataGenerators.getOrDefault(type, List.of())) ((NonNullConsumer<T>) generator).accept(provider);
    }

    /** The provider the block-state generators are handed. */
    protected RegistrateBlockstateProvider createBlockstateProvider() {
        return new RegistrateBlockstateProvider(modid);
    }

    /** The recipe generators' recipes, added to each data load's recipes. */
    private PreparableReloadListener generatedRecipes(RecipeManager recipeManager) {
        return (barrier, resources, prepareProfiler, reloadProfiler, background, game) -> barrier.wait(null).thenRunAsync(() -> {
            List<RecipeHolder<?>> recipes = new ArrayList<>(recipeManager.getRecipes());
            generate(ProviderType.RECIPE, new RegistrateRecipeProvider((id, recipe, advancement) -> recipes.add(new RecipeHolder<>(id, recipe))));
            recipeManager.replaceRecipes(recipes);
        }, game);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onRegister(RegisterEvent event) {
        List<Registration<?>> list = registrations.get(event.getRegistryKey());
        if (list == null) return;
        for (Registration<?> r : list) {
            Object value = r.factory().get();
            event.register((ResourceKey) event.getRegistryKey(), r.id(), () -> value);
            r.onRegister().accept(value);
        }
    }

    /** Queues an object for its registry; the entry resolves once the registry's RegisterEvent has run. */
    public <R, T extends R> RegistryEntry<R, T> simple(String name, ResourceKey<? extends Registry<R>> registry, Supplier<T> factory) {
        return simple(name, registry, factory, value -> {});
    }

    /** Queues an object for its registry and has {@code onRegister} see it once it is registered. */
    @SuppressWarnings("unchecked")
    public <R, T extends R> RegistryEntry<R, T> simple(String name, ResourceKey<? extends Registry<R>> registry, Supplier<T> factory,
            Consumer<? super T> onRegister) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modid, name);
        registrations.computeIfAbsent(registry, k -> new ArrayList<>())
                .add(new Registration<>(id, factory, value -> onRegister.accept((T) value)));
        return new RegistryEntry<>(ResourceKey.create((ResourceKey<Registry<R>>) registry, id));
    }

    public <T extends Block> BlockBuilder<T, S> block(String name, Function<BlockBehaviour.Properties, T> factory) {
        return new BlockBuilder<>(this, self(), name, factory);
    }

    public <T extends Item> ItemBuilder<T, S> item(String name, Function<Item.Properties, T> factory) {
        return new ItemBuilder<>(this, self(), name, factory);
    }

    /** Puts an item into the creative tab that is current now, if any. */
    public void addToCurrentTab(Supplier<? extends ItemLike> item) {
        if (currentTab != null) {
            tabContents.computeIfAbsent(currentTab.get().getId(), k -> new ArrayList<>()).add(item);
        }
    }

    /** Registers a creative tab that shows the items made while it is current. */
    public NoConfigBuilder<CreativeModeTab, CreativeModeTab, S> defaultCreativeTab(String name, Consumer<CreativeModeTab.Builder> config) {
        // Unlike Registrate, this does not make the new tab current: currentTab is left as it was,
        // so addToCurrentTab files items under this tab only if something else sets it.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modid, name);
        return new NoConfigBuilder<>(() -> simple(name, Registries.CREATIVE_MODE_TAB, () -> {
            CreativeModeTab.Builder builder = CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup." + modid + "." + name))
                    .displayItems((params, output) -> tabContents.getOrDefault(id, List.of())
                            .forEach(item -> output.accept(new ItemStack(item.get()))));
            config.accept(builder);
            return builder.build();
        }));
    }

    public String addRawLang(String key, String value) {
        Language.getInstance().put(key, value);
        return key;
    }

    public Component addLang(String type, ResourceLocation id, String value) {
        String key = id.toLanguageKey(type);
        addRawLang(key, value);
        return Component.translatable(key);
    }
}

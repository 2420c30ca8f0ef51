package com.tterrag.registrate.providers;

/** Stand-in: a kind of data Registrate generates, and the provider its generators are handed. */
public final class ProviderType<T> {
    public static final ProviderType<RegistrateLangProvider> LANG = new ProviderType<>("lang");
    public static final ProviderType<RegistrateRecipeProvider> RECIPE = new ProviderType<>("recipe");
    public static final ProviderType<RegistrateBlockstateProvider> BLOCKSTATE = new ProviderType<>("blockstate");

    private final String name;

    private ProviderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

package com.gregtechceu.gtceu.api.registry.registrate.provider;

import com.tterrag.registrate.providers.RegistrateBlockstateProvider;

/** Stand-in: the block-state generator GTCEu's registrate hands its block-state generators. */
public class GTBlockstateProvider extends RegistrateBlockstateProvider {
    public GTBlockstateProvider(String modid) {
        super(modid);
    }
}

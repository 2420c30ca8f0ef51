package com.gregtechceu.gtceu.api.registry.registrate.provider;

/** Stand-in: GT's block-state data provider, handed to the models a data run makes; the stand-in runs no data. */
public class GTBlockstateProvider {}

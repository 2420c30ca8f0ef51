package com.hollingsworth.arsnouveau.api.item;

/** Stand-in for Ars Nouveau's wand target: a block a Dominion Wand can select; every reaction defaults to nothing. */
public interface IWandable {}

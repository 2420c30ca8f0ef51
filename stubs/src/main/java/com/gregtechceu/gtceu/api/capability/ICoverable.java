package com.gregtechceu.gtceu.api.capability;

/** Stand-in: what covers a machine or pipe can hold; the stand-in's covers are its rates only ({@code CoverTransferRates}). */
public interface ICoverable {}

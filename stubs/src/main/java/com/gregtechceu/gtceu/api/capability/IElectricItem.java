package com.gregtechceu.gtceu.api.capability;

/** Stand-in: an item stack that stores EU. */
public interface IElectricItem {
    /**
     * Charges the item with up to {@code amount} EU from a charger of {@code chargerTier}; an item of a
     * higher tier takes nothing, and without {@code ignoreTransferLimit} it takes at most its tier's
     * voltage. Returns the EU taken.
     */
    long charge(long amount, int chargerTier, boolean ignoreTransferLimit, boolean simulate);

    long getCharge();
}

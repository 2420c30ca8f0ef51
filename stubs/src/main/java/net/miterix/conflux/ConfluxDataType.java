package net.miterix.conflux;

import java.util.Locale;

import net.minecraft.network.chat.Component;


/** Stand-in: the five kinds of research data Conflux's machines make and its research costs. */
public enum ConfluxDataType {
    ENERGETIC("Energetic"),
    ARCANE("Arcane"),
    MATERIAL("Material"),
    BIOLOGICAL("Biological"),
    COMPUTATIONAL("Computational");

    public final String displayName;

    ConfluxDataType(String displayName) {
        this.displayName = displayName;
    }

    public Component displayComponent() {
        return Component.literal(displayName + " Data");
    }

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }
}

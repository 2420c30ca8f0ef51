package net.minecraft.util;

/** Stand-in: a value with a name used in data and block states. */
public interface StringRepresentable {
    String getSerializedName();
}

package net.minecraft.core;

/** Stand-in: where a registry entry came from; the stand-in has only the built-in kind. */
public record RegistrationInfo() {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo();
}

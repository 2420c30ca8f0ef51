package net.neoforged.neoforge.capabilities;

/** Stand-in: makes a capability of an object, for a context, or null when it has none. */
@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}

package net.neoforged.fml.event;

/** Stand-in: marks events posted on a mod's own bus. */
public interface IModBusEvent {}

package net.neoforged.fml.event.lifecycle;

/** Stand-in: posted on each mod bus by the loader. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {}

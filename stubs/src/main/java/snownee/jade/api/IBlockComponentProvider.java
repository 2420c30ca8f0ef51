package snownee.jade.api;

/** Stand-in: a tooltip component for looked-at blocks. */
public interface IBlockComponentProvider extends IComponentProvider<BlockAccessor> {}

package net.miterix.conflux.common.pipe;

import net.miterix.conflux.ConfluxDataType;

/** Stand-in: a block that takes research data of any type. */
public interface IConfluxMultiHandler {
    long insert(ConfluxDataType type, long amount);
}

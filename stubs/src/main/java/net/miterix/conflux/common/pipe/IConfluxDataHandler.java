package net.miterix.conflux.common.pipe;

import net.miterix.conflux.ConfluxDataType;

/** Stand-in: a block's store of one type of research data, as Conflux's data pipes reach it. */
public interface IConfluxDataHandler {
    ConfluxDataType getDataType();

    /** Takes up to {@code amount}; how much it took. */
    long insert(long amount);
}

package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in: a long in an NBT tree. */
public record LongTag(long value) implements Tag {
    public byte getId() { return TAG_LONG; }
    public void write(DataOutput out) throws IOException { out.writeLong(value); }
}

package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in: a double in an NBT tree. */
public record DoubleTag(double value) implements Tag {
    public byte getId() { return TAG_DOUBLE; }
    public void write(DataOutput out) throws IOException { out.writeDouble(value); }
}

package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in: a byte (or boolean) in an NBT tree. */
public record ByteTag(byte value) implements Tag {
    public byte getId() { return TAG_BYTE; }
    public void write(DataOutput out) throws IOException { out.writeByte(value); }
}

package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in: an int in an NBT tree. */
public record IntTag(int value) implements Tag {
    public byte getId() { return TAG_INT; }
    public void write(DataOutput out) throws IOException { out.writeInt(value); }
}

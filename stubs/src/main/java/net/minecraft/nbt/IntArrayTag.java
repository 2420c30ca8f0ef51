package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in: an int array in an NBT tree. */
public record IntArrayTag(int[] value) implements Tag {
    public byte getId() { return TAG_INT_ARRAY; }
    public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }
}

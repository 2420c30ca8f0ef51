package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in: a float in an NBT tree. */
public record FloatTag(float value) implements Tag {
    public byte getId() { return TAG_FLOAT; }
    public void write(DataOutput out) throws IOException { out.writeFloat(value); }
}

package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in: a string in an NBT tree. */
public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    public byte getId() { return TAG_STRING; }
    public void write(DataOutput out) throws IOException { out.writeUTF(value); }
}

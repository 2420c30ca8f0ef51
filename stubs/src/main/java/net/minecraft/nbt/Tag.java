package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Stand-in for an NBT value: written and read in NBT's binary form, as the game saves it. */
public interface Tag {
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;

    byte getId();

    void write(DataOutput out) throws IOException;

    /** Reads the payload of a value of the given type. */
    static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case TAG_BYTE -> new ByteTag(in.readByte());
            case TAG_INT -> new IntTag(in.readInt());
            case TAG_LONG -> new LongTag(in.readLong());
            case TAG_STRING -> new StringTag(in.readUTF());
            case TAG_LIST -> ListTag.read(in);
            case TAG_COMPOUND -> CompoundTag.read(in);
            case TAG_INT_ARRAY -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield new IntArrayTag(a);
            }
            default -> throw new IOException("Unknown NBT type " + id);
        };
    }

    record ByteTag(byte value) implements Tag {
        public byte getId() { return TAG_BYTE; }
        public void write(DataOutput out) throws IOException { out.writeByte(value); }
    }

    record IntTag(int value) implements Tag {
        public byte getId() { return TAG_INT; }
        public void write(DataOutput out) throws IOException { out.writeInt(value); }
    }

    record LongTag(long value) implements Tag {
        public byte getId() { return TAG_LONG; }
        public void write(DataOutput out) throws IOException { out.writeLong(value); }
    }

    record StringTag(String value) implements Tag {
        public byte getId() { return TAG_STRING; }
        public void write(DataOutput out) throws IOException { out.writeUTF(value); }
    }

    record IntArrayTag(int[] value) implements Tag {
        public byte getId() { return TAG_INT_ARRAY; }
        public void write(DataOutput out) throws IOException {
            out.writeInt(value.length);
            for (int v : value) out.writeInt(v);
        }
    }
}

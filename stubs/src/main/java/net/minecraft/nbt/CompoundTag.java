/*
 * Int arrays are copied on the way in and out, and most typed getters read only their own tag
 * type, where the game shares arrays and converts between numeric types.
 */
package net.minecraft.nbt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Stand-in: named NBT values; a missing or mistyped key reads as zero, false or empty, as in the game. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    /** Whether the key holds a value of the given type. */
    public boolean contains(String key, int type) {
        return tags.get(key) != null && tags.get(key).getId() == type;
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    /** A deep copy, made by writing the tree and reading it back. */
    public CompoundTag copy() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes));
            return read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, new ByteTag((byte) (value ? 1 : 0)));
    }

    public void putByte(String key, byte value) {
        tags.put(key, new ByteTag(value));
    }

    public void putInt(String key, int value) {
        tags.put(key, new IntTag(value));
    }

    public void putLong(String key, long value) {
        tags.put(key, new LongTag(value));
    }

    public void putFloat(String key, float value) {
        tags.put(key, new FloatTag(value));
    }

    public void putDouble(String key, double value) {
        tags.put(key, new DoubleTag(value));
    }

    public void putString(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    public void putIntArray(String key, int[] value) {
        tags.put(key, new IntArrayTag(value.clone()));
    }

    /** A UUID is kept as an array of four ints. */
    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof IntArrayTag t && t.value().length == 4;
    }

    public boolean getBoolean(String key) {
        return tags.get(key) instanceof ByteTag b && b.value() != 0;
    }

    public byte getByte(String key) {
        return tags.get(key) instanceof ByteTag b ? b.value() : 0;
    }

    /**
     * A byte, long or double under the key reads as 0 here, where the game converts any numeric
     * tag.
     */
    public int getInt(String key) {
        return tags.get(key) instanceof IntTag t ? t.value() : 0;
    }

    public long getLong(String key) {
        return tags.get(key) instanceof LongTag t ? t.value() : 0L;
    }

    /**
     * Float, int and long tags are read, but byte and double tags give 0, where the game reads any
     * numeric tag.
     */
    public float getFloat(String key) {
        Tag tag = tags.get(key);
        if (tag instanceof FloatTag t) return t.value();
        if (tag instanceof IntTag t) return t.value();
        return tag instanceof LongTag t ? t.value() : 0f;
    }

    public double getDouble(String key) {
        return tags.get(key) instanceof DoubleTag t ? t.value() : getFloat(key);
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag t ? t.value() : "";
    }

    public int[] getIntArray(String key) {
        return tags.get(key) instanceof IntArrayTag t ? t.value().clone() : new int[0];
    }

    public UUID getUUID(String key) {
        int[] a = getIntArray(key);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    /** The list under the key if its elements are of the given type, else an empty list. */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag t && (t.isEmpty() || t.getElementType() == type) ? t : new ListTag();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte id = in.readByte(); id != 0; id = in.readByte()) {
            String key = in.readUTF();
            tag.tags.put(key, Tag.read(id, in));
        }
        return tag;
    }
}

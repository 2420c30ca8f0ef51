package net.minecraft.nbt;

/** Stand-in: the size budget of an NBT read; the stand-in reads without a limit. */
public final class NbtAccounter {
    private NbtAccounter() {}

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}

package brachy.modularui.value.sync;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

/** Stand-in: a synced int, read through the getter and set back through the setter. */
public class IntSyncValue extends SyncHandler {
    private final IntSupplier getter;
    private final IntConsumer setter;

    public IntSyncValue(IntSupplier getter, IntConsumer setter) {
        this.getter = getter;
        this.setter = setter;
    }

    public int getIntValue() {
        return getter.getAsInt();
    }

    public void setIntValue(int value) {
        setter.accept(value);
    }
}

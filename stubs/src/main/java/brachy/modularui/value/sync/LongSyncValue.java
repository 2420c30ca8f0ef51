package brachy.modularui.value.sync;

import java.util.function.LongConsumer;
import java.util.function.LongSupplier;

/** Stand-in: a synced long, read through the getter and set back through the setter. */
public class LongSyncValue extends SyncHandler {
    private final LongSupplier getter;
    private final LongConsumer setter;

    public LongSyncValue(LongSupplier getter, LongConsumer setter) {
        this.getter = getter;
        this.setter = setter;
    }

    public long getLongValue() {
        return getter.getAsLong();
    }

    public void setLongValue(long value) {
        setter.accept(value);
    }
}

package brachy.modularui.value.sync;

import java.util.function.BooleanSupplier;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

/** Stand-in: a synced boolean, read through the getter and set back through the setter. */
public class BooleanSyncValue extends SyncHandler {
    private final BooleanSupplier getter;
    private final BooleanConsumer setter;

    public BooleanSyncValue(BooleanSupplier getter, BooleanConsumer setter) {
        this.getter = getter;
        this.setter = setter;
    }

    public boolean getBoolValue() {
        return getter.getAsBoolean();
    }

    public void setBoolValue(boolean value) {
        setter.accept(value);
    }
}

package brachy.modularui.value.sync;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** Stand-in: a synced float, read through the getter and set back through the setter. */
public class FloatSyncValue extends SyncHandler {
    private final Supplier<Float> getter;
    private final Consumer<Float> setter;

    public FloatSyncValue(Supplier<Float> getter, Consumer<Float> setter) {
        this.getter = getter;
        this.setter = setter;
    }

    public float getFloatValue() {
        return getter.get();
    }

    public void setFloatValue(float value) {
        setter.accept(value);
    }
}

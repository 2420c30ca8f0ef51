package com.gregtechceu.gtceu.common.machine.electric;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/** Stand-in: GT's battery buffer; the project uses only its display states. */
public final class BatteryBufferMachine {
    private BatteryBufferMachine() {}

    public enum State implements StringRepresentable {
        IDLE, RUNNING, FINISHED;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}

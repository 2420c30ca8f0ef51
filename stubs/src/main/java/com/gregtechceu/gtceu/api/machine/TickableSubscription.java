package com.gregtechceu.gtceu.api.machine;

/** Stand-in: a machine's subscription to server ticks, until it is unsubscribed. */
public class TickableSubscription {
    private final Runnable runnable;
    private boolean still = true;

    public TickableSubscription(Runnable runnable) {
        this.runnable = runnable;
    }

    public void run() {
        if (still) runnable.run();
    }

    public boolean stillSubscribed() {
        return still;
    }

    public void unsubscribe() {
        still = false;
    }
}

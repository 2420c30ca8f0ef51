package com.gregtechceu.gtceu.api.machine;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Stand-in: keeps a machine subscribed to server ticks while a condition holds. */
public class ConditionalSubscriptionHandler {
    private final MetaMachine machine;
    private final Runnable runnable;
    private final Supplier<Boolean> condition;
    private TickableSubscription subscription;

    public ConditionalSubscriptionHandler(MetaMachine machine, Runnable runnable, Supplier<Boolean> condition) {
        this.machine = machine;
        this.runnable = runnable;
        this.condition = condition;
    }

    public void initialize(Level level) {
        // Checks at once, unlike GTCEu's handler, which defers this check to a server task.
        if (level instanceof ServerLevel) updateSubscription();
    }

    public void unsubscribe() {
        if (subscription != null) subscription.unsubscribe();
        subscription = null;
    }

    /** Subscribes while the condition holds, unsubscribes once it does not. */
    public void updateSubscription() {
        if (condition.get()) {
            if (subscription == null || !subscription.stillSubscribed()) subscription = machine.subscribeServerTick(runnable);
        } else if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}

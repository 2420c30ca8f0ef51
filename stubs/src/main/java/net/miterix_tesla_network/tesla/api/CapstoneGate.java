package net.miterix_tesla_network.tesla.api;

import java.util.function.Predicate;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

/** Stand-in for Tesla Network's capstone gate: whether a capstone machine may run; another mod may set the check. */
public final class CapstoneGate {
    public static Predicate<MetaMachine> check = machine -> true;

    private CapstoneGate() {}
}

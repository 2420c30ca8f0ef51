package dev.emi.emi.api;

/** Stand-in: an EMI plugin; EMI calls it on each reload of the client's recipes. */
public interface EmiPlugin {
    void register(EmiRegistry registry);
}

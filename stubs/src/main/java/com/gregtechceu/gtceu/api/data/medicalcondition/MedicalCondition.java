package com.gregtechceu.gtceu.api.data.medicalcondition;

/** Stand-in: a GT hazard's effect on a player, by name. */
public record MedicalCondition(String name) {}

package com.gregtechceu.gtceu.common.data;

import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.data.medicalcondition.MedicalCondition;

/** Stand-in: GT's hazard effects that the project names. */
public final class GTMedicalConditions {
    /**
     * The condition gets only its name here, while GTCEu's condition also carries a color and
     * symptoms.
     */
    private static final MedicalCondition CARBON_MONOXIDE = new MedicalCondition("carbon_monoxide_poisoning");
    public static final Supplier<MedicalCondition> CARBON_MONOXIDE_POISONING = () -> CARBON_MONOXIDE;

    private GTMedicalConditions() {}
}

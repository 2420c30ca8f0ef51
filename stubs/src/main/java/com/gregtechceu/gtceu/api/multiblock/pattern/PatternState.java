package com.gregtechceu.gtceu.api.multiblock.pattern;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: the last structure check of one pattern of a controller: the errors it found. */
public class PatternState {
    private final List<PatternError> errors = new ArrayList<>();

    public List<PatternError> getErrors() {
        return errors;
    }

    public void setErrors(List<PatternError> errors) {
        this.errors.clear();
        this.errors.addAll(errors);
    }
}

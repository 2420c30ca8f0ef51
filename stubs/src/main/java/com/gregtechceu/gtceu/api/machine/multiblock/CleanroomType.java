package com.gregtechceu.gtceu.api.machine.multiblock;

/** Stand-in: a kind of cleanroom a recipe may need. */
public record CleanroomType(String name) {
    public static final CleanroomType CLEANROOM = new CleanroomType("cleanroom");
}

package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.stream.IntStream;

/** Stand-in: a block-state property over a range of integers. */
public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;

    protected IntegerProperty(String name, int min, int max) {
        super(name);
        // Vanilla throws when min is negative or max is not above min.
        this.values = IntStream.rangeClosed(min, max).boxed().toList();
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    @Override
    public List<Integer> getPossibleValues() {
        return values;
    }
}

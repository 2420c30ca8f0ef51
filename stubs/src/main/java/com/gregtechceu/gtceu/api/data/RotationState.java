package com.gregtechceu.gtceu.api.data;

import java.util.function.Predicate;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** Stand-in: which ways a machine may be turned, and the block-state property its facing is kept in. */
public enum RotationState {
    ALL(dir -> true, Direction.NORTH, DirectionProperty.create("facing", Direction.values())),
    NONE(dir -> false, Direction.NORTH, DirectionProperty.create("facing", Direction.NORTH)),
    Y_AXIS(dir -> dir.getAxis() == Direction.Axis.Y, Direction.UP, DirectionProperty.create("facing", Direction.UP, Direction.DOWN)),
    NON_Y_AXIS(dir -> dir.getAxis() != Direction.Axis.Y, Direction.NORTH,
            DirectionProperty.create("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST));

    private final Predicate<Direction> predicate;
    public final Direction defaultDirection;
    public final DirectionProperty property;

    RotationState(Predicate<Direction> predicate, Direction defaultDirection, DirectionProperty property) {
        this.predicate = predicate;
        this.defaultDirection = defaultDirection;
        this.property = property;
    }

    public boolean test(Direction dir) {
        return predicate.test(dir);
    }
}

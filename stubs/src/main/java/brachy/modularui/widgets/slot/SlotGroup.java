package brachy.modularui.widgets.slot;

/** Stand-in: a named group of GUI slots, {@code rowSize} a row, with its shift-click priority. */
public record SlotGroup(String name, int rowSize, int shiftClickPriority, boolean allowShiftTransfer) {}

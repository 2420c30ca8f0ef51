package top.theillusivec4.curios.api.type.inventory;

/** Stand-in: the slots of one curio slot type. */
public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();
}

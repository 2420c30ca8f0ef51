package net.miterix.phoenix_fission.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.miterix.phoenix_fission.api.block.iface.IFissionBlanketType;
import net.miterix.phoenix_fission.api.block.iface.IFissionCoolerType;
import net.miterix.phoenix_fission.api.block.iface.IFissionFuelRodType;
import net.miterix.phoenix_fission.api.block.iface.IFissionModeratorType;

/** Stand-in (Phoenix Fission): the reactor parts other mods add, each type with its block. */
public final class PhoenixAPI {
    public static final Map<IFissionFuelRodType, Supplier<Block>> FISSION_FUEL_RODS = new LinkedHashMap<>();
    public static final Map<IFissionCoolerType, Supplier<Block>> FISSION_COOLERS = new LinkedHashMap<>();
    public static final Map<IFissionModeratorType, Supplier<Block>> FISSION_MODERATORS = new LinkedHashMap<>();
    public static final Map<IFissionBlanketType, Supplier<Block>> FISSION_BLANKETS = new LinkedHashMap<>();

    private PhoenixAPI() {}
}

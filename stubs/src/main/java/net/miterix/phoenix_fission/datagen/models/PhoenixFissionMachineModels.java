package net.miterix.phoenix_fission.datagen.models;

import java.util.function.BiConsumer;

import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.miterix.phoenix_fission.api.block.iface.IFissionBlanketType;
import net.miterix.phoenix_fission.api.block.iface.IFissionCoolerType;
import net.miterix.phoenix_fission.api.block.iface.IFissionFuelRodType;
import net.miterix.phoenix_fission.api.block.iface.IFissionModeratorType;

/** Stand-in (Phoenix Fission): block-state generators for reactor parts: a cube of the type's texture. */
public final class PhoenixFissionMachineModels {
    private PhoenixFissionMachineModels() {}

    public static <T extends Block> BiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> createFuelRodModel(IFissionFuelRodType type) {
        return cube(type.getTexture());
    }

    public static <T extends Block> BiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> createActiveCoolerModel(IFissionCoolerType type) {
        return cube(type.getTexture());
    }

    public static <T extends Block> BiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> createFissionModeratorModel(IFissionModeratorType type) {
        return cube(type.getTexture());
    }

    public static <T extends Block> BiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> createBlanketRodModel(IFissionBlanketType type) {
        return cube(type.getTexture());
    }

    private static <T extends Block> BiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> cube(ResourceLocation texture) {
        return (ctx, prov) -> prov.simpleBlock(ctx.get(), prov.models().cubeAll(ctx.getName(), texture));
    }
}

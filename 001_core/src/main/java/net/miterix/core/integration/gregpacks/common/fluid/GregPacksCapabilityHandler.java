/*
 * Registers NeoForge capabilities for OmniPack items and blocks by scanning the built-in
 * registries during the capability registration event. Both item forms get a fluid handler and a
 * NeoForge energy handler, built fresh from the stack and its tier on each lookup. Blocks forward
 * four capabilities to handlers held by their block entity.
 */
package net.miterix.core.integration.gregpacks.common.fluid;

import com.gregtechceu.gtceu.api.capability.GTCapability;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.miterix.core.integration.gregpacks.common.block.OmniPackBlock;
import net.miterix.core.integration.gregpacks.common.block.OmniPackBlockEntity;
import net.miterix.core.integration.gregpacks.common.energy.OmniPackEnergyHandler;
import net.miterix.core.integration.gregpacks.common.item.OmniPackItem;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;
import net.miterix.core.integration.gregpacks.common.registry.OmniPackBlockItem;

/**
 * Centralized capability registration for GregPacks items and blocks.
 */
public class GregPacksCapabilityHandler {
    public static void register(RegisterCapabilitiesEvent event) {
        // Register energy and fluid capabilities for every OmniPack item
        for (Item item : BuiltInRegistries.ITEM) {
            // Items with no OmniPack tier are skipped, so only the pack item and its block item
            // gain these capabilities.
            OmniPackTier tier = getTier(item);
            if (tier == null) continue;

            event.registerItem(Capabilities.FluidHandler.ITEM,
                    (stack, ctx) -> new OmniPackFluidHandler(stack, tier), item);
            event.registerItem(Capabilities.EnergyStorage.ITEM,
                    (stack, ctx) -> new OmniPackEnergyHandler(stack, tier), item);
        }

        // Register block capabilities
        for (Block block : BuiltInRegistries.BLOCK) {
            if (!(block instanceof OmniPackBlock)) continue;

            // Each block provider returns null when the block entity there is missing or is not an
            // OmniPack entity, so the capability reads as absent.
            event.registerBlock(Capabilities.ItemHandler.BLOCK, (level, pos, state, be, side) ->
                    be instanceof OmniPackBlockEntity pack ? pack.getItemHandler() : null, block);
            event.registerBlock(Capabilities.FluidHandler.BLOCK, (level, pos, state, be, side) ->
                    be instanceof OmniPackBlockEntity pack ? pack.getFluidHandler() : null, block);
            // Energy is exposed twice: as a GregTech energy container and as NeoForge energy
            // storage, each from its own handler on the block entity.
            event.registerBlock(GTCapability.CAPABILITY_ENERGY_CONTAINER, (level, pos, state, be, side) ->
                    be instanceof OmniPackBlockEntity pack ? pack.getGtEnergyContainer() : null, block);
            event.registerBlock(Capabilities.EnergyStorage.BLOCK, (level, pos, state, be, side) ->
                    be instanceof OmniPackBlockEntity pack ? pack.getEnergyHandler() : null, block);
        }
    }

    private static OmniPackTier getTier(Item item) {
        if (item instanceof OmniPackItem pack) return pack.getTier();
        // A block item takes its tier from the block it places.
        if (item instanceof OmniPackBlockItem pack) return pack.getBlock().getTier();
        return null;
    }
}

/*
 * Plugs PhoenixCore behaviour into the static hook fields of ConfluxHooks when init runs. It
 * installs a gift supplier, a terminal listener, denial text and a rose resolver, and it adds the
 * event sink only when Chronicles is present.
 */
package net.miterix.core.integration.conflux;

import com.gregtechceu.gtceu.api.data.chemical.ChemicalHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.miterix.conflux.api.ConfluxHooks;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.data.materials.PhoenixMaterialFlags;
import net.miterix.core.integration.chronicles.ChroniclesLink;
import net.miterix.core.integration.solaris.TeamSiteData;
import net.miterix.core.rebirth.RebirthNetwork;
import net.miterix.core.rebirth.RebirthRegistry;

/**
 * Wires libconflux's hooks to PhoenixCore systems. The Chronicles sink is only wired when Chronicles is present.
 */
public final class ConfluxBridge {

    private ConfluxBridge() {}

    public static void init() {
        // When Chronicles is absent the sink field is not assigned here, so it keeps whatever
        // value it already held.
        if (ChroniclesLink.present()) {
            ConfluxHooks.sink = ChroniclesLink::fire;
        }

        // The stack is built on each call, so each caller gets its own ItemStack and the registry
        // entry is resolved at call time rather than at init.
        ConfluxHooks.giftSupplier = () -> new ItemStack(RebirthRegistry.ASHEN_REEL.get());

        ConfluxHooks.terminalListener = TeamSiteData::registerTerminal;

        ConfluxHooks.panopticDenialText = RebirthNetwork::denial;

        // material's crystal rose block, falling back to the generic crystal rose
        ConfluxHooks.roseResolver = material -> {
            Block rose = ChemicalHelper.getBlock(PhoenixMaterialFlags.crystal_rose, material);
            // A lookup that returns an air block is treated like a missing one, so both cases use
            // the generic rose.
            if (rose == null || rose.defaultBlockState().isAir()) rose = PhoenixBlocks.CRYSTAL_ROSE.get();
            return rose;
        };
    }
}

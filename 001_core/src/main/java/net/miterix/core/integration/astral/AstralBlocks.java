/*
 * Registers the Astral Ritual Pedestal block, with a block item and stone's base properties, and
 * the block entity type bound to it, through the shared registrate.
 */
package net.miterix.core.integration.astral;

import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.miterix.core.common.registry.PhoenixRegistration;
import net.miterix.core.integration.astral.ritual.AstralRitualPedestalBlock;
import net.miterix.core.integration.astral.ritual.AstralRitualPedestalBlockEntity;

/** The Ritual Pedestal, where a night channel with the Astral Wand reveals the stars. */
public final class AstralBlocks {
    public static final BlockEntry<AstralRitualPedestalBlock> ASTRAL_RITUAL_PEDESTAL = PhoenixRegistration.REGISTRATE
            .block("astral_ritual_pedestal", AstralRitualPedestalBlock::new)
            .initialProperties(() -> Blocks.STONE)
            .lang("Astral Ritual Pedestal")
            .item()
            .build()
            .register();
    /**
     * The type is built inside the supplier from the registered pedestal block, so that block's
     * entry must exist by then; the null passed to build is the data-fixer type.
     */
    public static final RegistryEntry<BlockEntityType<?>, BlockEntityType<AstralRitualPedestalBlockEntity>> ASTRAL_RITUAL_PEDESTAL_ENTITY =
            PhoenixRegistration.REGISTRATE.simple("astral_ritual_pedestal", Registries.BLOCK_ENTITY_TYPE,
                    () -> BlockEntityType.Builder.of(AstralRitualPedestalBlockEntity::new, ASTRAL_RITUAL_PEDESTAL.get()).build(null));

    private AstralBlocks() {}

    /**
     * Calling it loads the class, which runs the static registrations above.
     */
    public static void init() {}
}

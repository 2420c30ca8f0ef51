/*
 * Registers each Phoenix block through the shared registrate when the class is first initialised,
 * and each registration also builds the block's item. Java runs static initialisers in textual
 * order, so the creative-tab block runs before any field below. That places every block and item
 * here in the Phoenix tab.
 */
package net.miterix.core.common.block;

import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.registry.PhoenixRegistration;

/** The Phoenix casings and coils the multiblocks are built of, and the crystal rose, each with its item. */
public final class PhoenixBlocks {

    static {
        // This must stay above the fields: a block registered before it would not be given this
        // tab.
        PhoenixRegistration.REGISTRATE.creativeModeTab(() -> PhoenixCore.PHOENIX_CREATIVE_TAB);
    }

    /**
     * Each casing id is its registry path under the registrate's namespace, and the second string
     * is its English name.
     */
    public static final BlockEntry<Block> PHOENIX_HEART_CASING = casing("phoenix_heart_casing", "Phoenix Heart Casing");
    public static final BlockEntry<Block> SUPER_STABLE_FUSION_CASING =
            casing("super_stable_fusion_casing", "Super Stable Fusion Casing");
    public static final BlockEntry<Block> TWISTED_COMPUTER_CASING = casing("twisted_computer_casing", "Twisted Computer Casing");
    public static final BlockEntry<Block> PHOENIX_ENRICHED_NEUTRONIUM_CASING =
            casing("phoenix_enriched_neutronium_casing", "Phoenix Enriched Neutronium Casing");
    public static final BlockEntry<Block> GLITCHED_FUSION_CASING = casing("glitched_fusion_casing", "Glitched Fusion Casing");
    public static final BlockEntry<Block> CONDUCTIVE_HONEY_COIL = casing("conductive_honey_coil", "Conductive Honey Coil Block");
    public static final BlockEntry<Block> MACHINE_CASING_NAQUADAH_ALLOY =
            casing("machine_casing_naquadah_alloy", "Naquadah Alloy Machine Casing");
    public static final BlockEntry<Block> SOURCE_FIBER_MACHINE_CASING = casing("source_fiber_machine_casing", "Source Fiber Machine Casing");

    /** The crystal rose of no material, for a material that has none of its own. */
    public static final BlockEntry<Block> CRYSTAL_ROSE = PhoenixRegistration.REGISTRATE.block("crystal_rose", Block::new)
            .initialProperties(() -> Blocks.POPPY)
            .lang("Crystal Rose")
            .item()
            .build()
            .register();

    /**
     * No instances; the class exists for its static entries.
     */
    private PhoenixBlocks() {}

    /**
     * The body is empty on purpose. Calling it forces class initialisation, which runs every
     * registration above, so it must be called while registration is still open.
     */
    public static void init() {}

    /**
     * Builds a plain Block that copies iron block properties, gives it a language name, and
     * registers it with a default block item.
     */
    private static BlockEntry<Block> casing(String id, String name) {
        return PhoenixRegistration.REGISTRATE.block(id, Block::new)
                .initialProperties(() -> Blocks.IRON_BLOCK)
                .lang(name)
                .item()
                .build()
                .register();
    }
}

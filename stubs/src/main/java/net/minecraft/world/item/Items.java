package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** Stand-in: the vanilla items the project names. */
public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item CHARCOAL = register("charcoal", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    /**
     * The game's ender pearl is thrown on use; this plain item does nothing.
     */
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
    public static final Item SUGAR_CANE = register("sugar_cane", new Item(new Item.Properties()));
    /**
     * Cobblestone, stone, the logs, flowers and other placeable entries here are plain Items, not
     * the game's BlockItems, so they have no block and no BY_BLOCK entry.
     */
    public static final Item COBBLESTONE = register("cobblestone", new Item(new Item.Properties()));
    public static final Item STONE = register("stone", new Item(new Item.Properties()));
    public static final Item DIRT = register("dirt", new Item(new Item.Properties()));
    public static final Item GRAVEL = register("gravel", new Item(new Item.Properties()));
    public static final Item SAND = register("sand", new Item(new Item.Properties()));
    public static final Item CLAY_BALL = register("clay_ball", new Item(new Item.Properties()));
    public static final Item IRON_NUGGET = register("iron_nugget", new Item(new Item.Properties()));
    public static final Item NETHERRACK = register("netherrack", new Item(new Item.Properties()));
    public static final Item ANDESITE = register("andesite", new Item(new Item.Properties()));
    public static final Item DIORITE = register("diorite", new Item(new Item.Properties()));
    public static final Item GRANITE = register("granite", new Item(new Item.Properties()));
    public static final Item TUFF = register("tuff", new Item(new Item.Properties()));
    public static final Item DEEPSLATE = register("deepslate", new Item(new Item.Properties()));
    public static final Item CALCITE = register("calcite", new Item(new Item.Properties()));
    /**
     * The game's potion carries potion contents and can be drunk; this one has neither.
     */
    public static final Item POTION = register("potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item SCULK = register("sculk", new Item(new Item.Properties()));
    public static final Item SCULK_CATALYST = register("sculk_catalyst", new Item(new Item.Properties().rarity(Rarity.RARE)));
    public static final Item ECHO_SHARD = register("echo_shard", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item(new Item.Properties()));
    public static final Item NETHER_STAR = register("nether_star", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    /**
     * Only durability is set; the game's iron pickaxe also has tool mining rules and attack
     * attributes.
     */
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().durability(250)));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(new Item.Properties().stacksTo(1)));
    public static final Item AMETHYST_BLOCK = register("amethyst_block", new Item(new Item.Properties()));
    public static final Item BLUE_ORCHID = register("blue_orchid", new Item(new Item.Properties()));
    public static final Item BONE_BLOCK = register("bone_block", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = register("bone_meal", new Item(new Item.Properties()));
    public static final Item CHERRY_LOG = register("cherry_log", new Item(new Item.Properties()));
    public static final Item COAL_BLOCK = register("coal_block", new Item(new Item.Properties()));
    public static final Item DANDELION = register("dandelion", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item FLOWERING_AZALEA = register("flowering_azalea", new Item(new Item.Properties()));
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item(new Item.Properties()));
    /**
     * The game's glow berries are food and place cave vines; here they are neither.
     */
    public static final Item GLOW_BERRIES = register("glow_berries", new Item(new Item.Properties()));
    public static final Item HONEYCOMB = register("honeycomb", new Item(new Item.Properties()));
    public static final Item LAPIS_BLOCK = register("lapis_block", new Item(new Item.Properties()));
    public static final Item MOSS_BLOCK = register("moss_block", new Item(new Item.Properties()));
    public static final Item NETHER_WART = register("nether_wart", new Item(new Item.Properties()));
    public static final Item OAK_LOG = register("oak_log", new Item(new Item.Properties()));
    public static final Item PINK_PETALS = register("pink_petals", new Item(new Item.Properties()));
    public static final Item PITCHER_PLANT = register("pitcher_plant", new Item(new Item.Properties()));
    public static final Item POPPY = register("poppy", new Item(new Item.Properties()));
    public static final Item QUARTZ = register("quartz", new Item(new Item.Properties()));
    public static final Item SHROOMLIGHT = register("shroomlight", new Item(new Item.Properties()));
    public static final Item SLIME_BALL = register("slime_ball", new Item(new Item.Properties()));
    public static final Item SPORE_BLOSSOM = register("spore_blossom", new Item(new Item.Properties()));
    public static final Item SUGAR = register("sugar", new Item(new Item.Properties()));
    public static final Item TORCHFLOWER = register("torchflower", new Item(new Item.Properties()));
    public static final Item TWISTING_VINES = register("twisting_vines", new Item(new Item.Properties()));
    public static final Item VINE = register("vine", new Item(new Item.Properties()));
    public static final Item WEEPING_VINES = register("weeping_vines", new Item(new Item.Properties()));
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item(new Item.Properties()));

    private Items() {}

    public static void bootstrap() {}

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, "minecraft:" + name, item);
    }
}

package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** Stand-in: the vanilla sounds the project plays; some are held as registry holders, as in the game. */
public final class SoundEvents {
    /**
     * Most ids in this first group are not the game's: there, AMETHYST_BLOCK_BREAK is
     * block.amethyst_block.break and ANVIL_LAND is block.anvil.land.
     */
    public static final SoundEvent AMETHYST_BLOCK_BREAK = register("amethyst.block_break");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("amethyst.block_chime");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = register("amethyst.block_resonate");
    public static final SoundEvent ANVIL_LAND = register("anvil.land");
    public static final SoundEvent AZALEA_LEAVES_BREAK = register("azalea.leaves_break");
    public static final SoundEvent BEACON_ACTIVATE = register("beacon.activate");
    public static final SoundEvent BEACON_DEACTIVATE = register("beacon.deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = register("beacon.power_select");
    public static final SoundEvent BEEHIVE_ENTER = register("beehive.enter");
    public static final SoundEvent BLAZE_SHOOT = register("blaze.shoot");
    public static final SoundEvent BREWING_STAND_BREW = register("brewing.stand_brew");
    public static final SoundEvent COPPER_BULB_TURN_ON = register("copper.bulb_turn_on");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = register("enchantment.table_use");
    public static final SoundEvent ENDER_DRAGON_FLAP = register("ender.dragon_flap");
    public static final SoundEvent ENDER_DRAGON_GROWL = register("ender.dragon_growl");
    public static final SoundEvent END_PORTAL_SPAWN = register("end.portal_spawn");
    public static final SoundEvent FIRECHARGE_USE = register("firecharge.use");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = register("firework.rocket_launch");
    public static final SoundEvent FIRE_AMBIENT = register("fire.ambient");
    public static final SoundEvent GLASS_BREAK = register("glass.break");
    public static final SoundEvent HONEY_BLOCK_PLACE = register("honey.block_place");
    public static final SoundEvent IRON_DOOR_CLOSE = register("iron.door_close");
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = register("entity.item_frame.add_item");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = register("lightning.bolt_impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("lightning.bolt_thunder");
    public static final SoundEvent PORTAL_AMBIENT = register("portal.ambient");
    public static final SoundEvent SCULK_BLOCK_SPREAD = register("sculk.block_spread");
    public static final SoundEvent SCULK_CATALYST_BLOOM = register("sculk.catalyst_bloom");
    public static final SoundEvent SCULK_SHRIEKER_SHRIEK = register("sculk.shrieker_shriek");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete");
    public static final SoundEvent WARDEN_HEARTBEAT = register("warden.heartbeat");
    public static final SoundEvent WARDEN_SONIC_BOOM = register("warden.sonic_boom");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(register("entity.generic.explode"));
    public static final Holder<SoundEvent> TRIDENT_THUNDER = Holder.direct(register("item.trident.thunder"));
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(register("ui.button.click"));
    public static final Holder<SoundEvent> NOTE_BLOCK_HARP = Holder.direct(register("block.note_block.harp"));
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = Holder.direct(register("block.note_block.bell"));
    public static final Holder<SoundEvent> NOTE_BLOCK_FLUTE = Holder.direct(register("block.note_block.flute"));
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(register("block.note_block.chime"));
    public static final Holder<SoundEvent> NOTE_BLOCK_XYLOPHONE = Holder.direct(register("block.note_block.xylophone"));
    public static final Holder<SoundEvent> NOTE_BLOCK_GUITAR = Holder.direct(register("block.note_block.guitar"));
    public static final Holder<SoundEvent> NOTE_BLOCK_PLING = Holder.direct(register("block.note_block.pling"));
    public static final Holder<SoundEvent> NOTE_BLOCK_BIT = Holder.direct(register("block.note_block.bit"));

    private SoundEvents() {}

    /**
     * This only builds the event. The game's SoundEvents puts each one into the sound event
     * registry, but nothing here is registered, and the holders above are direct holders, not
     * registry references.
     */
    private static SoundEvent register(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}

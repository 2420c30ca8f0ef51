package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: the vanilla sounds the project plays. */
public final class SoundEvents {
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.item_frame.add_item"));

    private SoundEvents() {}
}

package com.gregtechceu.gtceu.data.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** Stand-in: GT's item tags the project names: circuits, all and by tier. */
public final class CustomTags {
    public static final TagKey<Item> CIRCUITS = tag("circuits");
    public static final TagKey<Item> ULV_CIRCUITS = tag("circuits/ulv");
    public static final TagKey<Item> LV_CIRCUITS = tag("circuits/lv");
    public static final TagKey<Item> MV_CIRCUITS = tag("circuits/mv");
    public static final TagKey<Item> HV_CIRCUITS = tag("circuits/hv");
    public static final TagKey<Item> EV_CIRCUITS = tag("circuits/ev");
    public static final TagKey<Item> IV_CIRCUITS = tag("circuits/iv");
    public static final TagKey<Item> LuV_CIRCUITS = tag("circuits/luv");
    public static final TagKey<Item> ZPM_CIRCUITS = tag("circuits/zpm");
    public static final TagKey<Item> UV_CIRCUITS = tag("circuits/uv");
    public static final TagKey<Item> UHV_CIRCUITS = tag("circuits/uhv");
    public static final TagKey<Item> UEV_CIRCUITS = tag("circuits/uev");
    public static final TagKey<Item> UIV_CIRCUITS = tag("circuits/uiv");
    public static final TagKey<Item> UXV_CIRCUITS = tag("circuits/uxv");
    public static final TagKey<Item> OpV_CIRCUITS = tag("circuits/opv");
    public static final TagKey<Item> MAX_CIRCUITS = tag("circuits/max");

    private CustomTags() {}

    private static TagKey<Item> tag(String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("gtceu", path));
    }
}

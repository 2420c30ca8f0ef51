package appeng.crafting.pattern;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Stand-in for AE2's encoded pattern: a pattern item that keeps what it crafts. */
public class EncodedPatternItem extends Item {
    public EncodedPatternItem(Properties properties) {
        super(properties);
    }

    /** A pattern crafting {@code output}, as the Pattern Encoding Terminal writes one. */
    public ItemStack encode(ItemStack output) {
        ItemStack pattern = new ItemStack(this);
        CompoundTag tag = new CompoundTag();
        tag.putString("output", BuiltInRegistries.ITEM.getKey(output.getItem()).toString());
        tag.putInt("count", output.getCount());
        CustomData.set(DataComponents.CUSTOM_DATA, pattern, tag);
        return pattern;
    }

    /** What the pattern crafts; empty for a pattern that keeps none. */
    public ItemStack getOutput(ItemStack pattern) {
        CompoundTag tag = pattern.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!tag.contains("output")) return ItemStack.EMPTY;
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("output"))), tag.getInt("count"));
    }
}

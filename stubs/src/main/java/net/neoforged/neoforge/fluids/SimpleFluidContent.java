/*
 * Offers only copyOf, copy and the codecs. NeoForge's class also gives the fluid, the amount and
 * emptiness without copying.
 */
package net.neoforged.neoforge.fluids;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/** Stand-in: a fluid stack as an item's data component holds it, unchanging. */
public final class SimpleFluidContent {
    public static final SimpleFluidContent EMPTY = new SimpleFluidContent(FluidStack.EMPTY);
    public static final Codec<SimpleFluidContent> CODEC = new Codec<>() {};
    public static final StreamCodec<ByteBuf, SimpleFluidContent> STREAM_CODEC = StreamCodec.of((buf, content) -> {
        FriendlyByteBuf.writeVarInt(buf, content.fluid.getAmount());
        if (!content.fluid.isEmpty()) ResourceLocation.STREAM_CODEC.encode(buf, BuiltInRegistries.FLUID.getKey(content.fluid.getFluid()));
    }, buf -> {
        int amount = FriendlyByteBuf.readVarInt(buf);
        return amount <= 0 ? EMPTY : copyOf(new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.STREAM_CODEC.decode(buf)), amount));
    });

    private final FluidStack fluid;

    private SimpleFluidContent(FluidStack fluid) {
        this.fluid = fluid;
    }

    public static SimpleFluidContent copyOf(FluidStack fluid) {
        return fluid.isEmpty() ? EMPTY : new SimpleFluidContent(fluid.copy());
    }

    public FluidStack copy() {
        return fluid.copy();
    }
}

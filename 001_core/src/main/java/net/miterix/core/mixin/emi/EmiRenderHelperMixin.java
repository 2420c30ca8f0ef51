package net.miterix.core.mixin.emi;

import dev.emi.emi.EmiRenderHelper;
import dev.emi.emi.runtime.EmiDrawContext;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.miterix.core.utils.CompactCount;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Compacts numeric stack amounts of 1000 or more drawn in EMI slots, using
 * {@link CompactCount#compactIfNumeric}.
 *
 * <p>When the amount can be compacted, {@code renderAmount} is cancelled and the compact string
 * is drawn right-aligned in the slot at 0.7 scale with a shadow. Otherwise EMI draws the amount
 * as usual.
 */
@Mixin(value = EmiRenderHelper.class, remap = false)
public abstract class EmiRenderHelperMixin {

    @Inject(
            method = "renderAmount(Ldev/emi/emi/runtime/EmiDrawContext;IILnet/minecraft/network/chat/Component;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false)
    private static void phoenix$compactAmount(EmiDrawContext context, int x, int y,
                                              Component amount, CallbackInfo ci) {
        String text = amount.getString();
        String compact = CompactCount.compactIfNumeric(text, 1000L);
        if (compact == null || compact.equals(text)) return; // untouched, fall through to EMI

        Font font = Minecraft.getInstance().font;
        float scale = 0.7f;
        // Width is measured after scaling so the right edge always lands at x + 17. For example, a
        // 30 px string becomes 21 px and starts at x - 4.
        float width = font.width(compact) * scale;

        context.push();
        // The text's top sits at y + 11. The z offset of 200 puts it in front of slot content
        // drawn at lower depth.
        context.matrices().translate(x + 17 - width, y + 11, 200f);
        context.matrices().scale(scale, scale, 1f);
        // -1 is the ARGB colour 0xFFFFFFFF, opaque white.
        context.drawTextWithShadow(Component.literal(compact), 0, 0, -1);
        context.pop();

        // Cancelled only after drawing, so EMI never also draws the uncompacted amount.
        ci.cancel();
    }
}

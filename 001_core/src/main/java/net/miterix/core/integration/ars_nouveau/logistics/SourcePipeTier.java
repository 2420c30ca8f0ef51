/*
 * Each constant holds a block id, display name, model thickness, per-tick throughput, per-block
 * loss fraction and ARGB colour. The pipe block reads throughput and loss for its tooltip and
 * thickness for its model. The block entity multiplies throughput by its pump period to get the
 * budget for one pump.
 */
package net.miterix.core.integration.ars_nouveau.logistics;

import com.gregtechceu.gtceu.api.pipenet.IPipeType;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.miterix.core.PhoenixCore;

/**
 * The Source pipe tiers.
 * 
 * Higher tiers are thicker, carry more Source per tick and lose less of it per pipe block.
 */
public enum SourcePipeTier implements IPipeType<SourcePipeData>, StringRepresentable {

    /**
     * Colours are ARGB with full alpha; getDefaultPaintingColor masks the alpha off, so BASIC
     * paints as 0xB070FF.
     */
    BASIC("source_pipe", "Source Pipe", 0.25f, 256, 0.005f, 0xFFB070FF),
    GILDED("gilded_source_pipe", "Gilded Source Pipe", 0.3125f, 1024, 0.0025f, 0XFFFFD95C),
    /**
     * Carries 16 times BASIC's throughput and shows as a 0.10% loss per pipe in the tooltip.
     */
    ARCANE("arcane_source_pipe", "Arcane Source Pipe", 0.375f, 4096, 0.001f, 0XFF5CE1FF);

    private final String blockId;
    private final String displayName;
    private final float thickness;
    private final int throughput;
    private final float lossPerBlock;
    private final int color;

    SourcePipeTier(final String blockId, final String displayName, final float thickness, final int throughput,
            final float lossPerBlock, final int color) {
        this.blockId = blockId;
        this.displayName = displayName;
        this.thickness = thickness;
        this.throughput = throughput;
        this.lossPerBlock = lossPerBlock;
        this.color = color;
    }

    public String blockId() {
        return blockId;
    }

    public String displayName() {
        return displayName;
    }

    /**
     * @return Source able to pass per tick through this pipe.
     */
    public int throughput() {
        return throughput;
    }

    /**
     * @return Fraction of Source lost per pipe block travelled.
     */
    public float lossPerBlock() {
        return lossPerBlock;
    }

    public int color() {
        return color;
    }

    public float getThickness() {
        return thickness;
    }

    @Override
    public SourcePipeData modifyProperties(final SourcePipeData base) {
        // Returns the base unchanged, so the tier adds nothing beyond choosing which shared data
        // instance is used.
        return base;
    }

    public boolean isPaintable() {
        return true;
    }

    public ResourceLocation type() {
        // The registry id uses blockId under the PhoenixCore namespace, so BASIC maps to
        // id("source_pipe").
        return PhoenixCore.id(blockId);
    }

    public String getSerializedName() {
        // Derived from the constant name, not blockId: BASIC serializes as "basic" while its
        // blockId is "source_pipe".
        return name().toLowerCase(Locale.ROOT);
    }
}

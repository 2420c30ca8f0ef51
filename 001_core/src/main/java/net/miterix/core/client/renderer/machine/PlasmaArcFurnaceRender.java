package net.miterix.core.client.renderer.machine;

import com.gregtechceu.gtceu.client.renderer.machine.DynamicRender;
import com.gregtechceu.gtceu.client.renderer.machine.DynamicRenderType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.AABB;
import net.miterix.core.client.fx.FxHook;
import net.miterix.core.client.fx.FxRender;
import net.miterix.core.client.fx.RiftFX;
import net.miterix.core.common.machine.multiblock.electric.HighPressurePlasmaArcFurnaceMachine;

/**
 * The High-Pressure Plasma Arc Furnace's render: its tunable numbers only. The rift in front of the furnace is
 * drawn by {@link RiftFX} in a stage of its own, so the furnace's model draws nothing itself.
 */
public class PlasmaArcFurnaceRender extends DynamicRender<HighPressurePlasmaArcFurnaceMachine, PlasmaArcFurnaceRender> {

    public static final PlasmaArcFurnaceRender INSTANCE = new PlasmaArcFurnaceRender();
    private static final FxRender FX = FxHook.standard("high_pressure_plasma_arc_furnace", "Plasma Arc Furnace rift")
            .machine("phoenixcore:high_pressure_plasma_arc_furnace");
    public static final MapCodec<PlasmaArcFurnaceRender> CODEC = MapCodec.unit(INSTANCE);
    public static final DynamicRenderType<HighPressurePlasmaArcFurnaceMachine, PlasmaArcFurnaceRender> TYPE =
            new DynamicRenderType<>(CODEC);

    private PlasmaArcFurnaceRender() {}

    /** The rift's tunable numbers, colour and theme. */
    public static FxRender fx() {
        return FX;
    }

    @Override
    public DynamicRenderType<HighPressurePlasmaArcFurnaceMachine, PlasmaArcFurnaceRender> getType() {
        return TYPE;
    }

    @Override
    public void render(HighPressurePlasmaArcFurnaceMachine machine, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight, int packedOverlay) {}

    @Override
    public AABB getRenderBoundingBox(HighPressurePlasmaArcFurnaceMachine machine) {
        return new AABB(machine.getBlockPos());
    }
}

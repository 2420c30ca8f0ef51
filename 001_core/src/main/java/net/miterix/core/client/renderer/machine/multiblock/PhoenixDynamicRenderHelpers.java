/*
 * Hands out the single shared instance of each capstone render, typed as a wildcard DynamicRender
 * so machine model definitions can refer to it without naming the render's concrete machine type.
 * Each getter reads its render's static INSTANCE field, so every call returns the same object.
 */
package net.miterix.core.client.renderer.machine.multiblock;

import com.gregtechceu.gtceu.client.renderer.machine.DynamicRender;

import net.miterix.core.client.renderer.machine.ColliderRender;
import net.miterix.core.client.renderer.machine.CrucibleRender;
import net.miterix.core.client.renderer.machine.InfuserRender;
import net.miterix.core.client.renderer.machine.NullWellRender;
import net.miterix.core.client.renderer.machine.PlasmaArcFurnaceRender;
import net.miterix.core.client.renderer.machine.SculkCortexRender;

/** The capstones' dynamic renders, for their machine models; each is its render's one instance. */
public final class PhoenixDynamicRenderHelpers {
    /**
     * No instances; only the static getters are used.
     */
    private PhoenixDynamicRenderHelpers() {}

    public static DynamicRender<?, ?> getColliderRenderer() {
        return ColliderRender.INSTANCE;
    }

    public static DynamicRender<?, ?> getCortexRenderer() {
        return SculkCortexRender.INSTANCE;
    }

    public static DynamicRender<?, ?> getCrucibleRenderer() {
        return CrucibleRender.INSTANCE;
    }

    public static DynamicRender<?, ?> getInfuserRenderer() {
        return InfuserRender.INSTANCE;
    }

    public static DynamicRender<?, ?> getNullWellRenderer() {
        return NullWellRender.INSTANCE;
    }

    /**
     * The Plasma Arc Furnace's render draws nothing itself, so this instance only supplies the
     * render type and bounding box.
     */
    public static DynamicRender<?, ?> getPlasmaArcFurnaceRenderer() {
        return PlasmaArcFurnaceRender.INSTANCE;
    }
}

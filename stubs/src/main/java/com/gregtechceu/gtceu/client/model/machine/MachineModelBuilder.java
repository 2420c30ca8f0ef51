package com.gregtechceu.gtceu.client.model.machine;

import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.client.renderer.machine.DynamicRender;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: builds a machine's model: its textures, and the dynamic renders drawn with it. */
public class MachineModelBuilder<T> {
    private final MachineDefinition definition;

    public MachineModelBuilder(MachineDefinition definition) {
        this.definition = definition;
    }

    public MachineModelBuilder<T> texture(ResourceLocation location) {
        definition.getModels().add(location);
        return this;
    }

    public MachineModelBuilder<T> addDynamicRenderer(Supplier<DynamicRender<?, ?>> render) {
        definition.getDynamicRenders().add(render);
        return this;
    }
}

/*
 * Renderers are made on the first lookup here, where the game makes them when resources reload.
 */
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Stand-in: the client's renderers by entity type, made from the registered providers when resources load. */
public class EntityRenderDispatcher {
    private final ItemRenderer itemRenderer;
    private Map<EntityType<?>, EntityRenderer<?>> renderers;

    public EntityRenderDispatcher(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (renderers == null) renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(itemRenderer));
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }
}

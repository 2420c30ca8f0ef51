package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.items.ItemStackHandler;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Stand-in for Curios (presented as loaded: {@code curios} is among the host's mods): each player has one slot of
 * the {@code back} type, kept for as long as the player is.
 */
public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {}

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return Optional.empty();
        return Optional.of(INVENTORIES.computeIfAbsent(entity, e -> {
            IDynamicStackHandler back = new Stacks(1);
            Map<String, ICurioStacksHandler> curios = Map.of("back", () -> back);
            return () -> curios;
        }));
    }

    private static final class Stacks extends ItemStackHandler implements IDynamicStackHandler {
        Stacks(int size) {
            super(size);
        }
    }
}

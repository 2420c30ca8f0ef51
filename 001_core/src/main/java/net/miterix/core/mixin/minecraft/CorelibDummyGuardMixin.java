package net.miterix.core.mixin.minecraft;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prevents a duplicate registration of {@code supermartijn642corelib:dummy}: when an entry with
 * that key is already present in the registry, the repeated {@code register} call is cancelled
 * and the existing holder is returned instead of failing on the duplicate key.
 */
@Mixin(MappedRegistry.class)
public abstract class CorelibDummyGuardMixin<T> {

    /**
     * Runs at HEAD, before the registry's own duplicate check, so the returned holder takes the
     * place of the failure.
     */
    @Inject(method = "register(Lnet/minecraft/resources/ResourceKey;Ljava/lang/Object;Lnet/minecraft/core/RegistrationInfo;)Lnet/minecraft/core/Holder$Reference;", at = @At("HEAD"), cancellable = true)
    private void phoenix$skipRepeatDummy(ResourceKey<T> key, T value, RegistrationInfo info, CallbackInfoReturnable<Holder.Reference<T>> cir) {
        ResourceLocation loc = key.location();
        // Only this one key is matched; every other registration passes through untouched.
        if (!loc.getNamespace().equals("supermartijn642corelib") || !loc.getPath().equals("dummy")) return;
        // The cast goes through Object because the mixin class is not a MappedRegistry at compile
        // time.
        MappedRegistry<T> self = (MappedRegistry<T>) (Object) this;
        // First Corelib dummy registers for real; any further one (told by the key being present) is skipped.
        if (self.containsKey(key)) {
            // The repeated value is dropped; the caller gets the holder from the first
            // registration.
            cir.setReturnValue(self.getHolder(key).orElseThrow());
        }
    }
}

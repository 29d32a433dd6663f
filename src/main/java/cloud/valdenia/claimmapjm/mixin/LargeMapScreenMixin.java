/*
 * Mixin that stops the FTB Chunks large map from opening by making the static openMap call return
 * false at once.
 */
package cloud.valdenia.claimmapjm.mixin;

import dev.ftb.mods.ftbchunks.client.gui.LargeMapScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LargeMapScreen.class)
public abstract class LargeMapScreenMixin {

    /**
     * 禁用 FTB Chunks 的大地图入口。
     * 拦截后任何此入口都会返回 false（未成功打开大地图）。
     */
    @Inject(method = "openMap", at = @At("HEAD"), cancellable = true)
    private static void claimmapjm$disableOpenMap(CallbackInfoReturnable<Boolean> cir) {
        // Runs at the head of every call, so none of the original opening logic is reached.
        cir.setReturnValue(false);
    }
}

/*
 * Mixin into the FTB Chunks client that switches off two waypoint features. One is the death
 * waypoint made when the player dies; the other is the pair of key bindings for adding a waypoint
 * and opening the waypoint manager. Both hooks inject at the head of the target method and can
 * cancel it before any of its body runs.
 */
package cloud.valdenia.claimmapjm.mixin;

import dev.architectury.event.EventResult;
import dev.ftb.mods.ftbchunks.client.FTBChunksClient;

import net.minecraft.client.Minecraft;
import net.minecraft.core.GlobalPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FTBChunksClient.class)
public abstract class FTBChunksClientMixin {

    /**
     * 拦截 FTB Chunks 的“自动创建死亡点”路径，避免玩家死亡时自动生成死亡路标。
     */
    @Inject(method = "handlePlayerDeath", at = @At("HEAD"), cancellable = true)
    private void claimmapjm$noDeathpoint(GlobalPos pos, int dimension, CallbackInfo ci) {
        // The cancel is unconditional, so the whole handler is skipped on every death.
        ci.cancel();
    }

    /**
     * 拦截新增路标与路标管理的快捷键。
     */
    @Inject(method = "keyPressed(Lnet/minecraft/client/Minecraft;IIII)Ldev/architectury/event/EventResult;", at = @At("HEAD"), cancellable = true)
    private void claimmapjm$noWaypointShortcuts(Minecraft mc, int keyCode, int scanCode, int action, int modifiers, CallbackInfoReturnable<EventResult> cir) {
        if (FTBChunksClient.doesKeybindMatch(FTBChunksClient.INSTANCE.addWaypointKey, keyCode, scanCode, modifiers)
                || FTBChunksClient.doesKeybindMatch(FTBChunksClient.INSTANCE.waypointManagerKey, keyCode, scanCode, modifiers)) {
            // Setting a return value cancels the method and returns an interrupting result, so FTB
            // Chunks' own handling of these two keys is skipped. Any other key falls through to
            // the original method.
            cir.setReturnValue(EventResult.interruptTrue());
        }
    }
}

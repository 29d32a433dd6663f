/*
 * Mixin on the vanilla chat-character check that lets the section sign through and leaves the
 * result for every other character to the original method.
 */
package cloud.valdenia.claimmapjm.mixin;

import net.minecraft.util.StringUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(StringUtil.class)
public abstract class StringUtilMixin {

    /**
     * §（U+00A7）是颜色控制字符，被原版拒绝。
     * 这里让 isAllowedChatCharacter 对 § 直接返回 true，使其能进入 EditBox。
     */
    @Inject(method = "isAllowedChatCharacter", at = @At("HEAD"), cancellable = true)
    private static void claimmapjm$allowSectionSign(char c, CallbackInfoReturnable<Boolean> cir) {
        // Only this one character is changed. For any other, no return value is set and the
        // original check runs.
        if (c == '\u00A7') {
            cir.setReturnValue(true);
        }
    }
}

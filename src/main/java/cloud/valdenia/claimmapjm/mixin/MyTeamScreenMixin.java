/*
 * Mixin into the FTB Teams team screen that calls ClaimNameGui.attach after the screen's own
 * widgets are added, so the name button is placed each time the widgets are built.
 */
package cloud.valdenia.claimmapjm.mixin;

import cloud.valdenia.claimmapjm.client.ClaimNameGui;

import dev.ftb.mods.ftbteams.client.gui.MyTeamScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 拦截 FTB Teams 的 MyTeamScreen.addWidgets，
 * 在 addWidgets 末尾挂上领地名称按钮。
 */
@Mixin(MyTeamScreen.class)
public abstract class MyTeamScreenMixin {

    @Inject(method = "addWidgets", at = @At("TAIL"))
    private void claimmapjm$addNameButton(CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a MyTeamScreen at
        // compile time. At runtime this is the screen instance.
        ClaimNameGui.attach((MyTeamScreen) (Object) this);
    }
}

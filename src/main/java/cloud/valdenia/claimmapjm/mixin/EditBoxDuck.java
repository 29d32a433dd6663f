/*
 * Mixin accessor interface: casting an EditBox to it reads that box's highlightPos field through
 * claimmapjm$getHighlightPos.
 */
package cloud.valdenia.claimmapjm.mixin;

import net.minecraft.client.gui.components.EditBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 读取 EditBox 的 highlightPos 字段的访问器。
 */
@Mixin(EditBox.class)
public interface EditBoxDuck {
    @Accessor("highlightPos")
    int claimmapjm$getHighlightPos();
}

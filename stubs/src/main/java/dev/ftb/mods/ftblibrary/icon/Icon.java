// Stand-in for FTB Library's Icon: a texture drawn into a rectangle.
package dev.ftb.mods.ftblibrary.icon;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class Icon {
    private final ResourceLocation texture;

    public Icon(ResourceLocation texture) {
        this.texture = texture;
    }

    public void draw(GuiGraphics graphics, int x, int y, int w, int h) {
        graphics.blit(texture, x, y, w, h);
    }
}

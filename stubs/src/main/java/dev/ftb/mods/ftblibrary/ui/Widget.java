// Stand-in for FTB Library's Widget: a positioned element of a panel.
package dev.ftb.mods.ftblibrary.ui;

import dev.ftb.mods.ftblibrary.ui.input.MouseButton;

import net.minecraft.client.gui.GuiGraphics;

public class Widget {
    protected final Panel parent;
    public int posX;
    public int posY;
    public int width;
    public int height;

    public Widget(Panel parent) {
        this.parent = parent;
    }

    public Widget setPosAndSize(int x, int y, int w, int h) {
        posX = x;
        posY = y;
        width = w;
        height = h;
        return this;
    }

    public boolean isMouseOver(int mouseX, int mouseY) {
        return mouseX >= posX && mouseY >= posY && mouseX < posX + width && mouseY < posY + height;
    }

    public boolean mousePressed(int mouseX, int mouseY, MouseButton button) {
        return false;
    }

    public void draw(GuiGraphics graphics, Theme theme, int x, int y, int w, int h) {
    }
}

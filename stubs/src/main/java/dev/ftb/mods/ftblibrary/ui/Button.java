// Stand-in for FTB Library's Button: a titled icon widget that is clicked.
package dev.ftb.mods.ftblibrary.ui;

import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftblibrary.ui.input.MouseButton;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Button extends Widget {
    protected final Component title;
    protected final Icon icon;

    public Button(Panel parent, Component title, Icon icon) {
        super(parent);
        this.title = title;
        this.icon = icon;
    }

    public Component getTitle() {
        return title;
    }

    public abstract void onClicked(MouseButton button);

    @Override
    public boolean mousePressed(int mouseX, int mouseY, MouseButton button) {
        if (!isMouseOver(mouseX, mouseY)) return false;
        onClicked(button);
        return true;
    }

    @Override
    public void draw(GuiGraphics graphics, Theme theme, int x, int y, int w, int h) {
        // Draws a fixed grey outline and ignores the theme, unlike FTB Library's themed button
        // background.
        graphics.renderOutline(x, y, w, h, 0xFF404040);
        icon.draw(graphics, x, y, w, h);
    }
}

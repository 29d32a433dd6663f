// Stand-in for FTB Library's Panel: a widget holding widgets, rebuilt by addWidgets.
package dev.ftb.mods.ftblibrary.ui;

import java.util.ArrayList;
import java.util.List;

import dev.ftb.mods.ftblibrary.ui.input.MouseButton;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public abstract class Panel extends Widget {
    public final List<Widget> widgets = new ArrayList<>();

    public Panel(Panel parent) {
        super(parent);
    }

    public abstract void addWidgets();

    public void add(Widget widget) {
        widgets.add(widget);
    }

    /**
     * Unlike FTB Library, alignWidgets is not called afterwards, so positions come from addWidgets
     * alone.
     */
    public void refreshWidgets() {
        widgets.clear();
        addWidgets();
    }

    @Override
    public boolean mousePressed(int mouseX, int mouseY, MouseButton button) {
        for (Widget w : widgets) {
            if (w.mousePressed(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    /** Draws each widget; the stand-in shows each button's hover text below it. */
    @Override
    public void draw(GuiGraphics graphics, Theme theme, int x, int y, int w, int h) {
        for (Widget widget : widgets) {
            widget.draw(graphics, theme, widget.posX, widget.posY, widget.width, widget.height);
            if (widget instanceof Button b) {
                graphics.renderTooltip(Minecraft.getInstance().font, b.getTitle(), widget.posX, widget.posY + widget.height);
            }
        }
    }
}

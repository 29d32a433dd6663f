// Stand-in for FTB Library's ScreenWrapper: the game screen that shows a BaseScreen and passes it clicks.
package dev.ftb.mods.ftblibrary.ui;

import dev.ftb.mods.ftblibrary.ui.input.MouseButton;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public class ScreenWrapper extends Screen {
    private final BaseScreen gui;

    public ScreenWrapper(BaseScreen gui) {
        super(gui.getTitle());
        this.gui = gui;
    }

    public BaseScreen getGui() {
        return gui;
    }

    @Override
    protected void init() {
        gui.setPosAndSize(0, 0, width, height);
        gui.refreshWidgets();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        gui.draw(graphics, Theme.DEFAULT, 0, 0, width, height);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Any button but 0, middle too, becomes RIGHT; FTB Library keeps middle and side buttons
        // apart.
        return gui.mousePressed((int) mouseX, (int) mouseY, button == 0 ? MouseButton.LEFT : MouseButton.RIGHT);
    }
}

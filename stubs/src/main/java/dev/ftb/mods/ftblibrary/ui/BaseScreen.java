// Stand-in for FTB Library's BaseScreen: a panel shown as a game screen.
package dev.ftb.mods.ftblibrary.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public abstract class BaseScreen extends Panel {
    private final Component title;

    public BaseScreen(Component title) {
        super(null);
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public void openGui() {
        Minecraft.getInstance().setScreen(new ScreenWrapper(this));
    }
}

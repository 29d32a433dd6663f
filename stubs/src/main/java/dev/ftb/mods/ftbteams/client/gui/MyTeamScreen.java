// Stand-in for FTB Teams' My Team screen.
package dev.ftb.mods.ftbteams.client.gui;

import dev.ftb.mods.ftblibrary.icon.Icons;
import dev.ftb.mods.ftblibrary.ui.BaseScreen;
import dev.ftb.mods.ftblibrary.ui.SimpleButton;

import net.minecraft.network.chat.Component;

public class MyTeamScreen extends BaseScreen {
    public MyTeamScreen() {
        super(Component.literal("My Team"));
    }

    @Override
    public void addWidgets() {
        add(new SimpleButton(this, Component.literal("Settings"), Icons.SETTINGS, (w, b) -> System.out.println("[client] team settings"))
                .setPosAndSize(3, 3, 16, 16));
    }
}

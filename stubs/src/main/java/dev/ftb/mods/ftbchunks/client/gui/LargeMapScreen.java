// Stand-in for FTB Chunks' large map screen.
package dev.ftb.mods.ftbchunks.client.gui;

import dev.ftb.mods.ftblibrary.ui.BaseScreen;

import net.minecraft.network.chat.Component;

public class LargeMapScreen extends BaseScreen {
    public LargeMapScreen() {
        super(Component.literal("FTB Chunks Large Map"));
    }

    public static boolean openMap() {
        new LargeMapScreen().openGui();
        return true;
    }

    /**
     * Empty here; FTB Chunks' map adds widgets.
     */
    @Override
    public void addWidgets() {
    }
}

// Stand-in for FTB Library's SimpleButton: a button that calls back when clicked.
package dev.ftb.mods.ftblibrary.ui;

import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftblibrary.ui.input.MouseButton;

import net.minecraft.network.chat.Component;

public class SimpleButton extends Button {
    private final Callback callback;

    public SimpleButton(Panel parent, Component title, Icon icon, Callback callback) {
        super(parent, title, icon);
        this.callback = callback;
    }

    @Override
    public void onClicked(MouseButton button) {
        // Calls back with no click sound, unlike FTB Library's SimpleButton, which plays one
        // first.
        callback.onClicked(this, button);
    }

    @FunctionalInterface
    public interface Callback {
        void onClicked(SimpleButton widget, MouseButton button);
    }
}

// Stand-in for the game window: a fixed 1920x1080 window at GUI scale 2.
package com.mojang.blaze3d.platform;

public class Window {
    public int getScreenWidth() {
        return 1920;
    }

    public int getGuiScaledWidth() {
        return 960;
    }

    public int getGuiScaledHeight() {
        return 540;
    }
}

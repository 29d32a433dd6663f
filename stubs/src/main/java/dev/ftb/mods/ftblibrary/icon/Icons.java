// Stand-in for FTB Library's Icons.
package dev.ftb.mods.ftblibrary.icon;

import net.minecraft.resources.ResourceLocation;

public final class Icons {
    public static final Icon MAP = new Icon(ResourceLocation.parse("ftblibrary:textures/icons/map.png"));
    public static final Icon FEATHER = new Icon(ResourceLocation.parse("ftblibrary:textures/icons/feather.png"));
    public static final Icon SETTINGS = new Icon(ResourceLocation.parse("ftblibrary:textures/icons/settings.png"));

    private Icons() {
    }
}

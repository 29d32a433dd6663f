// Stand-in for FTB Library's Theme: the default look only.
package dev.ftb.mods.ftblibrary.ui;

public class Theme {
    public static final Theme DEFAULT = new Theme();
}

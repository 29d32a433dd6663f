// Stand-in for Minecraft's Font: every visible character is 6 pixels wide, § codes take none.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00A7') i++;
            else n++;
        }
        return n * 6;
    }
}

// Stand-in for Minecraft's StringUtil: the chat character check the text boxes use.
package net.minecraft.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isAllowedChatCharacter(char c) {
        return c != '\u00A7' && c >= ' ' && c != 127;
    }
}

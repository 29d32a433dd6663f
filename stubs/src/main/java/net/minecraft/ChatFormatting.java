// Stand-in for Minecraft's ChatFormatting: only stripping § codes.
package net.minecraft;

public final class ChatFormatting {
    private ChatFormatting() {
    }

    public static String stripFormatting(String text) {
        return text == null ? null : text.replaceAll("(?i)\u00A7[0-9a-fk-or]", "");
    }
}

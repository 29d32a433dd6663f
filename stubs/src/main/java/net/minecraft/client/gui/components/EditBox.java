// Stand-in for Minecraft's EditBox: text, cursor and selection anchor (highlightPos).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringUtil;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int highlightPos;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        highlightPos = cursorPos;
    }

    public String getValue() {
        return value;
    }

    public void setCursorPosition(int pos) {
        cursorPos = Math.max(0, Math.min(pos, value.length()));
    }

    public int getCursorPosition() {
        return cursorPos;
    }

    public void setHighlightPos(int pos) {
        highlightPos = Math.max(0, Math.min(pos, value.length()));
    }

    /** Replaces the selection (or inserts at the cursor) with as much of the text as fits. */
    public void insertText(String text) {
        int a = Math.min(cursorPos, highlightPos);
        int b = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (b - a);
        if (text.length() > room) text = text.substring(0, room);
        // No filtering of disallowed characters happens here, unlike the game, so inserted text
        // goes in as given.
        value = value.substring(0, a) + text + value.substring(b);
        cursorPos = a + text.length();
        highlightPos = cursorPos;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Unlike the game's EditBox, the typed character is taken whether or not the box is
        // focused or editable.
        if (!StringUtil.isAllowedChatCharacter(c)) return false;
        insertText(Character.toString(c));
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.renderOutline(x, y, width, height, 0xFFA0A0A0);
        graphics.drawString(font, value, x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }
}

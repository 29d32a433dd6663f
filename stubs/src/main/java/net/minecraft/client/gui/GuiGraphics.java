// Stand-in for Minecraft's GuiGraphics: records each draw with its screen position.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike the game's GuiGraphics, nothing is drawn: each call only appends a line to draws, with
 * its position mapped through the pose, and the drop shadow flag is ignored.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<String> draws = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        draws.add("fill " + at(x1, y1) + " to " + at(x2, y2) + String.format(" #%08X", color));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        draws.add("outline " + at(x, y) + " " + width + "x" + height + String.format(" #%08X", color));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        draws.add("text \"" + text + "\" at " + at(x, y) + String.format(" scale %.2f #%06X", pose.scaleX(), color & 0xFFFFFF));
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        drawString(font, s, x - font.width(s) / 2, y, color);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height) {
        draws.add("icon " + texture + " at " + at(x, y) + " " + width + "x" + height);
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        draws.add("tooltip \"" + text.getString() + "\" at " + at(x, y));
    }

    private String at(int x, int y) {
        return String.format("%.1f,%.1f", pose.screenX(x), pose.screenY(y));
    }
}

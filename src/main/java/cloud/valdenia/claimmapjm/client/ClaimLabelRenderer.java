/*
 * Draws claim names and subtitles on JourneyMap's fullscreen map. onFullscreenRender reads the
 * shape list from ClientLabelState and builds one Ctx per frame, mapping world block coordinates
 * to logical GUI pixels around the map centre. It then calls drawText for each shape in the
 * displayed dimension. drawText culls centres far off-screen, sizes the text from the claim's
 * width and the zoom, and draws the title and the smaller subtitle centred on the claim through a
 * scaled PoseStack. No state is kept between frames.
 */
package cloud.valdenia.claimmapjm.client;

import cloud.valdenia.claimmapjm.overlay.ClaimShape;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.geom.Rectangle2D;

import journeymap.api.v2.client.event.FullscreenRenderEvent;
import journeymap.api.v2.client.fullscreen.IFullscreen;
import journeymap.api.v2.client.util.UIState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * 领地名称 + 副标题 文字渲染：把 {@link ClientLabelState} 中的 {@link ClaimShape} 列表
 * 画在 JourneyMap 全屏地图上对应领地中心处（名称大、副标题小）。
 */
public final class ClaimLabelRenderer {

    /** 字号比例：文字像素高 ≈ 领地世界宽度 × 块像素 × 此比例。 */
    private static final float TEXT_TO_WIDTH = 0.10f;
    /** 单行文字像素上限。 */
    private static final float TEXT_MAX_PX = 64.0f;
    /** 中心距屏幕边缘此像素内才画。 */
    private static final float CULL_MARGIN = 128.0f;

    /**
     * Holds only static methods and is never instantiated.
     */
    private ClaimLabelRenderer() {
    }

    /** 在 JM 全屏地图渲染事件上画领地文字。 */
    public static void onFullscreenRender(FullscreenRenderEvent event) {
        // 无标签时直接返回，连 getFullscreen 都不调
        var shapes = ClientLabelState.get();
        // A null or empty list skips the frame without touching the fullscreen object.
        if (shapes == null || shapes.isEmpty()) return;
        IFullscreen fs = event.getFullscreen();
        UIState s = fs.getUiState();
        // An inactive UI or a non-positive block size ends the pass before any drawing.
        if (s == null || !s.active || s.blockSize <= 0) return;
        Minecraft mc = fs.getMinecraft();
        // One transform is built per frame and shared by all shapes.
        Ctx ctx = Ctx.fullscreen(s, fs, mc);
        for (ClaimShape shape : shapes) {
            // Shapes from other dimensions are skipped.
            if (!dimMatches(shape, s)) continue;
            drawText(event.getGraphics(), mc.font, shape, ctx);
        }
    }

    /** 当前 JM UI 的维度是否等于 shape 的维度。 */
    private static boolean dimMatches(ClaimShape shape, UIState s) {
        // Namespace and path are compared separately against the shape's stored parts; a null UI
        // dimension matches nothing.
        return s.dimension != null
                && shape.dimNamespace().equals(s.dimension.location().getNamespace())
                && shape.dimPath().equals(s.dimension.location().getPath());
    }

    /** 世界块坐标 → 逻辑 GUI 像素的坐标变换。 */
    private static final class Ctx {
        /**
         * The bounds span the whole scaled window with its origin at 0,0; cxPx and cyPx are its
         * centre; blockSize is logical pixels per block; cbX and cbZ are the world block shown at
         * that centre.
         */
        final Rectangle2D.Double bounds;  // 逻辑 GUI 像素
        final double cxPx, cyPx;          // 中心像素
        final double blockSize;           // 逻辑 GUI 像素/块
        final double cbX, cbZ;            // 中心世界块坐标

        private Ctx(Rectangle2D.Double b, double cx, double cy, double bs, double cbX, double cbZ) {
            this.bounds = b; this.cxPx = cx; this.cyPx = cy; this.blockSize = bs; this.cbX = cbX; this.cbZ = cbZ;
        }

        /** 物理像素 → 逻辑 GUI 像素的比例。 */
        private static double logicalScale(Minecraft mc) {
            // Physical pixels to GUI pixels, e.g. a 1920-pixel-wide window at GUI width 960 gives
            // 0.5.
            double s = mc.getWindow().getScreenWidth();
            // A zero screen width falls back to a scale of 1, avoiding division by zero.
            return s > 0 ? mc.getWindow().getGuiScaledWidth() / s : 1.0;
        }

        static Ctx fullscreen(UIState s, IFullscreen fs, Minecraft mc) {
            double scale = logicalScale(mc);
            Rectangle2D.Double b = new Rectangle2D.Double(0, 0,
                    mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
            // JourneyMap's block size is converted to logical pixels, e.g. 4 physical pixels per
            // block at scale 0.5 becomes 2.
            return new Ctx(b, b.getCenterX(), b.getCenterY(), s.blockSize * scale,
                    fs.getCenterBlockX(true), fs.getCenterBlockZ(true));
        }

        /**
         * Example: centre pixel 480, centre block 100, world X 110 and 2 pixels per block give 480
         * + 10 * 2 = 500.
         */
        double sx(double worldX) { return cxPx + (worldX - cbX) * blockSize; }

        double sy(double worldZ) { return cyPx + (worldZ - cbZ) * blockSize; }
    }

    /**
     * 画领地名（大）+ 副标题（小），以领地中心为基准竖排堆叠，用 {@link PoseStack} 缩放绘制。
     */
    private static void drawText(GuiGraphics g, Font font, ClaimShape shape, Ctx ctx) {
        // Only the title is forced bold; the subtitle keeps its own codes.
        String title = forceBold(shape.text());
        String sub   = shape.subtitle();
        boolean hasTitle = title != null && !title.isEmpty();
        boolean hasSub   = sub != null && !sub.isEmpty();
        if (!hasTitle && !hasSub) return;

        double sx = ctx.sx(shape.centerX());
        double sy = ctx.sy(shape.centerZ());
        // Centres up to 128 pixels outside the window are still drawn, so text for claims just
        // off-screen can still reach into view.
        if (sx < ctx.bounds.getMinX() - CULL_MARGIN || sx > ctx.bounds.getMaxX() + CULL_MARGIN
                || sy < ctx.bounds.getMinY() - CULL_MARGIN || sy > ctx.bounds.getMaxY() + CULL_MARGIN) return;

        // 主字号随领地宽度与地图缩放变化，夹在 [1, TEXT_MAX_PX]
        float targetPx = (float) (shape.worldWidth() * ctx.blockSize * TEXT_TO_WIDTH);
        // Example: a 48-block-wide claim at 2 pixels per block gives 48 * 2 * 0.1 = 9.6 pixels,
        // inside the clamp.
        targetPx = Math.max(1f, Math.min(TEXT_MAX_PX, targetPx));

        // With a 9-pixel line height, 9.6 pixels gives a title scale of about 1.067; the subtitle
        // is three quarters of that.
        float mainScale = targetPx / font.lineHeight;
        float subScale = mainScale * 0.75f;
        // The alpha is always forced opaque, whatever the top byte of textColor holds.
        int argb = 0xFF000000 | (shape.textColor() & 0xFFFFFF);

        float titleH = font.lineHeight * mainScale;
        float subH   = hasSub ? font.lineHeight * subScale : 0f;
        float gap    = hasSub ? font.lineHeight * mainScale * 0.3f : 0f;
        // 有副标题时标题上移、副标题下移，两行整体以中心对称
        float titleCyOffset = hasSub ? -(subH + gap) / 2f : 0f;
        // Example at scale 1 with line height 9: titleH 9, subH 6.75, gap 2.7 give offsets -4.725
        // and +5.85. The centres then sit 10.575 apart, which is half of each line plus the gap.
        // subCyOffset is only used when a subtitle exists.
        float subCyOffset = (titleH + gap) / 2f;

        PoseStack pose = g.pose();
        if (hasTitle) {
            int w = font.width(title);
            pose.pushPose();
            // Translating before scaling puts the local origin at the target centre, so the
            // offsets below are in unscaled font pixels.
            pose.translate((float) sx, (float) (sy + titleCyOffset), 0);
            pose.scale(mainScale, mainScale, 1f);
            // Offsetting by half the width and half the line height centres the string on the
            // origin; the final true adds a drop shadow.
            g.drawString(font, title, Math.round(-w / 2f), Math.round(-font.lineHeight / 2f), argb, true);
            // Popping restores the pose, so the next shape starts from an untouched transform.
            pose.popPose();
        }
        if (hasSub) {
            int w = font.width(sub);
            pose.pushPose();
            pose.translate((float) sx, (float) (sy + subCyOffset), 0);
            pose.scale(subScale, subScale, 1f);
            g.drawString(font, sub, Math.round(-w / 2f), Math.round(-font.lineHeight / 2f), argb, true);
            pose.popPose();
        }
    }

    /**
     * 在开头加 §l，并把每个 §r 替换为 §r§l，使整段文字保持粗体。
     */
    private static String forceBold(String text) {
        // Null or empty text is returned as is, which drawText then treats as no title.
        if (text == null || text.isEmpty()) return text;
        // Example: "a§rb" becomes "§la§r§lb", so bold resumes after every reset.
        return "§l" + text.replace("§r", "§r§l");
    }
}

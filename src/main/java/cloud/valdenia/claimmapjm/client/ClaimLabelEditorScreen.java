/*
 * A modal editor for one label string that may contain § format codes. It has a text box, 16
 * colour swatches, three format buttons, and Done and Cancel. Clicking a swatch or format button
 * goes through applyCode, which wraps the current selection or inserts at the cursor. applyCode
 * drops the edit if FormatCodeUtil.countVisible of the result exceeds maxVisible. Done hands the
 * trimmed text to onConfirm and then closes; every close path, Escape included, runs only onExit,
 * so the caller decides which screen follows. init computes the panel origin (left, top), which
 * render and the click hit-tests reuse, so init must run before either.
 */
package cloud.valdenia.claimmapjm.client;

import cloud.valdenia.claimmapjm.mixin.EditBoxDuck;
import cloud.valdenia.claimmapjm.util.FormatCodeUtil;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * 领地名 / 描述的编辑画布：
 * <ul>
 *   <li>一个输入框，原版光标高亮即选区</li>
 *   <li>16 色 swatch：点色块在光标处（有选区则包裹选区）插入该色代码</li>
 *   <li>3 个格式按钮插入 §l/§o/§r</li>
 *   <li>插入后可见字符数超出 maxVisible 则不生效</li>
 * </ul>
 */
public final class ClaimLabelEditorScreen extends Screen {

    /** 原版 16 色代码与 RGB（点 swatch 时在光标处插入 §X）。 */
    private static final char[] COLOR_CODES = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Index-matched with COLOR_CODES; render reads both arrays by the same index, so both must
     * keep 16 entries in the same order.
     */
    private static final int[] COLOR_RGB = {
            0x000000, 0x0000AA, 0x00AA00, 0x00AAAA,
            0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF,
            0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF
    };

    /** 加粗 / 斜体 / 重置格式按钮插入的代码。 */
    private static final char[] FORMAT_CODES = {'l', 'o', 'r'};
    /**
     * The first two labels carry their own § codes so the buttons show bold and italic; order must
     * match FORMAT_CODES.
     */
    private static final String[] FORMAT_LABELS = {"§lB", "§oI", "清"};

    /**
     * Every other coordinate on the screen is an offset from the panel origin (left, top), which
     * is derived from these sizes.
     */
    private static final int PANEL_W = 340;
    private static final int PANEL_H = 196;
    /**
     * Swatch and format squares are SW pixels wide with GAP between them, giving a 20-pixel step
     * per cell.
     */
    private static final int SW = 16;
    private static final int GAP = 4;

    /**
     * A null initial value becomes the empty string, so later substring and length calls never see
     * null.
     */
    private final String initialValue;
    /** 可见字符上限：名称 16 / 描述 8。 */
    private final int maxVisible;
    /**
     * onConfirm runs only on Done; onExit runs on every close.
     */
    private final Consumer<String> onConfirm;
    private final Runnable onExit;

    private EditBox box;
    private int left;
    private int top;

    public ClaimLabelEditorScreen(Component title, String initial, int maxVisible,
                                  Consumer<String> onConfirm, Runnable onExit) {
        super(title);
        this.initialValue = initial == null ? "" : initial;
        this.maxVisible = maxVisible;
        this.onConfirm = onConfirm;
        this.onExit = onExit;
    }

    @Override
    protected void init() {
        // Centres the panel; on a window smaller than the panel, left or top goes negative and the
        // panel is clipped.
        left = (this.width - PANEL_W) / 2;
        top = (this.height - PANEL_H) / 2;

        box = new EditBox(this.font, left + 10, top + 30, PANEL_W - 20, 20, Component.empty());
        // This 200-character cap counts § codes too; text typed directly is not checked against
        // maxVisible, only code insertions are.
        box.setMaxLength(200);
        box.setValue(initialValue);
        // Places the cursor after the existing text so insertions append by default.
        box.setCursorPosition(initialValue.length());
        addRenderableWidget(box);
        // Focusing the box sends keystrokes to it without a first click.
        setFocused(box);

        // Both buttons sit 30 pixels above the panel bottom, 100 wide, with 20 pixels between them
        // around the panel's horizontal centre.
        int btnY = top + PANEL_H - 30;
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> confirm())
                .bounds(left + PANEL_W / 2 - 100 - 10, btnY, 100, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                .bounds(left + PANEL_W / 2 + 10, btnY, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        g.drawCenteredString(this.font, this.title, this.width / 2, top + 10, 0xFFFFFF);

        g.drawString(this.font, "拖选文字后点色块上色；直接点击则在光标处插入代码",
                left + 10, top + 54, 0xFF8A8A9A);

        for (int i = 0; i < COLOR_CODES.length; i++) {
            int[] r = swatchRect(i);
            // COLOR_RGB has no alpha, so OR-ing in 0xFF000000 makes each swatch opaque, e.g.
            // 0x0000AA becomes 0xFF0000AA.
            g.fill(r[0], r[1], r[0] + SW, r[1] + SW, 0xFF000000 | COLOR_RGB[i]);
            g.renderOutline(r[0], r[1], SW, SW, 0xFFCCCCCC);
        }

        for (int i = 0; i < FORMAT_CODES.length; i++) {
            int[] r = formatRect(i);
            g.fill(r[0], r[1], r[0] + SW, r[1] + SW, 0xFF2A2A38);
            g.renderOutline(r[0], r[1], SW, SW, 0xFF8888AA);
            // The label is inset 4 pixels inside the 16-pixel square.
            g.drawString(this.font, FORMAT_LABELS[i], r[0] + 4, r[1] + 4, 0xFFFFFF);
        }

        g.drawString(this.font, "预览：", left + 10, top + 138, 0xFF8A8A9A);
        // The raw value is drawn, so the font applies its § codes and the preview shows the actual
        // colours and styles.
        g.drawString(this.font, box.getValue(), left + 48, top + 138, 0xFFFFFF);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        // The panel is filled after the vanilla background and before the widgets, so it sits
        // behind them.
        g.fill(left, top, left + PANEL_W, top + PANEL_H, 0xE8101018);
        g.renderOutline(left, top, PANEL_W, PANEL_H, 0xFF3A3A4A);
    }

    /**
     * Eight swatches per row, e.g. i = 10 gives row 1 and column 2, at (left + 50, top + 92); the
     * two rows sit at top + 72 and top + 92, one step above the format row.
     */
    private int[] swatchRect(int i) {
        int row = i / 8;
        int col = i % 8;
        return new int[]{left + 10 + col * (SW + GAP), top + 72 + row * (SW + GAP)};
    }

    /**
     * The format buttons form a single row at top + 112, using the same horizontal step as the
     * swatches.
     */
    private int[] formatRect(int i) {
        return new int[]{left + 10 + i * (SW + GAP), top + 112};
    }

    /**
     * 把颜色/格式代码插入 EditBox。
     * <ul>
     *   <li>有选区（拖选高亮）→ 用 code 包裹选区：{@code code + 选中 + §r}</li>
     *   <li>无选区 → 光标处插入 {@code code}</li>
     * </ul>
     * 插入后可见字符数超出 maxVisible 则放弃。
     */
    private void applyCode(String code) {
        String s = box.getValue();
        int cursor = box.getCursorPosition();
        // The highlight position is the other end of the selection, read through the mixin
        // accessor; it equals the cursor when nothing is selected.
        int anchor = ((EditBoxDuck) box).claimmapjm$getHighlightPos();
        int a = Math.min(cursor, anchor);
        int b = Math.max(cursor, anchor);
        String next;
        int newCursor;
        if (a < b) {
            // Example: "abcd" with selection 1 to 3 and code "§c" gives "a§cbc§rd"; the trailing
            // §r stops the colour from running past the selection.
            next = s.substring(0, a) + code + s.substring(a, b) + "§r" + s.substring(b);
            // The new cursor lands just after the inserted §r: in the example above, 3 + 2 + 2 =
            // 7.
            newCursor = b + code.length() + 2;
        } else {
            next = s.substring(0, cursor) + code + s.substring(cursor);
            newCursor = cursor + code.length();
        }

        // A rejected edit leaves the box's text, cursor and selection unchanged.
        if (FormatCodeUtil.countVisible(next) > maxVisible) {
            return;
        }
        box.setValue(next);
        box.setCursorPosition(newCursor);
        // Setting the highlight equal to the cursor clears the selection after an insertion.
        box.setHighlightPos(newCursor);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int btn) {
        // Widgets get the click first, so clicks on the box or the buttons never reach the swatch
        // tests.
        if (super.mouseClicked(mx, my, btn)) return true;

        // Only the left mouse button triggers swatches and format buttons.
        if (btn == 0) {
            for (int i = 0; i < COLOR_CODES.length; i++) {
                int[] r = swatchRect(i);
                // The bounds are half-open, so a click on the right or bottom edge belongs to the
                // gap, not the square.
                if (mx >= r[0] && mx < r[0] + SW && my >= r[1] && my < r[1] + SW) {
                    applyCode("§" + COLOR_CODES[i]);
                    return true;
                }
            }
            for (int i = 0; i < FORMAT_CODES.length; i++) {
                int[] r = formatRect(i);
                if (mx >= r[0] && mx < r[0] + SW && my >= r[1] && my < r[1] + SW) {
                    applyCode("§" + FORMAT_CODES[i]);
                    return true;
                }
            }
        }
        return false;
    }

    private void confirm() {
        // Leading and trailing spaces are removed before the value reaches the caller; inner
        // spaces and codes are kept.
        onConfirm.accept(box.getValue().trim());
        onClose();
    }

    @Override
    public void onClose() {
        // super.onClose is not called, so actually leaving this screen is entirely up to onExit.
        onExit.run();
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps a single-player world running while the editor is open.
        return false;
    }
}

/*
 * Adds two icon buttons to the FTB Teams screen for the player's own team, one for the claim name
 * and one for the description. Each opens ClaimLabelEditorScreen seeded with the team's stored
 * extra-data value for one key and the matching visible-character limit. On Done, send clamps the
 * edited value with FormatCodeUtil.clampVisible and sends a SetClaimNamePayload in which only that
 * field is set and the other is null. On any exit the editor reopens the team screen through
 * openGui.
 */
package cloud.valdenia.claimmapjm.client;

import cloud.valdenia.claimmapjm.ClaimMapConstants;
import cloud.valdenia.claimmapjm.net.SetClaimNamePayload;
import cloud.valdenia.claimmapjm.util.FormatCodeUtil;

import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftblibrary.icon.Icons;
import dev.ftb.mods.ftblibrary.ui.SimpleButton;
import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.client.gui.MyTeamScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

/**
 * FTB Teams「我的团队」界面顶栏新增两个按钮：编辑领地名（{@code claimmapjm.name_button}）
 * 与编辑领地描述（{@code claimmapjm.desc_button}）。
 * <p>
 * 点击打开 {@link ClaimLabelEditorScreen}，确认后经 {@link SetClaimNamePayload} 发给服务端。
 */
public final class ClaimNameGui {

    /**
     * Both buttons are 16-pixel squares placed on the screen's top bar.
     */
    private static final int BTN = 16;
    /** 顶栏坐标：名称 x=78、描述 x=96。 */
    private static final int POS_X = 78;
    private static final int POS_Y = 3;

    private ClaimNameGui() {
    }

    /** 在「我的团队」界面附加两个编辑按钮。 */
    public static void attach(MyTeamScreen screen) {
        addButton(screen, Component.translatable("claimmapjm.name_button"), Icons.MAP, POS_X,
                () -> openNameEditor(screen));
        // The description button sits 18 pixels right of the name button: a 16-pixel width plus a
        // 2-pixel gap.
        addButton(screen, Component.translatable("claimmapjm.desc_button"), Icons.FEATHER, POS_X + 18,
                () -> openDescEditor(screen));
    }

    private static void addButton(MyTeamScreen screen, Component tooltip, Icon icon, int x, Runnable onClick) {
        // 匿名子类重写 draw()，只把 icon 绘到按钮区域
        SimpleButton btn = new SimpleButton(screen, tooltip, icon, (w, mb) -> onClick.run()) {
            @Override
            public void draw(GuiGraphics graphics, Theme theme, int x, int y, int w, int h) {
                // Only the icon is drawn, with no themed button background behind it.
                this.icon.draw(graphics, x, y, w, h);
            }
        };
        btn.setPosAndSize(x, POS_Y, BTN, BTN);
        screen.add(btn);
    }

    private static void openNameEditor(MyTeamScreen screen) {
        // selfTeam may return null; extra then yields an empty starting value.
        Team team = FTBTeamsAPI.api().getClientManager().selfTeam();
        String current = extra(team, ClaimMapConstants.EXTRA_CLAIM_NAME);
        Minecraft.getInstance().setScreen(new ClaimLabelEditorScreen(
                Component.translatable("claimmapjm.name_title"),
                current, ClaimMapConstants.MAX_NAME_LENGTH,
                v -> send(v, null), screen::openGui));
    }

    private static void openDescEditor(MyTeamScreen screen) {
        Team team = FTBTeamsAPI.api().getClientManager().selfTeam();
        String current = extra(team, ClaimMapConstants.EXTRA_CLAIM_DESC);
        Minecraft.getInstance().setScreen(new ClaimLabelEditorScreen(
                Component.translatable("claimmapjm.desc_title"),
                current, ClaimMapConstants.MAX_DESC_LENGTH,
                v -> send(null, v), screen::openGui));
    }

    private static String extra(Team team, String key) {
        // A missing team, missing extra data or missing key all give "", which opens the editor
        // blank.
        return team != null && team.getExtraData() != null && team.getExtraData().contains(key)
                ? team.getExtraData().getString(key) : "";
    }

    /** 非 null 的值夹到可见上限后发送；null 原样传出。 */
    static void send(String name, String desc) {
        // With no connection, nothing is sent and the edit is dropped without notice.
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        if (conn != null) {
            conn.send(new SetClaimNamePayload(
                    name == null ? null : FormatCodeUtil.clampVisible(name, ClaimMapConstants.MAX_NAME_LENGTH),
                    desc == null ? null : FormatCodeUtil.clampVisible(desc, ClaimMapConstants.MAX_DESC_LENGTH)));
        }
    }
}

/*
 * Turns a rename request into a ClaimNameManager.updateLabel call keyed by the sender's UUID, then
 * reports the outcome to that player as chat messages, one per field touched on success or a
 * single error line otherwise.
 */
package cloud.valdenia.claimmapjm.net;

import cloud.valdenia.claimmapjm.command.ClaimNameManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * 服务器端：处理命名 Payload，复用 ClaimNameManager 做权限+持久化，并把结果以聊天消息反馈给玩家。
 */
public final class ServerClaimNameHandler {
    private ServerClaimNameHandler() {}

    public static void handle(ServerPlayer player, String rawName, String rawDesc) {
        // Permission checks, validation and persistence all happen inside updateLabel; this method
        // only maps the returned status to feedback.
        var result = ClaimNameManager.updateLabel(player.getUUID(), rawName, rawDesc);
        switch (result) {
            case OK -> {
                // A null field was not part of the request and gets no message; an empty string
                // means that field was cleared.
                if (rawName != null) {
                    if (rawName.isEmpty()) {
                        player.displayClientMessage(Component.literal("已清除自定义领地名称，将恢复显示队伍名。"), false);
                    } else {
                        // Echoes the trimmed request text, not a value read back from
                        // ClaimNameManager.
                        player.displayClientMessage(Component.literal("领地已命名为：" + rawName.trim()), false);
                    }
                }
                if (rawDesc != null) {
                    if (rawDesc.isEmpty()) {
                        player.displayClientMessage(Component.literal("已清除领地描述。"), false);
                    } else {
                        player.displayClientMessage(Component.literal("已设置领地描述：" + rawDesc.trim()), false);
                    }
                }
            }
            case NOT_LOADED -> player.displayClientMessage(Component.literal("队伍系统尚未加载完成。"), false);
            case NO_TEAM -> player.displayClientMessage(Component.literal("未找到你的队伍。"), false);
            case NOT_OFFICER -> player.displayClientMessage(Component.literal("只有队长或官员可以命名领地。"), false);
            case EMPTY -> player.displayClientMessage(Component.literal("领地名称不能为空。"), false);
            // The limits in this message are fixed text; the check that produced TOO_LONG is done
            // by updateLabel.
            case TOO_LONG -> player.displayClientMessage(Component.literal("领地名称最多 16 个可见字符、描述最多 8 个可见字符。"), false);
            // Any other status is ignored and the player gets no feedback.
            default -> {
            }
        }
    }
}

package cloud.valdenia.claimmapjm.net;

import cloud.valdenia.claimmapjm.overlay.ClaimShape;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * 服务端工具：把"该玩家当前看得到的领地清单"打包发给客户端。
 *
 * <p>{@link cloud.valdenia.claimmapjm.overlay.ClaimOverlaySyncer}
 * 在构筑服务端绘制集合的同时已经产出了 {@link ClaimShape} 列表，直接交给本类发送出去即可。</p>
 *
 * <p>本类只是一层薄包装（封装 {@code ServerPlayer#connection.send}），让发送方代码更易读。</p>
 */
public final class ClaimLabelsSender {
    private ClaimLabelsSender() {}

    /**
     * 把给定 shape 集合作为全量快照发给一位玩家。
     *
     * @param player 目标玩家
     * @param shapes 该玩家视角下可见的领地快照；空列表表示清掉客户端现有图层
     */
    public static void send(ServerPlayer player, List<ClaimShape> shapes) {
        // The list is wrapped without a copy here, so callers must not change it after this call.
        player.connection.send(new ClaimLabelsPayload(shapes));
    }
}

/*
 * Carries a complete replace-all snapshot of claim shapes from server to client as a custom
 * payload with a hand-written codec. encode and decode walk the same field order, one ClaimShape
 * at a time. Each ring is written as a vertex count followed by alternating x and z ints, and
 * every string is bounded by a fixed maximum length. decode rebuilds the list as new ClaimShape
 * records, which ClaimNetworking hands to the client label state.
 */
package cloud.valdenia.claimmapjm.net;

import cloud.valdenia.claimmapjm.ClaimMapConstants;
import cloud.valdenia.claimmapjm.overlay.ClaimShape;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * 服务端 → 客户端：把<strong>整份当前在线玩家可见</strong>的领地清单（与服务端 overlayApi 绘制的集合同源）壳状形状 + 文字 + 世界宽度全部下发。
 *
 * <p>载荷是一份完整 replace-all 快照。每次 {@link cloud.valdenia.claimmapjm.overlay.ClaimOverlaySyncBus}
 * 触发（世界/队伍变更、玩家刚登录）都重新构造一份并发回本人，客户端用其重建私有渲染状态。</p>
 *
 * @param shapes 形状快照，可为空（表示本人在所有维度里都看不到任何领地）
 */
public record ClaimLabelsPayload(List<ClaimShape> shapes) implements CustomPacketPayload {
    /**
     * Channel id under the mod namespace; ClaimNetworking registers it with STREAM_CODEC for the
     * server-to-client direction.
     */
    public static final Type<ClaimLabelsPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(ClaimMapConstants.MOD_ID, "claim_labels")
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Delegates to the static encode and decode, so those two methods remain the single definition
     * of the wire format.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClaimLabelsPayload> STREAM_CODEC =
            StreamCodec.of((buf, payload) -> ClaimLabelsPayload.encode(payload, buf), buf -> ClaimLabelsPayload.decode(buf));

    /**
     * 手写 codec。
     *
     * <pre>
     * 格式：
     *   VarInt shapeCount
     *   shapes * ClaimShape(
     *       UTF(64) dimNamespace,
     *       UTF(128) dimPath,
     *       INT strokeColor,
     *       VarInt ringCount,
     *       rings * (
     *         VarInt vertexCount,
     *         (vertexCount * 2) * INT  // x,z 交替
     *       ),
     *       DOUBLE centerX,
     *       DOUBLE centerZ,
     *       UTF(96) text,
     *       UTF(64) subtitle,
     *       INT textColor,
     *       DOUBLE worldWidth
     *   )
     * </pre>
     */
    public static ClaimLabelsPayload decode(RegistryFriendlyByteBuf buf) {
        // The shape count comes first, and the result list is pre-sized to it; a count of zero
        // yields an empty snapshot.
        int n = buf.readVarInt();
        List<ClaimShape> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Each read limit must be at least the limit encode passes to writeUtf for the same
            // field, or a string the server wrote can fail to decode.
            String ns = buf.readUtf(64);
            String path = buf.readUtf(128);
            int strokeColor = buf.readInt();
            int ringCount = buf.readVarInt();
            List<int[]> rings = new ArrayList<>(ringCount);
            for (int r = 0; r < ringCount; r++) {
                // The wire holds a vertex count, not an int count, so the array is twice as long:
                // 4 vertices read 8 ints as x0,z0 through x3,z3.
                int verts = buf.readVarInt();
                int[] xz = new int[verts * 2];
                for (int k = 0; k < xz.length; k++) xz[k] = buf.readInt();
                rings.add(xz);
            }
            // The remaining fields are read in exactly the order encode writes them; reordering
            // either side shifts every later field.
            double cx = buf.readDouble();
            double cz = buf.readDouble();
            String text = buf.readUtf(96);
            String subtitle = buf.readUtf(64);
            int textColor = buf.readInt();
            double width = buf.readDouble();
            list.add(new ClaimShape(ns, path, strokeColor, rings, cx, cz, text, subtitle, textColor, width));
        }
        return new ClaimLabelsPayload(list);
    }

    public static void encode(ClaimLabelsPayload payload, RegistryFriendlyByteBuf buf) {
        // The whole list is written even when empty, in which case only the zero count goes out.
        buf.writeVarInt(payload.shapes().size());
        for (ClaimShape s : payload.shapes()) {
            buf.writeUtf(s.dimNamespace(), 64);
            buf.writeUtf(s.dimPath(), 128);
            buf.writeInt(s.strokeColor());
            buf.writeVarInt(s.rings().size());
            for (int[] xz : s.rings()) {
                // Writes vertex pairs, the inverse of decode's doubling: an array of 8 ints goes
                // out as count 4 followed by the 8 values.
                buf.writeVarInt(xz.length / 2);
                for (int v : xz) buf.writeInt(v);
            }
            buf.writeDouble(s.centerX());
            buf.writeDouble(s.centerZ());
            buf.writeUtf(s.text(), 96);
            buf.writeUtf(s.subtitle(), 64);
            buf.writeInt(s.textColor());
            buf.writeDouble(s.worldWidth());
        }
    }
}

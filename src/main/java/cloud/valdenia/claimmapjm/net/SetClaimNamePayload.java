package cloud.valdenia.claimmapjm.net;

import cloud.valdenia.claimmapjm.ClaimMapConstants;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * 客户端 → 服务端：提交领地<strong>自定义名</strong>与<strong>简介</strong>。
 *
 * <p><strong>携带 null 的含义</strong>：仅修改另一侧就用 null 表示不动它；</p>
 * <ul>
 *   <li>{@code name == null}：本次只更新描述</li>
 *   <li>{@code desc == null}：本次只更新名称</li>
 * </ul>
 *
 * @param name 新的领地名；null 表示本次不修改名称
 * @param desc 新的领地描述；null 表示本次不修改描述
 */
public record SetClaimNamePayload(String name, String desc) implements CustomPacketPayload {
    public static final Type<SetClaimNamePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(ClaimMapConstants.MOD_ID, "set_claim_name")
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * 手写 codec 以支持 null 值。
     * 每个字段写一个 boolean 前缀指示"是否有值"，再写实际字段。
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetClaimNamePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // A presence flag comes before each value, so a null survives the round trip and
                // stays distinct from an empty string, which means clear.
                buf.writeBoolean(p.name() != null);
                // The 72 and 40 limits must match the readUtf calls below.
                if (p.name() != null) buf.writeUtf(p.name(), 72);
                buf.writeBoolean(p.desc() != null);
                if (p.desc() != null) buf.writeUtf(p.desc(), 40);
            },
            buf -> new SetClaimNamePayload(
                    buf.readBoolean() ? buf.readUtf(72) : null,
                    buf.readBoolean() ? buf.readUtf(40) : null
            )
    );
}

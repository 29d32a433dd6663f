package cloud.valdenia.claimmapjm.overlay;

import java.util.List;

/**
 * 服务端 → 客户端的「壳状」Payload 单元。
 *
 * <p>服务端在同步每个 polygon 时，把一致的输入（rings + 中心 + 染色 + 标题 + 世界宽）
 * 打包成一条，由 {@link cloud.valdenia.claimmapjm.net.ClaimLabelsPayload} 推给玩家。</p>
 *
 * @param dimNamespace 维度 namespace（与服务端 {@code ResourceKey<Level>} 对齐，例：{@code minecraft}）
 * @param dimPath 维度 path（例：{@code overworld}）
 * @param strokeColor 领地线颜色，RGB
 * @param rings 该队伍在此维度所有连通分量的环，坐标展平形式：{@code [x0, z0, x1, z1, ...]}。
 * @param centerX 该连通分量外环的中心 X
 * @param centerZ 该连通分量外环的中心 Z
 * @param text 主标题（已应用自定义命名覆盖）
 * @param subtitle 副标题：主分量为队伍描述（未设置则为空串），其余分量为「子领地」
 * @param textColor 文本默认颜色
 * @param worldWidth <strong>该连通分量</strong>外环 bbox 两个方向中较小的世界宽
 */
public record ClaimShape(
        String dimNamespace,
        String dimPath,
        int strokeColor,
        List<int[]> rings,
        double centerX,
        double centerZ,
        String text,
        String subtitle,
        int textColor,
        double worldWidth
) {
}

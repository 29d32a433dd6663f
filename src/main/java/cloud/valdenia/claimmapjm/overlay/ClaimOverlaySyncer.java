/*
 * Builds, for one viewer, both the JourneyMap server polygons and the client label snapshot from
 * FTB Chunks claims. syncAll walks every claimed chunk, keeps the ones the viewer may see, buckets
 * them by dimension and team, and turns each bucket into connected components with
 * ClaimGeometry.toComponents. It then emits one ServerPolygon per bucket and one ClaimShape per
 * component. The player's previous polygons are cleared before new ones are shown. Every call that
 * passes the early checks sends a snapshot, even an empty one, so the client layer is always
 * replaced as a whole.
 */
package cloud.valdenia.claimmapjm.overlay;

import cloud.valdenia.claimmapjm.ClaimMapConstants;
import cloud.valdenia.claimmapjm.command.ClaimNameManager;
import cloud.valdenia.claimmapjm.jm.JmServerPlugin;
import cloud.valdenia.claimmapjm.net.ClaimLabelsSender;
import cloud.valdenia.claimmapjm.util.ClaimGeometry;

import dev.ftb.mods.ftbchunks.api.ChunkTeamData;
import dev.ftb.mods.ftbchunks.api.ClaimedChunk;
import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;
import dev.ftb.mods.ftbteams.api.TeamRank;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import journeymap.api.v2.client.display.Context;
import journeymap.api.v2.server.overlay.IServerOverlayAPI;
import journeymap.api.v2.server.overlay.OverlayPoints;
import journeymap.api.v2.server.overlay.OverlayPolygon;
import journeymap.api.v2.server.overlay.OverlayShapeProps;
import journeymap.api.v2.server.overlay.ServerPolygon;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * 服务端：把 FTBChunks 里可见的领地标成 JM 地图多边形 + 生成下发客户端的壳状快照。
 *
 * <p>混合方案：
 * <ul>
 *   <li><strong>JM 多边形</strong>：通过服务端 overlay API 推给玩家；</li>
 *   <li><strong>壳状快照</strong>：同样在这一次把该玩家的全部可见领地打包成
 *       {@link ClaimShape} 一次性下发，客户端据此自绘文字/壳状。</li>
 * </ul>
 *
 * <p>两路用的是<strong>同一份</strong>{@link ClaimGeometry#toComponents} 派生结果，所以 JM 多边形边与
 * 客户端壳状边一致。</p>
 */
public final class ClaimOverlaySyncer {
    private ClaimOverlaySyncer() {}

    private record DimTeam(ResourceKey<Level> dimension, UUID teamId) {
        /**
         * A stable overlay id per dimension and team, such as team:minecraft:overworld followed by
         * the team UUID, so the same bucket reuses the same id on every sync.
         */
        String overlayId() {
            ResourceLocation d = dimension.location();
            return "team:" + d.getNamespace() + ":" + d.getPath() + ":" + teamId;
        }
    }

    /**
     * 对单个玩家执行完整同步：包括清空单玩家多边形缓冲、重新根据他视角下的领地
     * 重建多边形、最终把服务端绘制清单作为 payload 回发。
     */
    public static void syncAll(ServerPlayer player) {
        // Returns without clearing or sending anything when the JourneyMap API is unavailable or
        // the player is missing or dead, so the client keeps its previous snapshot.
        IServerOverlayAPI overlayApi = JmServerPlugin.overlayApi();
        if (overlayApi == null || player == null || !player.isAlive()) {
            return;
        }

        // Both FTB managers must be loaded before claims and teams can be read; otherwise nothing
        // is cleared or sent.
        if (!FTBChunksAPI.api().isManagerLoaded() || !FTBTeamsAPI.api().isManagerLoaded()) {
            return;
        }

        ClaimedChunkManager cm = FTBChunksAPI.api().getManager();
        TeamManager tm = FTBTeamsAPI.api().getManager();
        UUID viewer = player.getUUID();

        // 清空该玩家上一次推送的多边形，由随后的 show 重建。
        overlayApi.clearAll(player, ClaimMapConstants.MOD_ID);

        // 按 (dim, team) 分桶，收集 viewer 可见的领地格集合；同时记录其中 forceLoaded 的格子。
        Map<DimTeam, Set<ClaimGeometry.Cell>> grouped = new HashMap<>();
        // Holds only non-empty sets, because a set is created on the first force-loaded cell of a
        // bucket.
        Map<DimTeam, Set<ClaimGeometry.Cell>> forceCells = new HashMap<>();

        for (ClaimedChunk cc : cm.getAllClaimedChunks()) {
            // Chunks without a position, team data or team are skipped.
            if (cc.getPos() == null) continue;
            ChunkTeamData data = cc.getTeamData();
            if (data == null || data.getTeam() == null) continue;
            Team team = data.getTeam();

            // Hidden claims are filtered per viewer, so different players can receive different
            // sets of buckets.
            if (!canViewerSee(viewer, data)) continue;

            DimTeam key = new DimTeam(cc.getPos().dimension(), team.getId());
            ClaimGeometry.Cell cell = new ClaimGeometry.Cell(cc.getPos().x(), cc.getPos().z());
            // The HashSet drops duplicate cells with the same chunk coordinates.
            grouped.computeIfAbsent(key, k -> new HashSet<>()).add(cell);
            if (cc.isForceLoaded()) {
                forceCells.computeIfAbsent(key, k -> new HashSet<>()).add(cell);
            }
        }

        // The JourneyMap layer was already cleared above, so this path leaves both outputs empty.
        if (grouped.isEmpty()) {
            // 没有可见领地：也要发一份空快照，把客户端图层清空。
            ClaimLabelsSender.send(player, List.of());
            return;
        }

        List<ServerPolygon> polygons = new ArrayList<>();
        List<ClaimShape> shapes = new ArrayList<>();

        for (Map.Entry<DimTeam, Set<ClaimGeometry.Cell>> e : grouped.entrySet()) {
            DimTeam key = e.getKey();
            // The team is looked up again by id; a bucket whose team the manager cannot return is
            // skipped for both polygons and shapes.
            Team team = tm.getTeamByID(key.teamId()).orElse(null);
            if (team == null) continue;

            // 含强加载区块的队伍：领地线换成金黄色（0xFFD23F），其余保持队伍关系颜色。
            boolean forceAny = forceCells.containsKey(key) && !forceCells.get(key).isEmpty();
            // Computed for every bucket because it is also the fill colour, even when the stroke
            // switches to the force-loaded colour.
            int relationColor = relationColor(viewer, key.teamId(), tm);
            int strokeColor = forceAny ? ClaimMapConstants.COLOR_FORCELOADED_STROKE : relationColor;
            // getLevel can return null for a dimension it does not know, and polygonY maps that
            // case to its fallback height.
            int y = polygonY(player.server.getLevel(key.dimension()));
            // An empty component list skips the bucket.
            List<ClaimGeometry.Component> comps = ClaimGeometry.toComponents(e.getValue(), y);
            if (comps.isEmpty()) continue;

            // 准备 JM polygon：每个 ring 一个 OverlayPolygon（不带 holes），多个 polygon 合并到一次 show()。
            List<OverlayPolygon> overlays = new ArrayList<>();
            // 准备 wire rings（用于客户端画轮廓）：每个 ring 一个 int[]。
            List<int[]> wireRings = new ArrayList<>();
            ClaimGeometry.Component biggest = null;

            for (ClaimGeometry.Component c : comps) {
                // The component with the most cells becomes the main one; because the comparison
                // is strict, a tie goes to the first one in list order.
                if (biggest == null || c.cellCount > biggest.cellCount) biggest = c;
                for (ClaimGeometry.Ring ring : c.rings) {
                    // Every ring, outer or inner, becomes its own polygon and is never passed as a
                    // hole.
                    overlays.add(new OverlayPolygon(new OverlayPoints(ring.points), null));
                    int[] xz = new int[ring.points.size() * 2];
                    for (int i = 0; i < ring.points.size(); i++) {
                        // Ring points are packed BlockPos longs; only x and z are kept, flattened
                        // in pairs, and y is dropped.
                        long bp = ring.points.get(i);
                        xz[i * 2]     = BlockPos.getX(bp);
                        xz[i * 2 + 1] = BlockPos.getZ(bp);
                    }
                    wireRings.add(xz);
                }
            }
            // Covers the case where no component produced any ring.
            if (overlays.isEmpty() || biggest == null) continue;

            // The fill uses the relation colour, while stroke colour and width switch together
            // when any chunk in the bucket is force-loaded.
            OverlayShapeProps props = new OverlayShapeProps(
                    relationColor,
                    ClaimMapConstants.FILL_OPACITY,
                    strokeColor,
                    forceAny ? ClaimMapConstants.FORCE_STROKE_WIDTH : ClaimMapConstants.STROKE_WIDTH,
                    ClaimMapConstants.STROKE_OPACITY,
                    ClaimMapConstants.DISPLAY_ORDER,
                    2,
                    1 << 14,
                    EnumSet.of(Context.UI.Fullscreen), // 不在小地图绘制：仅大地图
                    EnumSet.of(Context.MapType.Day, Context.MapType.Night, Context.MapType.Topo, Context.MapType.Biome),
                    null,
                    null
            );
            // One ServerPolygon per bucket, holding every ring of every component.
            polygons.add(new ServerPolygon(key.overlayId(), key.dimension(), overlays, props));

            // 客户端快照：按每个连通分量单独算世界宽。
            String labelText = ClaimNameManager.displayName(player.server, team);
            // Read once per bucket; only the largest component shows it, and the others get a
            // fixed sub-claim label.
            String mainSubtitle = resolveSubtitle(team);
            ResourceLocation dimId = key.dimension().location();
            for (ClaimGeometry.Component c : comps) {
                // Index 0 is taken as the component's outer ring, and its centre positions the
                // label.
                ClaimGeometry.Ring outer = c.rings.get(0);
                // Each span is floored at 1 before scaling by 16, so a ring with zero span still
                // gives 16.
                double bboxW = Math.max(1, outer.maxX - outer.minX) * 16.0;
                double bboxH = Math.max(1, outer.maxZ - outer.minZ) * 16.0;
                // The narrower side wins: spans of 3 and 1 give 48 and 16, so worldWidth is 16.
                double worldWidth = Math.min(bboxW, bboxH);

                boolean main = (c == biggest);
                // Every shape in a bucket shares the same wireRings list, which holds the rings of
                // all components in that bucket, not only its own.
                shapes.add(new ClaimShape(
                        dimId.getNamespace(),
                        dimId.getPath(),
                        strokeColor,
                        wireRings,
                        outer.centerBlockX,
                        outer.centerBlockZ,
                        labelText,
                        main ? mainSubtitle : "子领地",
                        0xFFFFFF,
                        worldWidth
                ));
            }
        }

        // 把多边形一次性推给该玩家。
        if (!polygons.isEmpty()) {
            // Skipped when every bucket was dropped; the earlier clearAll then leaves the player
            // with no polygons from this mod.
            overlayApi.show(player, ClaimMapConstants.MOD_ID, polygons.toArray(new ServerPolygon[0]));
        }

        // 给客户端推送同一份壳状快照（同一份算法派生）。
        ClaimLabelsSender.send(player, shapes);
    }

    private static boolean canViewerSee(UUID viewer, ChunkTeamData data) {
        // Team members always see the claims; hidden claims are shown only to allies, and claims
        // that are not hidden are visible to everyone.
        if (data.isTeamMember(viewer)) return true;
        if (data.shouldHideClaims()) {
            return data.isAlly(viewer);
        }
        return true;
    }

    /**
     * 基于队伍关系即时计算颜色：
     * <ul>
     *   <li>自己队伍（MEMBER 或以上）→ 绿色 0x33CC55</li>
     *   <li>盟友（ALLY）→ 蓝色 0x3A7BD5</li>
     *   <li>其他（包括找不到队伍时）→ 红色 0xD64545</li>
     * </ul>
     */
    private static int relationColor(UUID viewer, UUID teamId, TeamManager tm) {
        Team t = tm.getTeamByID(teamId).orElse(null);
        if (t == null) return ClaimMapConstants.COLOR_OTHER;
        TeamRank rank = t.getRankForPlayer(viewer);
        // Member-or-better is tested first, so the ally branch applies only to players below
        // member rank.
        if (rank.isMemberOrBetter()) return ClaimMapConstants.COLOR_SELF;
        if (rank == TeamRank.ALLY)       return ClaimMapConstants.COLOR_ALLY;
        return ClaimMapConstants.COLOR_OTHER;
    }

    /** 取队伍描述，未定义或为空白时返回空串。 */
    private static String resolveSubtitle(Team team) {
        CompoundTag tag = team.getExtraData();
        if (tag != null && tag.contains(ClaimMapConstants.EXTRA_CLAIM_DESC)) {
            String d = tag.getString(ClaimMapConstants.EXTRA_CLAIM_DESC);
            if (d != null && !d.isBlank()) return d;
        }
        return "";
    }

    /**
     * 多边形所在的 Y：维度类型的 {@code minY()} 之上一格；
     * 维度不存在或读取失败时退回 -63。
     */
    private static int polygonY(ServerLevel level) {
        // For a dimension whose minY is -64, the normal path gives -63, the same as the fallback.
        if (level == null) return -63;
        try {
            return level.dimensionType().minY() + 1;
        } catch (Throwable t) {
            // Any Throwable is absorbed so that a failing dimension lookup cannot abort the whole
            // sync.
            return -63;
        }
    }
}

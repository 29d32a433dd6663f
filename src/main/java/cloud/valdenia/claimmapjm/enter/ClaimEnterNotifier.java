/*
 * Watches each server player every tick and tells them when the claim team under their feet
 * changes. onPlayerTick looks up the FTB Chunks claim at the player's chunk and compares its team
 * id with the one stored in LAST_TEAM. On a change it calls notifyLeave, notifyEnter or both.
 * notifyEnter shows a title with the claim name, a subtitle that isMainComponent chooses between
 * the team's stored description and a sub-claim label, and an action-bar line with team and owner.
 * clear drops a player's entry, so their next tick counts as the first again.
 */
package cloud.valdenia.claimmapjm.enter;

import cloud.valdenia.claimmapjm.ClaimMapConstants;
import cloud.valdenia.claimmapjm.command.ClaimNameManager;
import cloud.valdenia.claimmapjm.util.ClaimGeometry;

import com.mojang.authlib.GameProfile;

import dev.ftb.mods.ftbchunks.api.ChunkTeamData;
import dev.ftb.mods.ftbchunks.api.ClaimedChunk;
import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 领地进出通知：
 *  - 进入时 title + subtitle + 动作栏 + 音效
 *  - 离开时动作栏 + 音效
 */
public final class ClaimEnterNotifier {
    private ClaimEnterNotifier() {
    }

    /**
     * Last seen claim team for each player id. A present key with a null value means the player
     * was last in unclaimed land, which is why presence is tested with containsKey rather than
     * get.
     */
    private static final Map<UUID, UUID> LAST_TEAM = new HashMap<>();

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!FTBChunksAPI.api().isManagerLoaded()) return;

        ClaimedChunkManager cm = FTBChunksAPI.api().getManager();
        ClaimedChunk cc = cm.getChunk(new ChunkDimPos(sp));
        Team curTeam = cc == null ? null : cc.getTeamData().getTeam();
        UUID curTeamId = curTeam == null ? null : curTeam.getId();

        UUID uuid = sp.getUUID();
        // On a player's first tick the current team is only recorded, so joining inside a claim
        // sends no message. After that, a tick with the same team id (null to null included)
        // returns early.
        boolean first = !LAST_TEAM.containsKey(uuid);
        UUID prevTeamId = LAST_TEAM.get(uuid);
        if (!first && Objects.equals(prevTeamId, curTeamId)) return;

        LAST_TEAM.put(uuid, curTeamId);
        if (first) return;

        // Example: walking from team A's chunk straight into team B's gives prev=A and cur=B, so
        // A's leave message is sent and then B's enter message. From unclaimed land into A, prev
        // is null and only the enter runs. From A into unclaimed land, only the leave runs.
        if (curTeam != null) {
            if (prevTeamId != null && !prevTeamId.equals(curTeamId)) {
                notifyLeave(sp, prevTeamId);
            }
            notifyEnter(sp, curTeam);
        } else if (prevTeamId != null) {
            notifyLeave(sp, prevTeamId);
        }
    }

    public static void clear(UUID playerId) {
        LAST_TEAM.remove(playerId);
    }

    private static void notifyEnter(ServerPlayer sp, Team team) {
        String name = ClaimNameManager.displayName(sp.server, team);
        // 副领地不显示描述
        String desc = isMainComponent(team, new ChunkDimPos(sp)) ? resolveDesc(team) : "子领地";
        sp.connection.send(new ClientboundSetTitleTextPacket(Component.literal(name)));
        sp.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal(desc)));
        // Title timing in ticks: 5 fade-in, 50 shown, 20 fade-out. At 20 ticks per second that is
        // a quarter second, two and a half seconds and one second.
        sp.connection.send(new ClientboundSetTitlesAnimationPacket(5, 50, 20));
        sp.displayClientMessage(Component.literal("领地隶属于团队：" + team.getShortName()
                + " 主人：" + ownerName(sp, team)), true);
        sp.playNotifySound(SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.6f, 1.0f);
    }

    /**
     * 该坐标是否属于其所属 team 在该维度上的「最大连通分量」（主领地）；不是就视作子领地。
     * 没数据时保守返回 true（当主领地处理）。
     */
    private static boolean isMainComponent(Team team, ChunkDimPos pos) {
        ClaimedChunkManager cm = FTBChunksAPI.api().getManager();
        Set<ClaimGeometry.Cell> cells = new HashSet<>();
        // Scans every claimed chunk on the server and keeps this team's chunks in the player's
        // dimension as x,z cells. Chunks without a position or a team are skipped.
        for (ClaimedChunk cc : cm.getAllClaimedChunks()) {
            if (cc.getPos() == null || !cc.getPos().dimension().equals(pos.dimension())) continue;
            ChunkTeamData data = cc.getTeamData();
            if (data == null || data.getTeam() == null) continue;
            if (data.getTeam().getId().equals(team.getId())) {
                cells.add(new ClaimGeometry.Cell(cc.getPos().x(), cc.getPos().z()));
            }
        }
        // With no cells there is nothing to compare against, so the position counts as main.
        if (cells.isEmpty()) return true;
        List<ClaimGeometry.Component> comps = ClaimGeometry.toComponents(cells, 0);
        ClaimGeometry.Component biggest = null;
        for (ClaimGeometry.Component c : comps) {
            // Strict greater-than keeps the first of any equally sized components, so which of two
            // tied areas counts as main follows the order toComponents returns.
            if (biggest == null || c.cellCount > biggest.cellCount) biggest = c;
        }
        ClaimGeometry.Cell target = new ClaimGeometry.Cell(pos.x(), pos.z());
        for (ClaimGeometry.Component c : comps) {
            // Compared by reference: the position is main only if its own component is the very
            // one picked above.
            if (c.cells.contains(target)) return c == biggest;
        }
        // Reached when the player's chunk lies in none of the components; it is then treated as
        // main.
        return true;
    }

    private static void notifyLeave(ServerPlayer sp, UUID prevTeamId) {
        // Without the FTB Teams manager the team cannot be looked up, so no leave message or sound
        // is sent at all.
        if (!FTBTeamsAPI.api().isManagerLoaded()) return;
        TeamManager tm = FTBTeamsAPI.api().getManager();
        // The previous team may have been deleted since it was recorded; in that case the generic
        // label is used.
        Team team = tm.getTeamByID(prevTeamId).orElse(null);
        // 去掉样式码再写进 actionbar，避免显示控制字符
        String label = team == null
                ? "领地"
                : ChatFormatting.stripFormatting(ClaimNameManager.displayName(sp.server, team));
        sp.displayClientMessage(Component.literal("你离开了（" + label + "）"), true);
        sp.playNotifySound(SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.6f, 0.8f);
    }

    private static String resolveDesc(Team team) {
        CompoundTag tag = team.getExtraData();
        // Only a non-blank stored description is shown. A missing tag, a missing key or blank text
        // gives an empty subtitle.
        if (tag != null && tag.contains(ClaimMapConstants.EXTRA_CLAIM_DESC)) {
            String d = tag.getString(ClaimMapConstants.EXTRA_CLAIM_DESC);
            if (d != null && !d.isBlank()) return d;
        }
        return "";
    }

    private static String ownerName(ServerPlayer sp, Team team) {
        UUID owner = team.getOwner();
        // Looks up the owner's name in the server's profile cache. If the name is absent or empty,
        // the team's short name is shown instead.
        GameProfile profile = sp.server.getProfileCache().get(owner).orElse(null);
        if (profile != null && profile.getName() != null && !profile.getName().isEmpty()) {
            return profile.getName();
        }
        return team.getShortName();
    }
}

/*
 * Reads and writes a team's claim label, which is a custom name plus a description kept in the
 * team's extra data. Each public setter normalizes its input (trim, strip unsupported format
 * codes, visible-length check) and then goes through modifyLabel. modifyLabel does the team
 * lookup, officer check, write, save flag and overlay sync in that order. displayName reads the
 * stored name back and falls back to the owner's cached player name, then to the team short name.
 */
package cloud.valdenia.claimmapjm.command;

import cloud.valdenia.claimmapjm.ClaimMapConstants;
import cloud.valdenia.claimmapjm.overlay.ClaimOverlaySyncBus;
import cloud.valdenia.claimmapjm.util.FormatCodeUtil;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

/**
 * 领地命名逻辑（无命令封装）。把"校验 + 取队伍 + 权限 + 写 NBT + 通知覆盖层同步"
 * 统一收口。
 *
 * 名称和描述存在队伍 {@code Team.getExtraData()} 里，跟 FTB Teams NBT 一起存盘，
 * 由队长/官员维护。{@link #updateLabel} 只改有传入的字段，未传入保持原值。
 */
public final class ClaimNameManager {

    private ClaimNameManager() {
    }

    /**
     * Outcome of a label change. EMPTY is returned only by setName.
     */
    public enum Result {
        OK,
        NOT_LOADED,
        NO_TEAM,
        NOT_OFFICER,
        EMPTY,
        TOO_LONG
    }

    /** 更新自定义名称。<= 16 个可见字符；空名称返回 EMPTY。校验长度 + 队长/官员权限。 */
    public static Result setName(UUID playerId, String raw) {
        // Stripping runs after trim, so text made only of unsupported codes ends up empty and is
        // refused as EMPTY.
        String name = FormatCodeUtil.stripUnsupported(raw == null ? "" : raw.trim());
        if (name.isEmpty()) return Result.EMPTY; // 想清除走 clearName
        // The limit applies to FormatCodeUtil.countVisible, not to the raw string length.
        if (visibleTooLong(name, ClaimMapConstants.MAX_NAME_LENGTH)) return Result.TOO_LONG;
        return modifyLabel(playerId, name, null);
    }

    /** 清除自定义名称（回退显示队伍名）。 */
    public static Result clearName(UUID playerId) {
        // "" clears the name, while null for the description leaves it as stored.
        return modifyLabel(playerId, "", null);
    }

    /** 更新领地描述。<= 8 个可见字符；空 = 清除。 */
    public static Result setDescription(UUID playerId, String raw) {
        String desc = FormatCodeUtil.stripUnsupported(raw == null ? "" : raw.trim());
        // Unlike setName, empty is not an error here. For example, raw "  " trims to "", reaches
        // modifyLabel as "" and removes the stored description.
        if (!desc.isEmpty() && visibleTooLong(desc, ClaimMapConstants.MAX_DESC_LENGTH)) return Result.TOO_LONG;
        return modifyLabel(playerId, null, desc);
    }

    /** 清除领地描述。 */
    public static Result clearDescription(UUID playerId) {
        return modifyLabel(playerId, null, "");
    }

    /**
     * 一次性更新名称 + 描述。
     * <ul>
     *   <li>{@code name / desc}：传 {@code null} 视为"不改"；空字符串 = 清除。</li>
     * </ul>
     * 需要队长/官员权限。两者都为 {@code null} 时直接返回 OK。
     */
    public static Result updateLabel(UUID playerId, String rawName, String rawDesc) {
        // Returns OK before any lookup, so a call with nothing to change succeeds even if the
        // manager is not loaded or the player has no team.
        if (rawName == null && rawDesc == null) return Result.OK;
        String name = rawName  == null ? null : FormatCodeUtil.stripUnsupported(rawName.trim());
        String desc = rawDesc  == null ? null : FormatCodeUtil.stripUnsupported(rawDesc.trim());
        // Both lengths are checked before modifyLabel runs. A too-long description therefore also
        // blocks a valid name in the same call, and nothing is written on TOO_LONG.
        if (name != null && !name.isEmpty() && visibleTooLong(name, ClaimMapConstants.MAX_NAME_LENGTH)) return Result.TOO_LONG;
        if (desc != null && !desc.isEmpty() && visibleTooLong(desc, ClaimMapConstants.MAX_DESC_LENGTH)) return Result.TOO_LONG;
        return modifyLabel(playerId, name, desc);
    }

    // 统一取队伍 + 权限校验 + 写入。null 字段不改，空字符串清除。
    private static Result modifyLabel(UUID playerId, String name, String desc) {
        // The checks run in fixed order (manager loaded, team found, officer rank); the first one
        // that fails decides the Result and nothing is written.
        if (!FTBTeamsAPI.api().isManagerLoaded()) return Result.NOT_LOADED;
        TeamManager tm = FTBTeamsAPI.api().getManager();
        Team team = tm.getTeamForPlayerID(playerId).orElse(null);
        if (team == null) return Result.NO_TEAM;

        if (!team.getRankForPlayer(playerId).isOfficerOrBetter()) return Result.NOT_OFFICER;

        // null leaves the key as it is, "" removes it, and any other value overwrites it.
        var extra = team.getExtraData();
        if (name != null) {
            if (name.isEmpty()) extra.remove(ClaimMapConstants.EXTRA_CLAIM_NAME);
            else extra.putString(ClaimMapConstants.EXTRA_CLAIM_NAME, name);
        }
        if (desc != null) {
            if (desc.isEmpty()) extra.remove(ClaimMapConstants.EXTRA_CLAIM_DESC);
            else extra.putString(ClaimMapConstants.EXTRA_CLAIM_DESC, desc);
        }
        // Every OK path flags the team for saving and notes its id for sync, even when a remove
        // found no key.
        team.markDirty();
        ClaimOverlaySyncBus.noteTeamChanged(team.getId());
        return Result.OK;
    }

    private static boolean visibleTooLong(String s, int max) {
        return FormatCodeUtil.countVisible(s) > max;
    }

    // ───────────────────────────────────────────────────────────────────────
    //  显示名解析（拥有者昵称 + 缓存）
    // ───────────────────────────────────────────────────────────────────────

    /** 拥有者昵称缓存，数据来自服务器 GameProfileCache。 */
    private static final Map<UUID, String> OWNER_NAMES = new ConcurrentHashMap<>();

    /**
     * 解析队伍的显示名：自定义名 > 拥有者玩家昵称 > 队伍 short name。
     */
    public static String displayName(MinecraftServer server, Team team) {
        var tag = team.getExtraData();
        // A blank stored name falls through to the owner name instead of being shown.
        if (tag != null && tag.contains(ClaimMapConstants.EXTRA_CLAIM_NAME)) {
            String n = tag.getString(ClaimMapConstants.EXTRA_CLAIM_NAME);
            if (n != null && !n.isBlank()) return n;
        }
        UUID owner = team.getOwner();
        if (owner != null && server != null) {
            // computeIfAbsent stores nothing when the mapping returns null, so an owner missing
            // from the profile cache is looked up again on the next call. Found names stay cached,
            // since this class never removes entries.
            String name = OWNER_NAMES.computeIfAbsent(owner, id ->
                    server.getProfileCache().get(id).map(p -> p.getName()).orElse(null));
            if (name != null && !name.isEmpty()) return name;
        }
        // Last fallback, used when there is no custom name, no server, no owner or no owner name.
        return team.getShortName();
    }
}

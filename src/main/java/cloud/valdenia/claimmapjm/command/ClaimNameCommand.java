/*
 * Registers the /claimname command tree and turns each subcommand into a label change on the
 * calling player's team. Name set and clear do their own checks inline (player, team manager,
 * team, officer rank) and then edit the team's extra data directly. Description set and clear hand
 * the work to ClaimNameManager and turn its Result into chat feedback through report. Every
 * successful change marks the team dirty and notes the team id on ClaimOverlaySyncBus.
 */
package cloud.valdenia.claimmapjm.command;

import cloud.valdenia.claimmapjm.ClaimMapConstants;
import cloud.valdenia.claimmapjm.overlay.ClaimOverlaySyncBus;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;

import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /claimname set <名称>     —— 队长或官员给自己的队伍领地定义名称；
 * /claimname clear          —— 清除该名称，恢复显示队伍名；
 * /claimname desc <描述>    —— 设置领地描述；
 * /claimname desc clear     —— 清除领地描述。
 *
 * 名称持久化在 FTB Teams 的队伍 Extra 数据中（随队伍存盘）。
 */
public final class ClaimNameCommand {

    private ClaimNameCommand() {
    }

    /**
     * greedyString takes the rest of the input, spaces included, so "set My Base" stores "My
     * Base". Under desc, an input of exactly clear is matched by the literal child, because
     * Brigadier prefers a matching literal over an argument.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("claimname")
                .then(Commands.literal("set")
                        .then(Commands.argument("name", StringArgumentType.greedyString())
                                .executes(ClaimNameCommand::setName)))
                .then(Commands.literal("clear")
                        .executes(ClaimNameCommand::clearName))
                .then(Commands.literal("desc")
                        .then(Commands.argument("text", StringArgumentType.greedyString())
                                .executes(ClaimNameCommand::setDesc))
                        .then(Commands.literal("clear").executes(ClaimNameCommand::clearDesc))));
    }

    private static int setName(CommandContext<CommandSourceStack> ctx) {
        // getPlayer gives null for non-player sources such as the console, so those are refused
        // before any team lookup.
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            ctx.getSource().sendFailure(Component.literal("该命令只能由玩家执行。"));
            return 0;
        }
        if (!FTBTeamsAPI.api().isManagerLoaded()) {
            ctx.getSource().sendFailure(Component.literal("队伍系统尚未加载完成。"));
            return 0;
        }

        String name = StringArgumentType.getString(ctx, "name").trim();
        // Length is counted in code points after trimming, so a character outside the Basic
        // Multilingual Plane counts once. Format codes count like any other character, and the
        // name is stored as typed without FormatCodeUtil stripping.
        int len = name.codePointCount(0, name.length());
        // An argument of only spaces trims to empty and is refused here rather than clearing the
        // name; clearing is the separate clear subcommand.
        if (name.isEmpty()) {
            ctx.getSource().sendFailure(Component.literal("领地名称不能为空。"));
            return 0;
        }
        if (len > ClaimMapConstants.MAX_NAME_LENGTH) {
            ctx.getSource().sendFailure(Component.literal("领地名称最多 16 个字符。"));
            return 0;
        }

        TeamManager tm = FTBTeamsAPI.api().getManager();
        Team team = tm.getTeamForPlayer(player).orElse(null);
        if (team == null) {
            ctx.getSource().sendFailure(Component.literal("未找到你的队伍。"));
            return 0;
        }
        // Rank is checked before any write, so a member below officer leaves the stored name
        // untouched.
        if (!team.getRankForPlayer(player.getUUID()).isOfficerOrBetter()) {
            ctx.getSource().sendFailure(Component.literal("只有队长或官员可以命名领地。"));
            return 0;
        }

        team.getExtraData().putString(ClaimMapConstants.EXTRA_CLAIM_NAME, name);
        // Flags the team so the new extra data is written out with the team's saved data.
        team.markDirty();
        ctx.getSource().sendSuccess(() -> Component.literal("领地已命名为：" + name), false);
        // 通知覆盖层同步该队伍的变更
        ClaimOverlaySyncBus.noteTeamChanged(team.getId());
        // Brigadier takes the returned int as the command result: 1 here, 0 on every failure
        // branch above.
        return 1;
    }

    private static int clearName(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            ctx.getSource().sendFailure(Component.literal("该命令只能由玩家执行。"));
            return 0;
        }
        if (!FTBTeamsAPI.api().isManagerLoaded()) {
            ctx.getSource().sendFailure(Component.literal("队伍系统尚未加载完成。"));
            return 0;
        }

        TeamManager tm = FTBTeamsAPI.api().getManager();
        Team team = tm.getTeamForPlayer(player).orElse(null);
        if (team == null) {
            ctx.getSource().sendFailure(Component.literal("未找到你的队伍。"));
            return 0;
        }
        if (!team.getRankForPlayer(player.getUUID()).isOfficerOrBetter()) {
            ctx.getSource().sendFailure(Component.literal("只有队长或官员可以清除领地名称。"));
            return 0;
        }

        // Removing a key that is absent changes nothing, yet this path still reports success and
        // notifies the bus.
        team.getExtraData().remove(ClaimMapConstants.EXTRA_CLAIM_NAME);
        team.markDirty();
        ctx.getSource().sendSuccess(() -> Component.literal("已清除自定义领地名称，将恢复显示队伍名。"), false);
        ClaimOverlaySyncBus.noteTeamChanged(team.getId());
        return 1;
    }

    private static int setDesc(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            ctx.getSource().sendFailure(Component.literal("该命令只能由玩家执行。"));
            return 0;
        }
        String desc = StringArgumentType.getString(ctx, "text").trim();
        // Checked here because ClaimNameManager.setDescription treats empty text as a clear. A
        // blank argument is refused instead of silently removing the description.
        if (desc.isEmpty()) {
            ctx.getSource().sendFailure(Component.literal("领地描述不能为空，清除请用 /claimname desc clear。"));
            return 0;
        }
        // The manager does stripping, the visible-length check, team lookup and rank check, so
        // this method only maps the outcome.
        ClaimNameManager.Result r = ClaimNameManager.setDescription(player.getUUID(), desc);
        return report(ctx, r, () -> Component.literal("已设置领地描述：" + desc),
                "领地描述最多 8 个可见字符（§ 格式码不计数）。",
                "只有队长或官员可以设置领地描述。");
    }

    private static int clearDesc(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            ctx.getSource().sendFailure(Component.literal("该命令只能由玩家执行。"));
            return 0;
        }
        ClaimNameManager.Result r = ClaimNameManager.clearDescription(player.getUUID());
        return report(ctx, r, () -> Component.literal("已清除领地描述。"),
                "领地描述最多 8 个可见字符（§ 格式码不计数）。",
                "只有队长或官员可以清除领地描述。");
    }

    /** 把 Result 枚举映射成反馈消息并返回 1(成功)/0(失败)。 */
    private static int report(CommandContext<CommandSourceStack> ctx, ClaimNameManager.Result r,
                              Supplier<Component> ok,
                              String tooLong, String noPerm) {
        // EMPTY has no case and falls to default, returning 0 with no message. setDescription and
        // clearDescription never return EMPTY, so neither caller here reaches that branch.
        switch (r) {
            case OK -> {
                ctx.getSource().sendSuccess(ok, false);
                return 1;
            }
            case NOT_LOADED -> { return fail(ctx, "队伍系统尚未加载完成。"); }
            case NO_TEAM    -> { return fail(ctx, "未找到你的队伍。"); }
            case NOT_OFFICER-> { return fail(ctx, noPerm); }
            case TOO_LONG   -> { return fail(ctx, tooLong); }
            default         -> { return 0; }
        }
    }

    /**
     * Sends msg as a failure and returns 0, so callers can return its result directly.
     */
    private static int fail(CommandContext<CommandSourceStack> ctx, String msg) {
        ctx.getSource().sendFailure(Component.literal(msg));
        return 0;
    }
}

/*
 * Coalesces world and team change notifications into one resync of every online player, run later
 * on the server thread through execute. DIRTY guards the queue: only the call that flips it from
 * false to true posts a task, and the task flips it back before syncing, so changes arriving
 * during a pass schedule the next one. Notifications have no effect until attach has supplied a
 * server. syncPlayerNow bypasses all of this.
 */
package cloud.valdenia.claimmapjm.overlay;

import cloud.valdenia.claimmapjm.jm.JmServerPlugin;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * 事件总线：给世界/队伍变更打上「脏标记」，批量去抖后触发同步。
 *
 * <p>去抖机制：第一次打标调度一次 {@code server.execute(...)}，执行时 CAS 清除标记；
 * 期间的多次变更合并为一次同步。</p>
 */
public final class ClaimOverlaySyncBus {
    private ClaimOverlaySyncBus() {}

    /** 是否有同步任务在排队。第一次 set(true) 才会 schedule 一次执行。 */
    private static final AtomicBoolean DIRTY = new AtomicBoolean(false);
    /**
     * Volatile because notifications can arrive off the server thread and must see the server set
     * by attach.
     */
    private static volatile MinecraftServer SERVER;

    /** 记录当前服务器实例，供调度使用。 */
    public static void attach(MinecraftServer server) {
        SERVER = server;
    }

    /** 任意领地增删触发。 */
    public static void noteWorldChanged() {
        schedule();
    }

    /** 队伍变更触发，对所有在线玩家重新同步。 */
    public static void noteTeamChanged(UUID ignoredTeamId) {
        // The team id is unused; every team change resyncs all online players.
        schedule();
    }

    private static void schedule() {
        if (!DIRTY.compareAndSet(false, true)) return;
        MinecraftServer s = SERVER;
        if (s == null) {
            // Resets the flag so later notifications can still schedule once a server is attached;
            // otherwise DIRTY would stay set and block every later sync.
            DIRTY.set(false);
            return;
        }
        s.execute(() -> {
            // Clearing the flag before syncing lets changes made during this pass queue one more
            // pass.
            if (!DIRTY.compareAndSet(true, false)) return;
            // The flag is already cleared at this point, so a pass skipped while the JourneyMap
            // plugin is not ready is not retried until the next notification.
            if (!JmServerPlugin.isReady()) return;
            MinecraftServer server = SERVER;
            if (server == null) return;
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                ClaimOverlaySyncer.syncAll(p);
            }
        });
    }

    /** 立即同步单个玩家（不走去抖）。 */
    public static void syncPlayerNow(ServerPlayer player) {
        // Runs on the caller's thread and does not touch DIRTY.
        ClaimOverlaySyncer.syncAll(player);
    }
}

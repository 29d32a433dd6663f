/*
 * Wires the mod's hooks at construction time. Payload registration goes on the mod bus. Every
 * claim, unclaim, load and unload event from FTB Chunks is reported to the overlay sync bus.
 * Server start, command registration, player ticks, logins and logouts are handled on the game
 * bus. The server is attached to the sync bus both at startup and on each login. A newly logged-in
 * player receives the current overlay once that login has been processed, and logout drops that
 * player's cached state in the enter notifier, keyed by UUID.
 */
package cloud.valdenia.claimmapjm;

import cloud.valdenia.claimmapjm.command.ClaimNameCommand;
import cloud.valdenia.claimmapjm.enter.ClaimEnterNotifier;
import cloud.valdenia.claimmapjm.net.ClaimNetworking;
import cloud.valdenia.claimmapjm.overlay.ClaimOverlaySyncBus;

import dev.ftb.mods.ftbchunks.api.event.ClaimedChunkEvent;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 统一入口（服+客）：注册网络、FTB Chunks 领地事件、命令与玩家事件监听。
 */
@Mod(ClaimMapConstants.MOD_ID)
public final class ClaimMapJM {

    public ClaimMapJM(IEventBus modBus) {
        // 自定义 payload
        modBus.addListener(ClaimNetworking::onRegister);

        // FTB Chunks 领地变更 -> 标记覆盖层需重推
        ClaimedChunkEvent.AFTER_CLAIM.register((p, c) -> ClaimOverlaySyncBus.noteWorldChanged());
        ClaimedChunkEvent.AFTER_UNCLAIM.register((p, c) -> ClaimOverlaySyncBus.noteWorldChanged());
        // Load and unload events are routed the same way, so all four event kinds end in the same
        // world-changed note; the player and chunk arguments are ignored.
        ClaimedChunkEvent.AFTER_LOAD.register((p, c) -> ClaimOverlaySyncBus.noteWorldChanged());
        ClaimedChunkEvent.AFTER_UNLOAD.register((p, c) -> ClaimOverlaySyncBus.noteWorldChanged());

        // The remaining listeners are game-bus events, not mod-lifecycle events, so they go on
        // NeoForge.EVENT_BUS.
        var bus = NeoForge.EVENT_BUS;
        bus.addListener(this::onServerStarted);
        bus.addListener(this::onRegisterCommands);
        bus.addListener(this::onPlayerTick);
        bus.addListener(this::onLogout);
        // 新登录玩家：附加服务器并单播当前领地覆盖层
        bus.addListener(this::onLogin);
    }

    private void onServerStarted(ServerStartedEvent event) {
        ClaimOverlaySyncBus.attach(event.getServer());
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        ClaimNameCommand.register(event.getDispatcher());
    }

    private void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match gives typed access to the ServerPlayer and its server for the calls
        // below.
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Attach runs on every login with the same server, as well as once at server start.
            ClaimOverlaySyncBus.attach(sp.server);
            // 连续两层 execute，把单播推迟到登录处理之后再执行
            sp.server.execute(() -> sp.server.execute(() -> ClaimOverlaySyncBus.syncPlayerNow(sp)));
        }
    }

    /**
     * Runs once per player per tick, after that player's tick; all logic lives in the enter
     * notifier.
     */
    private void onPlayerTick(PlayerTickEvent.Post event) {
        ClaimEnterNotifier.onPlayerTick(event);
    }

    private void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // 清理 ClaimEnterNotifier 的玩家缓存
        ClaimEnterNotifier.clear(event.getEntity().getUUID());
    }
}

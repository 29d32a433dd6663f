/*
 * Registers the mod's two play-phase payloads under a versioned registrar: label snapshots go to
 * the client and rename requests go to the server. Both handlers defer their work with
 * enqueueWork, so client state and claim names are changed on the main thread instead of the
 * network thread.
 */
package cloud.valdenia.claimmapjm.net;

import cloud.valdenia.claimmapjm.ClaimMapConstants;
import cloud.valdenia.claimmapjm.client.ClientLabelState;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClaimNetworking {
    private ClaimNetworking() {}

    /**
     * The payload version for this namespace; change it together with any change to the wire
     * formats of ClaimLabelsPayload or SetClaimNamePayload.
     */
    private static final String VERSION = "1";

    @SubscribeEvent
    public static void onRegister(final RegisterPayloadHandlersEvent event) {
        // 通过 registrar API 声明两个方向的 payload：
        //   - playToClient ：服务端 → 客户端，推送领地可视化快照；
        //   - playToServer ：客户端 → 服务端，提交自定义名字与描述。
        final PayloadRegistrar registrar = event.registrar(ClaimMapConstants.MOD_ID).versioned(VERSION);

        // Each snapshot replaces the client label state as a whole, including with an empty list.
        registrar.playToClient(
                ClaimLabelsPayload.TYPE,
                ClaimLabelsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        ClientLabelState.replaceAll(payload.shapes())
                )
        );

        registrar.playToServer(
                SetClaimNamePayload.TYPE,
                SetClaimNamePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // Requests whose context player is not a ServerPlayer are dropped without a
                    // reply.
                    if (context.player() instanceof ServerPlayer sp) {
                        ServerClaimNameHandler.handle(sp, payload.name(), payload.desc());
                    }
                })
        );
    }
}

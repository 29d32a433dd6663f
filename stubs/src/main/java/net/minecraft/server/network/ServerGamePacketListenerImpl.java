// Stand-in for Minecraft's server-side connection of a player.
package net.minecraft.server.network;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    /** The client on the other end when it runs on this machine, else null. */
    public ClientPacketListener client;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Only the three title packets are recorded; any other packet is dropped silently.
     */
    public void send(Packet<?> packet) {
        if (packet instanceof ClientboundSetTitleTextPacket p) {
            player.receive("title: " + p.text().getString());
        } else if (packet instanceof ClientboundSetSubtitleTextPacket p) {
            player.receive("subtitle: " + p.text().getString());
        } else if (packet instanceof ClientboundSetTitlesAnimationPacket p) {
            player.receive("title times: " + p.fadeIn() + "/" + p.stay() + "/" + p.fadeOut());
        }
    }

    /**
     * Runs the local client's handler at once if one is connected, then logs the encoded size.
     */
    public void send(CustomPacketPayload payload) {
        int bytes = PayloadRegistrar.send(true, payload,
                client == null ? null : new PayloadRegistrar.Context(player, Runnable::run));
        player.receive("payload: " + payload.type().id() + " (" + bytes + " bytes)");
    }
}

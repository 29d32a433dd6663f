// Stand-in for Minecraft's client-side connection: payloads go to the server player's handlers.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketListener {
    private final ServerPlayer player;

    public ClientPacketListener(ServerPlayer player) {
        this.player = player;
        player.connection.client = this;
    }

    public void send(CustomPacketPayload payload) {
        // Handed in-process to the server handlers, queued on the server.
        PayloadRegistrar.send(false, payload, new PayloadRegistrar.Context(player, player.server::execute));
    }
}

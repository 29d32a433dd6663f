// Stand-in for Minecraft's CommandSourceStack: a player or the console running a command.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    /** Null for the console. */
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void sendFailure(Component message) {
        send("error: " + message.getString());
    }

    /**
     * Ignores broadcastToAdmins, which in the game relays the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        send("chat: " + message.get().getString());
    }

    private void send(String line) {
        if (player != null) player.receive(line);
        else System.out.println("[console] " + line);
    }
}

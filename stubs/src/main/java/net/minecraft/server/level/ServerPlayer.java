// Stand-in for Minecraft's ServerPlayer: records and prints what the player receives.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;
    /** Every line the player received, in order, as printed. */
    public final List<String> received = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    /**
     * Nothing is sent to a client; each message, sound or packet becomes a line here, printed and
     * kept in received.
     */
    public void receive(String line) {
        received.add(line);
        System.out.println("[" + getGameProfile().getName() + "] " + line);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        receive((actionBar ? "actionbar: " : "chat: ") + message.getString());
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        receive("sound: " + sound.location() + " " + volume + " " + pitch);
    }
}

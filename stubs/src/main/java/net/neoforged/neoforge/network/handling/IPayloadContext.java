// Stand-in for NeoForge's IPayloadContext: the receiving side's main thread and the sending player.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    void enqueueWork(Runnable task);

    Player player();
}

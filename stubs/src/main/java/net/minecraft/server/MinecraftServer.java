// Stand-in for Minecraft's dedicated server: task queue, players, profiles and dimensions.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();
    public final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();

    /**
     * Tasks only run when runTasks is called, as this stub has no server thread or tick loop.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs queued tasks, those they queue included, until none is left. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }
}

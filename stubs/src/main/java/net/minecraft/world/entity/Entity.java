// Stand-in for Minecraft's Entity: id, dimension and block position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class Entity {
    private final UUID uuid;
    public ResourceKey<Level> dimension = Level.OVERWORLD;
    public int blockX;
    public int blockZ;

    public Entity(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * Always true here; Minecraft's gives false once removed.
     */
    public boolean isAlive() {
        return true;
    }
}

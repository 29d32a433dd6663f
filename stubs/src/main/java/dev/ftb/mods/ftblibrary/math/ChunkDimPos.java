// Stand-in for FTB Library's ChunkDimPos: a chunk in a dimension.
package dev.ftb.mods.ftblibrary.math;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public record ChunkDimPos(ResourceKey<Level> dimension, int x, int z) {

    public ChunkDimPos(Entity entity) {
        this(entity.dimension, entity.blockX >> 4, entity.blockZ >> 4);
    }
}

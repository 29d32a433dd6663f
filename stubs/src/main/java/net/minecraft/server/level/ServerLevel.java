// Stand-in for Minecraft's ServerLevel: a dimension of the stand-in server.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel extends Level {
    private final DimensionType type;

    public ServerLevel(DimensionType type) {
        this.type = type;
    }

    public DimensionType dimensionType() {
        return type;
    }
}

// Stand-in for JourneyMap's UIState: what a map UI shows.
package journeymap.api.v2.client.util;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class UIState {
    public final boolean active;
    public final ResourceKey<Level> dimension;
    /** GUI pixels a block covers, in physical pixels. */
    public final double blockSize;

    public UIState(boolean active, ResourceKey<Level> dimension, double blockSize) {
        this.active = active;
        this.dimension = dimension;
        this.blockSize = blockSize;
    }
}

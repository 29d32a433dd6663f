// Stand-in for JourneyMap's ServerPolygon: polygons of one id in a dimension.
package journeymap.api.v2.server.overlay;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record ServerPolygon(String id, ResourceKey<Level> dimension, List<OverlayPolygon> polygons,
                            OverlayShapeProps props) {
}

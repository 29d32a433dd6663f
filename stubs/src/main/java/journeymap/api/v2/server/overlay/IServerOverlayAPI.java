// Stand-in for JourneyMap's server overlay API: shapes sent to one player's map.
package journeymap.api.v2.server.overlay;

import net.minecraft.server.level.ServerPlayer;

public interface IServerOverlayAPI {
    void clearAll(ServerPlayer player, String modId);

    void show(ServerPlayer player, String modId, ServerPolygon... polygons);
}

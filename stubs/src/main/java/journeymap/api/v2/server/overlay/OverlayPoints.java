// Stand-in for JourneyMap's OverlayPoints: packed block positions of one ring.
package journeymap.api.v2.server.overlay;

import java.util.List;

public record OverlayPoints(List<Long> points) {
}

// Stand-in for JourneyMap's OverlayShapeProps: colours, zoom range and the maps a shape shows on.
package journeymap.api.v2.server.overlay;

import java.util.EnumSet;

import journeymap.api.v2.client.display.Context;

public record OverlayShapeProps(int fillColor, float fillOpacity, int strokeColor, float strokeWidth,
                                float strokeOpacity, int displayOrder, int minZoom, int maxZoom,
                                EnumSet<Context.UI> activeUIs, EnumSet<Context.MapType> activeMapTypes,
                                String title, String label) {
}

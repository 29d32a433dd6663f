// Stand-in for JourneyMap's server API handed to server plugins.
package journeymap.api.v2.server;

import journeymap.api.v2.server.overlay.IServerOverlayAPI;

public interface IServerAPI {
    IServerOverlayAPI getOverlayApi();
}

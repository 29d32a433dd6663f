// Stand-in for JourneyMap's fullscreen map.
package journeymap.api.v2.client.fullscreen;

import journeymap.api.v2.client.util.UIState;

import net.minecraft.client.Minecraft;

public interface IFullscreen {
    UIState getUiState();

    Minecraft getMinecraft();

    double getCenterBlockX(boolean raw);

    double getCenterBlockZ(boolean raw);
}

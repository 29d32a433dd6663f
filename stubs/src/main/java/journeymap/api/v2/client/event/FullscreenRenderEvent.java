// Stand-in for JourneyMap's fullscreen render event.
package journeymap.api.v2.client.event;

import journeymap.api.v2.client.fullscreen.IFullscreen;

import net.minecraft.client.gui.GuiGraphics;

public class FullscreenRenderEvent {
    private final IFullscreen fullscreen;
    private final GuiGraphics graphics;

    public FullscreenRenderEvent(IFullscreen fullscreen, GuiGraphics graphics) {
        this.fullscreen = fullscreen;
        this.graphics = graphics;
    }

    public IFullscreen getFullscreen() {
        return fullscreen;
    }

    public GuiGraphics getGraphics() {
        return graphics;
    }
}

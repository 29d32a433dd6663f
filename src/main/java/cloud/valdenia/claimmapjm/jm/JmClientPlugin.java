/*
 * JourneyMap client plugin that keeps the client API handed to it at startup. It also subscribes
 * ClaimLabelRenderer.onFullscreenRender to the full-screen map render event under this mod's id,
 * and other code reaches the stored API through api().
 */
package cloud.valdenia.claimmapjm.jm;

import cloud.valdenia.claimmapjm.ClaimMapConstants;
import cloud.valdenia.claimmapjm.client.ClaimLabelRenderer;

import javax.annotation.ParametersAreNonnullByDefault;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.common.JourneyMapPlugin;
import journeymap.api.v2.common.event.FullscreenEventRegistry;

/**
 * JourneyMap 客户端插件入口（API 2.0.0 注解式）。
 * 在客户端 FULLSCREEN_RENDER_EVENT 里手动渲染领地标签。
 */
@JourneyMapPlugin(apiVersion = "2.0.0")
@ParametersAreNonnullByDefault
public class JmClientPlugin implements IClientPlugin {
    /**
     * Volatile, so the value set in initialize is visible to any thread that reads it later. It
     * stays null until JourneyMap calls initialize.
     */
    private static volatile IClientAPI clientApi;

    public String getModId() {
        return ClaimMapConstants.MOD_ID;
    }

    @Override
    public void initialize(IClientAPI jmClientApi) {
        clientApi = jmClientApi;

        FullscreenEventRegistry.FULLSCREEN_RENDER_EVENT.subscribe(
                ClaimMapConstants.MOD_ID,
                ClaimLabelRenderer::onFullscreenRender
        );
    }

    /**
     * Returns null before initialize has run.
     */
    public static IClientAPI api() {
        return clientApi;
    }
}

/*
 * JourneyMap server plugin that stores the server API given at initialization and exposes its
 * overlay API. Until JourneyMap initializes it, isReady is false and overlayApi returns null.
 */
package cloud.valdenia.claimmapjm.jm;

import cloud.valdenia.claimmapjm.ClaimMapConstants;

import javax.annotation.ParametersAreNonnullByDefault;

import journeymap.api.v2.common.JourneyMapPlugin;
import journeymap.api.v2.server.IServerAPI;
import journeymap.api.v2.server.IServerPlugin;
import journeymap.api.v2.server.overlay.IServerOverlayAPI;

/**
 * JourneyMap 服务端插件入口。
 * 初始化后对外提供 IServerOverlayAPI，未就绪时返回 null。
 */
@JourneyMapPlugin(apiVersion = "2.0.0")
@ParametersAreNonnullByDefault
public class JmServerPlugin implements IServerPlugin {
    private static volatile IServerAPI serverApi;
    private static volatile boolean initialized = false;

    public String getModId() {
        return ClaimMapConstants.MOD_ID;
    }

    @Override
    public void initialize(IServerAPI jmServerApi) {
        serverApi = jmServerApi;
        initialized = true;
    }

    public static boolean isReady() {
        // Both checks must hold, so a null API passed to initialize still counts as not ready.
        return initialized && serverApi != null;
    }

    public static IServerOverlayAPI overlayApi() {
        // Returns null instead of throwing when not ready, so callers must test the result.
        return isReady() ? serverApi.getOverlayApi() : null;
    }
}

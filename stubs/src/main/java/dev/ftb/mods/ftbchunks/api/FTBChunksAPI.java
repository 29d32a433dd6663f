// Stand-in for FTB Chunks' API entry point.
package dev.ftb.mods.ftbchunks.api;

public final class FTBChunksAPI {
    private static final API API = new API();

    private FTBChunksAPI() {
    }

    public static API api() {
        return API;
    }

    public static final class API {
        /** Set when the server has loaded its claims; null before. */
        public ClaimedChunkManager manager;

        public boolean isManagerLoaded() {
            return manager != null;
        }

        public ClaimedChunkManager getManager() {
            return manager;
        }
    }
}

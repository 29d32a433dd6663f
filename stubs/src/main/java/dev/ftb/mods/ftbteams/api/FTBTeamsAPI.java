// Stand-in for FTB Teams' API entry point.
package dev.ftb.mods.ftbteams.api;

import dev.ftb.mods.ftbteams.api.client.ClientTeamManager;

public final class FTBTeamsAPI {
    private static final API API = new API();

    private FTBTeamsAPI() {
    }

    public static API api() {
        return API;
    }

    public static final class API {
        /** Set when the server has loaded its teams; null before. */
        public TeamManager manager;
        /** Set when a client player is connected; null before. */
        public ClientTeamManager clientManager;

        public boolean isManagerLoaded() {
            return manager != null;
        }

        public TeamManager getManager() {
            return manager;
        }

        public ClientTeamManager getClientManager() {
            return clientManager;
        }
    }
}

// Stand-in for FTB Teams' client team manager: the client player's team as the server knows it.
package dev.ftb.mods.ftbteams.api.client;

import java.util.UUID;

import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;

public class ClientTeamManager {
    private final TeamManager manager;
    private final UUID self;

    public ClientTeamManager(TeamManager manager, UUID self) {
        this.manager = manager;
        this.self = self;
    }

    public Team selfTeam() {
        return manager.getTeamForPlayerID(self).orElse(null);
    }
}

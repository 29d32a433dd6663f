// Stand-in for FTB Chunks' per-team claim data.
package dev.ftb.mods.ftbchunks.api;

import java.util.UUID;

import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamRank;

public class ChunkTeamData {
    private final Team team;
    public boolean hideClaims;

    public ChunkTeamData(Team team) {
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }

    public boolean isTeamMember(UUID player) {
        return team.getRankForPlayer(player).isMemberOrBetter();
    }

    public boolean isAlly(UUID player) {
        return team.getRankForPlayer(player).compareTo(TeamRank.ALLY) >= 0;
    }

    public boolean shouldHideClaims() {
        return hideClaims;
    }
}

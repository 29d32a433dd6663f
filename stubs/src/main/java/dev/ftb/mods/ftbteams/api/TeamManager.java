// Stand-in for FTB Teams' TeamManager: the server's teams.
package dev.ftb.mods.ftbteams.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class TeamManager {
    private final List<Team> teams = new ArrayList<>();

    public Team createTeam(UUID owner, String shortName) {
        Team team = new Team(owner, shortName);
        teams.add(team);
        return team;
    }

    public Optional<Team> getTeamByID(UUID id) {
        return teams.stream().filter(t -> t.getId().equals(id)).findFirst();
    }

    public Optional<Team> getTeamByName(String shortName) {
        return teams.stream().filter(t -> t.getShortName().equals(shortName)).findFirst();
    }

    /** The team the player is a member (or officer, or owner) of. */
    public Optional<Team> getTeamForPlayerID(UUID player) {
        // Empty if no team ranks the player member or above; FTB Teams gives known players a
        // personal team.
        return teams.stream().filter(t -> t.getRankForPlayer(player).isMemberOrBetter()).findFirst();
    }

    public Optional<Team> getTeamForPlayer(ServerPlayer player) {
        return getTeamForPlayerID(player.getUUID());
    }
}

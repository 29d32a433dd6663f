// Stand-in for FTB Teams' Team: id, owner, name, ranks and extra data.
package dev.ftb.mods.ftbteams.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class Team {
    private final UUID id = UUID.randomUUID();
    private final UUID owner;
    private final String shortName;
    private final CompoundTag extraData = new CompoundTag();
    private final Map<UUID, TeamRank> ranks = new HashMap<>();

    public Team(UUID owner, String shortName) {
        this.owner = owner;
        this.shortName = shortName;
        ranks.put(owner, TeamRank.OWNER);
    }

    public UUID getId() {
        return id;
    }

    public UUID getOwner() {
        return owner;
    }

    public String getShortName() {
        return shortName;
    }

    public CompoundTag getExtraData() {
        return extraData;
    }

    public TeamRank getRankForPlayer(UUID player) {
        return ranks.getOrDefault(player, TeamRank.NONE);
    }

    public void setRank(UUID player, TeamRank rank) {
        ranks.put(player, rank);
    }

    /** The stand-in keeps teams in memory only: nothing to save. */
    public void markDirty() {
    }
}

// Stand-in for FTB Chunks' ClaimedChunkManager: the claimed chunks and each team's claim data.
package dev.ftb.mods.ftbchunks.api;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.Team;

public class ClaimedChunkManager {
    private final Map<ChunkDimPos, ClaimedChunk> chunks = new LinkedHashMap<>();
    private final Map<UUID, ChunkTeamData> teamData = new HashMap<>();

    public ChunkTeamData getOrCreateData(Team team) {
        return teamData.computeIfAbsent(team.getId(), id -> new ChunkTeamData(team));
    }

    public ClaimedChunk claim(Team team, ChunkDimPos pos, boolean forceLoaded) {
        ClaimedChunk chunk = new ClaimedChunk(getOrCreateData(team), pos, forceLoaded);
        chunks.put(pos, chunk);
        return chunk;
    }

    public ClaimedChunk unclaim(ChunkDimPos pos) {
        return chunks.remove(pos);
    }

    public ClaimedChunk getChunk(ChunkDimPos pos) {
        return chunks.get(pos);
    }

    public Collection<ClaimedChunk> getAllClaimedChunks() {
        return chunks.values();
    }
}

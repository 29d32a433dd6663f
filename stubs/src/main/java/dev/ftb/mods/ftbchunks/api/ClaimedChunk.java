// Stand-in for FTB Chunks' ClaimedChunk.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

public class ClaimedChunk {
    private final ChunkTeamData teamData;
    private final ChunkDimPos pos;
    private final boolean forceLoaded;

    public ClaimedChunk(ChunkTeamData teamData, ChunkDimPos pos, boolean forceLoaded) {
        this.teamData = teamData;
        this.pos = pos;
        this.forceLoaded = forceLoaded;
    }

    public ChunkTeamData getTeamData() {
        return teamData;
    }

    public ChunkDimPos getPos() {
        return pos;
    }

    public boolean isForceLoaded() {
        return forceLoaded;
    }
}

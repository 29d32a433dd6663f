// Stand-in for FTB Chunks' claim events, fired after a chunk is claimed, unclaimed, force-loaded or unloaded.
package dev.ftb.mods.ftbchunks.api.event;

import dev.architectury.event.Event;
import dev.ftb.mods.ftbchunks.api.ClaimedChunk;

import net.minecraft.commands.CommandSourceStack;

public final class ClaimedChunkEvent {
    public static final Event<After> AFTER_CLAIM = new Event<>();
    public static final Event<After> AFTER_UNCLAIM = new Event<>();
    public static final Event<After> AFTER_LOAD = new Event<>();
    public static final Event<After> AFTER_UNLOAD = new Event<>();

    private ClaimedChunkEvent() {
    }

    @FunctionalInterface
    public interface After {
        void after(CommandSourceStack source, ClaimedChunk chunk);
    }
}

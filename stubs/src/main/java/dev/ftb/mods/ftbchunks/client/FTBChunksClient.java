// Stand-in for FTB Chunks' client: waypoint key bindings and death waypoints.
package dev.ftb.mods.ftbchunks.client;

import dev.architectury.event.EventResult;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;

public class FTBChunksClient {
    public static final FTBChunksClient INSTANCE = new FTBChunksClient();

    /** Key codes of the default bindings ('.' and ','). */
    public static final int ADD_WAYPOINT_KEY = 46;
    public static final int WAYPOINT_MANAGER_KEY = 44;

    public final KeyMapping addWaypointKey = new KeyMapping(ADD_WAYPOINT_KEY);
    public final KeyMapping waypointManagerKey = new KeyMapping(WAYPOINT_MANAGER_KEY);
    public final List<String> waypoints = new ArrayList<>();

    public static boolean doesKeybindMatch(KeyMapping key, int keyCode, int scanCode, int modifiers) {
        return key.matches(keyCode, scanCode);
    }

    public EventResult keyPressed(Minecraft mc, int keyCode, int scanCode, int action, int modifiers) {
        if (doesKeybindMatch(addWaypointKey, keyCode, scanCode, modifiers)) {
            // Only an empty titled screen opens here; FTB Chunks shows its working waypoint
            // screen.
            mc.setScreen(new Screen(Component.literal("Add Waypoint")) {
            });
            return EventResult.interruptTrue();
        }
        if (doesKeybindMatch(waypointManagerKey, keyCode, scanCode, modifiers)) {
            mc.setScreen(new Screen(Component.literal("Waypoint Manager")) {
            });
            return EventResult.interruptTrue();
        }
        return EventResult.pass();
    }

    public void handlePlayerDeath(GlobalPos pos, int deathNumber) {
        // Death waypoints are kept only as text here and printed; FTB Chunks stores real
        // waypoints.
        waypoints.add("Death #" + deathNumber + " " + pos.dimension() + " " + pos.pos());
        System.out.println("[client] waypoint added: " + waypoints.get(waypoints.size() - 1));
    }
}

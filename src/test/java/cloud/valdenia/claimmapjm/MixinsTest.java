/*
 * Checks altered library behaviour. EditBox takes the section sign but still refuses other control
 * characters. The FTB Chunks waypoint keys are swallowed without opening a screen, while other
 * keys still pass through, and a death adds no waypoint. The large map refuses to open. The team
 * screen gains two claim-label buttons that a second refresh does not duplicate.
 */
package cloud.valdenia.claimmapjm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbchunks.client.FTBChunksClient;
import dev.ftb.mods.ftbchunks.client.gui.LargeMapScreen;
import dev.ftb.mods.ftblibrary.ui.Button;
import dev.ftb.mods.ftbteams.client.gui.MyTeamScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class MixinsTest {

    @Test
    void editBoxKeepsSectionSignButNotOtherControlChars() {
        EditBox box = new EditBox(new Font(), 0, 0, 100, 20, Component.empty());
        // Minecraft's chat-character check refuses the section sign along with characters below
        // space and 127, and only the section sign is expected to get through here.
        assertTrue(box.charTyped('\u00A7', 0));
        assertFalse(box.charTyped('\n', 0));
        assertFalse(box.charTyped((char) 127, 0));
        // Only the accepted character reached the value, so the two refused ones left nothing
        // behind.
        assertEquals("\u00A7", box.getValue());
    }

    @Test
    void waypointKeysAreSwallowedAndDeathAddsNoWaypoint() {
        FTBChunksClient client = FTBChunksClient.INSTANCE;
        Minecraft mc = Minecraft.getInstance();
        assertTrue(client.keyPressed(mc, FTBChunksClient.ADD_WAYPOINT_KEY, 0, 1, 0).interruptsFurtherEvaluation());
        assertTrue(client.keyPressed(mc, FTBChunksClient.WAYPOINT_MANAGER_KEY, 0, 1, 0).interruptsFurtherEvaluation());
        // Swallowing the keys must not open a waypoint screen either.
        assertNull(mc.screen);
        // 65 is the GLFW code for A; an unrelated key has to pass through so other handlers still
        // see it.
        assertFalse(client.keyPressed(mc, 65, 0, 1, 0).interruptsFurtherEvaluation());
        client.handlePlayerDeath(new GlobalPos(Level.OVERWORLD, new BlockPos(0, 64, 0)), 1);
        assertTrue(client.waypoints.isEmpty());
    }

    @Test
    void largeMapDoesNotOpen() {
        assertFalse(LargeMapScreen.openMap());
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void myTeamScreenGetsTwoClaimButtonsOnce() {
        // Loads the language entries so the button titles resolve to the Chinese strings checked
        // below.
        Language.getInstance().load("ftbchunks_journeymap");
        MyTeamScreen screen = new MyTeamScreen();
        screen.refreshWidgets();
        screen.refreshWidgets();
        // Two refreshWidgets calls must still leave three widgets, the two claim buttons at
        // indexes 1 and 2, so a refresh does not add them again.
        assertEquals(3, screen.widgets.size());
        assertEquals("编辑领地名称", ((Button) screen.widgets.get(1)).getTitle().getString());
        assertEquals("编辑领地描述", ((Button) screen.widgets.get(2)).getTitle().getString());
    }
}

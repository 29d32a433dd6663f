/*
 * Exercises the client side through scripted map, click, type, key and select lines. It covers
 * claim labels drawn over the map, the team screen's claim buttons, the label editor screen, and
 * the blocked waypoint keys, death points and large map. game.draws holds what the latest map or
 * show step drew. The player me logs in first and owns team Home, and the editor tests each set
 * the value they expect before opening a screen, since they share that team.
 */
package cloud.valdenia.claimmapjm.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.ftb.mods.ftbchunks.client.FTBChunksClient;
import dev.ftb.mods.ftblibrary.ui.ScreenWrapper;
import dev.ftb.mods.ftbteams.client.gui.MyTeamScreen;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class ClientJobsTest {
    /**
     * Captures the drawn text, its left x, top y and scale.
     */
    private static final Pattern TEXT = Pattern.compile("text \"(.*)\" at (.*),(.*) scale (.*) #");
    private static Game game;

    @BeforeAll
    static void start() throws Exception {
        game = new Game();
        run("login me", "team me Home"); // me logs in first: the client player
    }

    @Test
    void labelsAreDrawnBoldAtTheClaimCentre() throws Exception {
        // The name is drawn bold: §l goes in front and again after §r, since §r resets formatting.
        run("team ann Fort", "claim ann minecraft:overworld 0 0", "/ann claimname set §cFo§rrt", "/ann claimname desc 主城");
        List<String> got = game.player("me").received;
        assertTrue(got.get(got.size() - 1).startsWith("payload: ftbchunks_journeymap:claim_labels"));
        // Centred on block 0,0 at 16 screen pixels a block, which is 8 GUI pixels a block at GUI
        // scale 2.
        run("map minecraft:overworld 0 0 16");
        assertEquals(2, game.draws.size());
        assertTrue(game.draws.get(0).startsWith("text \"§l§cFo§r§lrt\""));
        assertTrue(game.draws.get(1).startsWith("text \"主城\""));
        double[] t = label(0), s = label(1);
        // block 8,8 (chunk 0,0's centre) at 16 px/block, 8 GUI px: 480 + 64, 270 + 64
        assertEquals(544, t[0], 0.1);
        assertEquals(544, s[0], 0.1);
        assertEquals(334, (t[1] + s[2]) / 2, 1); // the two lines stacked about the centre
        // 16 blocks * 8 px * 0.1 = 12.8 px over lineHeight 9; the subtitle at 3/4
        assertEquals(12.8 / 9, t[3], 0.01);
        assertEquals(12.8 / 9 * 0.75, s[3], 0.01);
        // After unclaiming, the next map draw has no label.
        run("unclaim minecraft:overworld 0 0", "map minecraft:overworld 0 0 16");
        assertEquals(List.of(), game.draws);
    }

    @Test
    void textScaleIsClampedTo1And64Px() throws Exception {
        // test:zoom holds only this claim, so each map draw shows exactly one label.
        run("team bo Tiny", "claim bo test:zoom 0 0");
        // 16 blocks at 0.25 px: 0.4 px -> 1 px; at 50 px: 80 px -> 64 px; no description, one line
        for (String[] c : new String[][] {{"0.5", "1"}, {"100", "64"}}) {
            run("map test:zoom 8 8 " + c[0]);
            assertEquals(1, game.draws.size());
            // The scale is the clamped pixel height over line height 9: 1/9 and 64/9.
            assertEquals(Double.parseDouble(c[1]) / 9, label(0)[3], 0.01);
        }
    }

    @Test
    void otherDimensionsFarOffScreenAndZeroZoomDrawNothing() throws Exception {
        run("team cy Far", "claim cy test:far 0 0", "map test:far -600 8 2");
        assertEquals(1, game.draws.size()); // 480 + 608 * 1 px = 1088: 128 px past the right edge
        // Centring one block further west (-601) puts the label 129 px past the edge, which is
        // culled, while 128 px is still drawn; another dimension or zoom 0 draws nothing.
        for (String map : List.of("test:far -601 8 2", "minecraft:the_end 8 8 2", "test:far 8 8 0")) {
            run("map " + map);
            assertEquals(List.of(), game.draws, map);
        }
    }

    @Test
    void teamScreenButtonsOpenTheEditorOnTheCurrentValue() throws Exception {
        // Clearing the description means the description editor opens on an empty box.
        run("/me claimname set §aHome", "/me claimname desc clear", "teamscreen", "show");
        assertTrue(game.draws.contains("tooltip \"编辑领地名称\" at 78.0,19.0"));
        assertTrue(game.draws.contains("tooltip \"编辑领地描述\" at 96.0,19.0"));
        // 80,5 hits the name button and 98,5 the description button.
        run("click 80 5");
        assertInstanceOf(ClaimLabelEditorScreen.class, screen());
        assertEquals("编辑领地名称", screen().getTitle().getString());
        assertEquals("§aHome", box().getValue());
        // Esc returns to the team screen, so the second click lands on the same buttons.
        run("key esc", "click 98 5");
        assertEquals("编辑领地描述", screen().getTitle().getString());
        assertEquals("", box().getValue());
    }

    @Test
    void editorInsertsOrWrapsCodesAndDoneSendsTheName() throws Exception {
        // The typed text goes in at the cursor, after "Home".
        run("/me claimname set Home", "teamscreen", "click 80 5", "type §e!");
        assertEquals("Home§e!", box().getValue());
        // swatch c (index 12) wraps the selected "Home"; bold then goes in at the cursor, after §r
        run("select 0 4", "click 400 264", "click 320 284");
        assertEquals("§cHome§r§l§e!", box().getValue());
        List<String> got = game.player("me").received;
        int n = got.size();
        // 370,338 is Done: it sends the edited name, which comes back as the next chat line and
        // returns to the team screen.
        run("click 370 338");
        assertEquals("§cHome§r§l§e!", home("claimmapjm:claim_name"));
        assertEquals("chat: 领地已命名为：§cHome§r§l§e!", got.get(n));
        assertInstanceOf(MyTeamScreen.class, ((ScreenWrapper) screen()).getGui());
    }

    @Test
    void codesPastTheVisibleLimitChangeNothingAndDoneClamps() throws Exception {
        // Values at the full limit, 16 name and 8 description characters, so each check runs right
        // at the edge.
        limit("set", 80, "claimmapjm:claim_name", "abcdefghijklmnop");
        limit("desc", 98, "claimmapjm:claim_desc", "abcdefgh");
    }

    private static void limit(String sub, int button, String key, String full) throws Exception {
        // The click at 320,244 adds §0 at the cursor; the one at 340,244 must change nothing once
        // a visible character is past the limit.
        run("/me claimname " + sub + " " + full, "teamscreen", "click " + button + " 5", "click 320 244");
        assertEquals(full + "§0", box().getValue()); // at the limit a code still goes in
        run("type x", "click 340 244");
        assertEquals(full + "§0x", box().getValue()); // one visible character past it, none does
        run("click 370 338");
        assertEquals(full + "§0", home(key)); // Done sends the value clamped to the limit
    }

    @Test
    void cancelAndEscReturnWithoutSending() throws Exception {
        run("/me claimname set Home", "teamscreen");
        int n = game.player("me").received.size();
        // 490,338 is Cancel; both ways out must return to the team screen.
        for (String leave : List.of("click 490 338", "key esc")) {
            run("click 80 5", "type X", leave);
            assertInstanceOf(MyTeamScreen.class, ((ScreenWrapper) screen()).getGui(), leave);
        }
        // No message arrived and the name is unchanged, so neither way out sent anything.
        assertEquals(n, game.player("me").received.size());
        assertEquals("Home", home("claimmapjm:claim_name"));
    }

    @Test
    void waypointKeysDeathPointsAndLargeMapAreDisabled() throws Exception {
        run("teamscreen");
        Screen before = screen();
        // None of these steps may change the open screen or add a waypoint.
        run("key addWaypoint", "key waypointManager", "death", "largemap");
        assertSame(before, screen());
        assertEquals(List.of(), FTBChunksClient.INSTANCE.waypoints);
    }

    private static void run(String... lines) throws Exception {
        for (String line : lines) game.run(line);
    }

    private static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    private static EditBox box() {
        // The editor's focused widget is its text box.
        return (EditBox) screen().getFocused();
    }

    private static String home(String key) {
        return game.team("Home").getExtraData().getString(key);
    }

    /** Draw i's centre x, top, bottom and scale (stand-in font: 6 px a visible character, 9 high). */
    private static double[] label(int i) {
        Matcher m = TEXT.matcher(game.draws.get(i));
        assertTrue(m.find());
        double y = Double.parseDouble(m.group(3)), s = Double.parseDouble(m.group(4));
        // Group 2 is the left edge; adding half the drawn width (3 px per visible character, times
        // the scale) gives the centre. Codes are stripped first because they take no width.
        return new double[] {Double.parseDouble(m.group(2)) + s * 3 * m.group(1).replaceAll("§.", "").length(), y, y + 9 * s, s};
    }
}

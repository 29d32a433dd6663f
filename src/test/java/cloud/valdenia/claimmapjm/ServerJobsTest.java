/*
 * Drives one scripted Game through text lines (login, team, join, claim, move and slash commands)
 * and checks several server-side behaviours: the claimname commands, the notices players get when
 * they walk across claims, each viewer's map polygons and the label payload sent to clients. start
 * creates a single Game for all tests, so each test uses its own player and team names to keep its
 * results apart. Messages a player receives pile up in its received list, and got reads and
 * empties that list. poly finds a viewer's polygon by its "team:dimension:teamId" id, and shape
 * finds a client label by its exact text.
 */
package cloud.valdenia.claimmapjm;

import static org.junit.jupiter.api.Assertions.*;

import cloud.valdenia.claimmapjm.client.ClientLabelState;
import cloud.valdenia.claimmapjm.jm.JmServerPlugin;
import cloud.valdenia.claimmapjm.net.SetClaimNamePayload;
import cloud.valdenia.claimmapjm.overlay.ClaimShape;
import dev.ftb.mods.ftbchunks.api.event.ClaimedChunkEvent;
import java.util.ArrayList;
import java.util.List;
import journeymap.api.v2.server.overlay.ServerPolygon;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;

class ServerJobsTest {
    /**
     * NAME and DESC are the team extra-data keys the commands write; OW is the dimension used for
     * most claims.
     */
    static final String NAME = "claimmapjm:claim_name", DESC = "claimmapjm:claim_desc", OW = "minecraft:overworld";
    /**
     * Start of the line a player's received list gets for each label payload sent to them.
     */
    static final String PAYLOAD = "payload: ftbchunks_journeymap:claim_labels";
    static Game g;

    @BeforeAll
    static void start() throws Exception {
        g = new Game();
        // cli logs in before anything else; the payload test later sends through the client
        // connection and reads cli's chat for the replies.
        g.run("login cli");
    }

    static void run(String... lines) throws Exception {
        for (String l : lines) g.run(l);
    }

    static List<String> got(String p) {
        // Copies before clearing, so the returned list stays intact and the next call sees only
        // newer messages.
        List<String> r = new ArrayList<>(g.player(p).received);
        g.player(p).received.clear();
        return r;
    }

    static List<String> exec(String cmd, ServerPlayer p) throws Exception {
        List<String> out = new ArrayList<>();
        // Goes to the dispatcher directly so the argument text reaches the command untrimmed. Only
        // failure texts are collected, and a null player is how the console case is built.
        g.dispatcher.execute(cmd, new CommandSourceStack(p) {
            @Override
            public void sendFailure(Component m) {
                out.add(m.getString());
            }
        });
        return out;
    }

    static ServerPolygon poly(String viewer, String dim, String team) {
        String id = "team:" + dim + ":" + g.team(team).getId();
        // Null means the viewer got no polygon with that id, which is how hidden claims are
        // checked.
        return g.polygons.get(g.player(viewer).getUUID()).stream().filter(p -> p.id().equals(id)).findFirst().orElse(null);
    }

    static ClaimShape shape(String text) {
        // Matches the full label text, format codes included; null means the client holds no such
        // label.
        return ClientLabelState.get().stream().filter(s -> s.text().equals(text)).findFirst().orElse(null);
    }

    static void clearOnline() {
        g.server.getPlayerList().getPlayers().forEach(p -> p.received.clear());
    }

    static void assertOneSyncEach() {
        // Counts since the last clearOnline: exactly one payload per online player, so a duplicate
        // broadcast fails here.
        for (ServerPlayer p : g.server.getPlayerList().getPlayers())
            assertEquals(1, p.received.stream().filter(l -> l.startsWith(PAYLOAD)).count(), p.getGameProfile().getName());
    }

    @Test
    void loadingRegistersPayloadsHooksCommandAndOverlay() {
        // true lists the client-bound registrations and false the server-bound ones, judging by
        // which payload each list holds.
        assertTrue(PayloadRegistrar.registered(true).contains(ResourceLocation.parse("ftbchunks_journeymap:claim_labels")));
        assertTrue(PayloadRegistrar.registered(false).contains(ResourceLocation.parse("ftbchunks_journeymap:set_claim_name")));
        // Exactly one listener each, so a second registration would show up as 2.
        for (var e : List.of(ClaimedChunkEvent.AFTER_CLAIM, ClaimedChunkEvent.AFTER_UNCLAIM,
                ClaimedChunkEvent.AFTER_LOAD, ClaimedChunkEvent.AFTER_UNLOAD))
            assertEquals(1, e.listeners().size());
        assertTrue(g.dispatcher.getRoot().getChildren().containsKey("claimname"));
        assertTrue(JmServerPlugin.isReady());
    }

    @Test
    void setNameByOwnerOrOfficerStoresAndResyncs() throws Exception {
        // sa owns SetT and sb is an officer; the claim at chunk 300,0 gives the team a shape for
        // the label sync to carry.
        run("login sa", "login sb", "team sa SetT", "join sb SetT officer", "claim sa " + OW + " 300 0", "/sa claimname set Haven");
        assertEquals("Haven", g.team("SetT").getExtraData().getString(NAME));
        clearOnline();
        // Extra spaces around the name are trimmed while the §b code is kept, storing "§bHaven".
        run("/sb claimname set  §bHaven ");
        assertEquals("§bHaven", g.team("SetT").getExtraData().getString(NAME));
        assertOneSyncEach();
        // The confirmation is the first message sb got, and the label with the new text reached
        // the client.
        assertEquals("chat: 领地已命名为：§bHaven", got("sb").get(0));
        assertNotNull(shape("§bHaven"));
    }

    @Test
    void setNameErrors() throws Exception {
        // ea owns ErrT, eb is a plain member and ec has no team; 17 characters is one over the
        // 16-character limit.
        run("team ea ErrT", "join eb ErrT member", "/ea claimname set 12345678901234567", "/ec claimname set X", "/eb claimname set X");
        assertEquals(List.of("error: 领地名称最多 16 个字符。"), got("ea"));
        assertEquals(List.of("error: 未找到你的队伍。"), got("ec"));
        assertEquals(List.of("error: 只有队长或官员可以命名领地。"), got("eb"));
        // "/ea claimname set   " through run() is trimmed to an incomplete command; the dispatcher passes the spaces
        assertEquals(List.of("领地名称不能为空。"), exec("claimname set   ", g.player("ea")));
        // None of the failed attempts stored a name.
        assertFalse(g.team("ErrT").getExtraData().contains(NAME));
    }

    @Test
    void consoleSourceIsRefused() throws Exception {
        // A null player source is refused by all four subcommands with the same failure.
        for (String c : List.of("set X", "clear", "desc X", "desc clear"))
            assertEquals(List.of("该命令只能由玩家执行。"), exec("claimname " + c, null));
    }

    @Test
    void clearNameAndItsErrors() throws Exception {
        // A name is set first so there is something to clear; got("ca") then drops the set
        // confirmation before the owner's clear is checked.
        run("team ca ClrT", "join cb ClrT member", "/ca claimname set Old", "/cb claimname clear", "/cc claimname clear");
        got("ca");
        run("/ca claimname clear");
        assertEquals(List.of("chat: 已清除自定义领地名称，将恢复显示队伍名。"), got("ca"));
        assertEquals(List.of("error: 只有队长或官员可以清除领地名称。"), got("cb"));
        assertEquals(List.of("error: 未找到你的队伍。"), got("cc"));
        assertFalse(g.team("ClrT").getExtraData().contains(NAME));
    }

    @Test
    void descSetClearAndErrors() throws Exception {
        // §k, §N and §m are removed while §a stays, giving "§a主城堡!".
        run("team da DescT", "join db DescT member", "/da claimname desc §a主§k城§N堡§m!");
        assertEquals("§a主城堡!", g.team("DescT").getExtraData().getString(DESC));
        got("da");
        // Eight visible characters after §l fit because the code is not counted; nine plain
        // characters are refused and the stored value stays "§l12345678".
        run("/da claimname desc §l12345678", "/da claimname desc 123456789");
        assertEquals(List.of("chat: 已设置领地描述：§l12345678", "error: 领地描述最多 8 个可见字符（§ 格式码不计数）。"), got("da"));
        // Only spaces after desc, passed untrimmed through exec, count as empty.
        assertEquals(List.of("领地描述不能为空，清除请用 /claimname desc clear。"), exec("claimname desc   ", g.player("da")));
        run("/db claimname desc X", "/db claimname desc clear", "/dc claimname desc X");
        assertEquals(List.of("error: 只有队长或官员可以设置领地描述。", "error: 只有队长或官员可以清除领地描述。"), got("db"));
        assertEquals(List.of("error: 未找到你的队伍。"), got("dc"));
        assertEquals("§l12345678", g.team("DescT").getExtraData().getString(DESC));
        run("/da claimname desc clear");
        assertEquals(List.of("chat: 已清除领地描述。"), got("da"));
        assertFalse(g.team("DescT").getExtraData().contains(DESC));
    }

    @Test
    void enterMainPieceLeaveAndEnterSubPiece() throws Exception {
        // EnT claims chunks 100 and 101 as one piece and chunk 110 apart from them; nm starts at
        // block 1550, in chunk 96, outside all of them.
        run("login na", "login nm", "team na EnT", "claim na " + OW + " 100 0", "claim na " + OW + " 101 0",
                "claim na " + OW + " 110 0", "/na claimname set §6Keep", "/na claimname desc §e门", "move nm " + OW + " 1550 0");
        got("nm");
        // Block 1600 is chunk 100 and 1630 is chunk 101. Entering gives one set of notices, and
        // moving on inside the same piece adds none.
        run("move nm " + OW + " 1600 0", "move nm " + OW + " 1630 0");
        assertEquals(List.of("title: §6Keep", "subtitle: §e门", "title times: 5/50/20", "actionbar: 领地隶属于团队：EnT 主人：na",
                "sound: minecraft:block.amethyst_block.chime 0.6 1.0"), got("nm"));
        // Block 1700 is chunk 106, which is unclaimed, so nm gets one leave notice naming the
        // claim.
        run("move nm " + OW + " 1700 0");
        assertEquals(List.of("actionbar: 你离开了（Keep）", "sound: minecraft:entity.experience_orb.pickup 0.6 0.8"), got("nm"));
        // Block 1760 is chunk 110, the separate piece, whose subtitle is a fixed text instead of
        // the description.
        run("move nm " + OW + " 1760 0");
        assertEquals("subtitle: 子领地", got("nm").get(1));
    }

    @Test
    void walkingBetweenTeamsLeavesThenEntersWithFallbackTitles() throws Exception {
        // FbT claims chunk 120 and GhT claims the adjacent chunk 121; neither team has a custom
        // name or description.
        run("login fo", "login fm", "team fo FbT", "team gh GhT", "claim fo " + OW + " 120 0", "claim gh " + OW + " 121 0",
                "move fm " + OW + " 1900 0");
        got("fm");
        // Block 1920 is chunk 120. With no custom name the title is "fo" and the subtitle is
        // empty.
        run("move fm " + OW + " 1920 0");
        assertEquals(List.of("title: fo", "subtitle: "), got("fm").subList(0, 2));
        // Block 1936 is chunk 121, so leaving FbT and entering GhT arrive in one step, the leave
        // notices first.
        run("move fm " + OW + " 1936 0");
        assertEquals(List.of("actionbar: 你离开了（fo）", "sound: minecraft:entity.experience_orb.pickup 0.6 0.8", "title: GhT",
                "subtitle: ", "title times: 5/50/20", "actionbar: 领地隶属于团队：GhT 主人：GhT",
                "sound: minecraft:block.amethyst_block.chime 0.6 1.0"), got("fm"));
    }

    @Test
    void firstTickAndFirstTickAfterLogoutNotifyNothing() throws Exception {
        // ft is on no team; FtT's claim is chunk 130, blocks 2080 to 2095.
        run("login ft", "team fq FtT", "claim fq " + OW + " 130 0");
        got("ft");
        run("move ft " + OW + " 2080 0", "logout ft", "login ft");
        got("ft");
        // After logging back in, the first position seen has nothing to compare with, so moving
        // out to 2200 reports no leave although ft was last inside.
        run("move ft " + OW + " 2200 0");
        assertEquals(List.of(), got("ft"));
        // Once a position is known, re-entering chunk 130 gives the usual title.
        run("move ft " + OW + " 2080 0");
        assertEquals("title: FtT", got("ft").get(0));
    }

    @Test
    void claimSyncsEveryoneOnceWithRelationColoursAndLabels() throws Exception {
        // ow owns OvT, oo is a member, oa an ally and ox unrelated; the description gives the
        // label a subtitle.
        run("login oo", "login oa", "login ox", "team ow OvT", "join oo OvT member", "join oa OvT ally", "/ow claimname desc 岛");
        clearOnline();
        run("claim ow " + OW + " 400 0 force");
        assertOneSyncEach();
        var p = poly("oo", OW, "OvT").props();
        // The fill depends on the viewer's relation: member 0x33CC55, ally 0x3A7BD5 and outsider
        // 0xD64545. The member's overworld stroke is 0xFFD23F at width 3.
        assertEquals(List.of(0x33CC55, 0xFFD23F, 3.0f), List.of(p.fillColor(), p.strokeColor(), p.strokeWidth()));
        assertEquals(0x3A7BD5, poly("oa", OW, "OvT").props().fillColor());
        assertEquals(0xD64545, poly("ox", OW, "OvT").props().fillColor());
        // With no custom name the label text is the team name and its subtitle is the description.
        ClaimShape s = shape("OvT");
        assertEquals(List.of("岛", 0xFFD23F), List.of(s.subtitle(), s.strokeColor()));
        run("claim ow minecraft:the_nether 400 0");
        // In the nether the ally's polygon is stroked 0x3A7BD5 at width 2.
        p = poly("oa", "minecraft:the_nether", "OvT").props();
        assertEquals(List.of(0x3A7BD5, 2.0f), List.of(p.strokeColor(), p.strokeWidth()));
    }

    @Test
    void hiddenClaimsOnlyForMembersAndAlliesAndUnclaimResyncs() throws Exception {
        // With hiding on, only member hm and ally ha get the polygon, outsider hx gets none, and
        // no client label is sent.
        run("login hm", "login ha", "login hx", "team hw HdT", "join hm HdT member", "join ha HdT ally", "hide HdT on",
                "claim hw " + OW + " 500 0");
        assertNotNull(poly("hm", OW, "HdT"));
        assertNotNull(poly("ha", OW, "HdT"));
        assertNull(poly("hx", OW, "HdT"));
        assertNull(shape("HdT"));
        clearOnline();
        // Unclaiming resyncs every online player once and removes the member's polygon.
        run("unclaim " + OW + " 500 0");
        assertOneSyncEach();
        assertNull(poly("hm", OW, "HdT"));
    }

    @Test
    void loginGetsPolygonsAndLabelsAtOnce() throws Exception {
        // ln logs in after the claim exists, gets the polygons during login, and gets the label
        // payload as its last message.
        run("team lo LoT", "claim lo " + OW + " 600 0", "login ln");
        List<String> r = got("ln");
        assertTrue(r.stream().anyMatch(l -> l.startsWith("map polygons: LoT")));
        assertTrue(r.get(r.size() - 1).startsWith(PAYLOAD));
    }

    @Test
    void clientPayloadSetsLabelWithFeedbackAndErrors() throws Exception {
        // cli is only a member at first, so the payload is refused with a chat line rather than a
        // command failure.
        run("team pw PayT", "join cli PayT member");
        send(new SetClaimNamePayload("Port", "港"));
        assertEquals(List.of("chat: 只有队长或官员可以命名领地。"), chats());
        run("join cli PayT officer");
        send(new SetClaimNamePayload(" §aPort ", "港口"));
        assertEquals(List.of("chat: 领地已命名为：§aPort", "chat: 已设置领地描述：港口"), chats());
        // A null name leaves the name alone; the 9-character description fails the shared length
        // check.
        send(new SetClaimNamePayload(null, "123456789"));
        assertEquals(List.of("chat: 领地名称最多 16 个可见字符、描述最多 8 个可见字符。"), chats());
        // An empty description, unlike null, clears it.
        send(new SetClaimNamePayload(null, ""));
        assertEquals(List.of("chat: 已清除领地描述。"), chats());
        assertEquals("§aPort", g.team("PayT").getExtraData().getString(NAME));
        assertFalse(g.team("PayT").getExtraData().contains(DESC));
    }

    static void send(SetClaimNamePayload p) {
        Minecraft.getInstance().getConnection().send(p);
        // Server tasks run right after the send so the replies can be read at once.
        g.server.runTasks();
    }

    static List<String> chats() {
        // Keeps chat lines only, dropping the payload lines that follow each change.
        return got("cli").stream().filter(l -> l.startsWith("chat: ")).toList();
    }
}

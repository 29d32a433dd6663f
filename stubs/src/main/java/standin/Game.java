// Stand-in for NeoForge's mod loading, JourneyMap's plugin loading and the game: loads the mod and plays a session script.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.Event;
import dev.ftb.mods.ftbchunks.api.ClaimedChunk;
import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbchunks.api.event.ClaimedChunkEvent;
import dev.ftb.mods.ftbchunks.client.FTBChunksClient;
import dev.ftb.mods.ftbchunks.client.gui.LargeMapScreen;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;
import dev.ftb.mods.ftbteams.api.TeamRank;
import dev.ftb.mods.ftbteams.api.client.ClientTeamManager;
import dev.ftb.mods.ftbteams.client.gui.MyTeamScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.client.event.FullscreenRenderEvent;
import journeymap.api.v2.client.fullscreen.IFullscreen;
import journeymap.api.v2.client.util.UIState;
import journeymap.api.v2.common.event.FullscreenEventRegistry;
import journeymap.api.v2.server.IServerAPI;
import journeymap.api.v2.server.IServerPlugin;
import journeymap.api.v2.server.overlay.IServerOverlayAPI;
import journeymap.api.v2.server.overlay.ServerPolygon;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class Game {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String JM_PLUGIN = "Ljourneymap/api/v2/common/JourneyMapPlugin;";

    public final MinecraftServer server = new MinecraftServer();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final TeamManager teams = new TeamManager();
    public final ClaimedChunkManager chunks = new ClaimedChunkManager();
    /** What the JourneyMap overlay API shows on each player's map. */
    public final Map<UUID, List<ServerPolygon>> polygons = new HashMap<>();
    /** What the last map or show action drew. */
    public final List<String> draws = new ArrayList<>();
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private ServerPlayer clientPlayer;
    private int deaths;

    /** Loads the mod and its JourneyMap plugins and starts the server, as the hosts do. */
    public Game() throws Exception {
        // Takes the mod id from the first line starting with modId, as the text between its first
        // and last quote, instead of parsing the file as TOML.
        URL toml = Game.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        String modId = null;
        for (String line : read(toml.openStream())) {
            if (line.trim().startsWith("modId")) {
                modId = line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
                break;
            }
        }
        Language.getInstance().load(modId);
        Path root = Path.of(URI.create(toml.toString().replace("META-INF/neoforge.mods.toml", "")));
        Class<?> modClass = null;
        List<Class<?>> plugins = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    // ASM lists annotation values as name, value pairs, so index 1 is the value of
                    // @Mod's one element, the mod id.
                    if (a.desc.equals(MOD) && modId.equals(a.values.get(1))) modClass = Class.forName(node.name.replace('/', '.'));
                    if (a.desc.equals(JM_PLUGIN)) plugins.add(Class.forName(node.name.replace('/', '.')));
                }
            }
        }
        IEventBus modBus = BusBuilder.builder().build();
        // Only a constructor taking just the event bus is looked up, while NeoForge also accepts
        // ones with a mod container or dist.
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());

        IServerOverlayAPI overlays = new IServerOverlayAPI() {
            @Override
            public void clearAll(ServerPlayer player, String modId) {
                polygons.put(player.getUUID(), new ArrayList<>());
            }

            @Override
            public void show(ServerPlayer player, String modId, ServerPolygon... shown) {
                // Instead of drawing on the client, each polygon is recorded and summarised to the
                // player, and the team name comes from the UUID after the id's last colon; an id
                // whose tail is no UUID makes UUID.fromString throw.
                for (ServerPolygon p : shown) {
                    polygons.computeIfAbsent(player.getUUID(), k -> new ArrayList<>()).add(p);
                    String team = teams.getTeamByID(UUID.fromString(p.id().substring(p.id().lastIndexOf(':') + 1)))
                            .map(Team::getShortName).orElse(p.id());
                    player.receive(String.format("map polygons: %s in %s fill #%06X stroke #%06X, %d ring(s)", team,
                            p.dimension(), p.props().fillColor(), p.props().strokeColor(), p.polygons().size()));
                }
            }
        };
        IServerAPI serverApi = () -> overlays;
        // Overrides nothing, so plugins get only what IClientAPI's default methods give.
        IClientAPI clientApi = new IClientAPI() {
        };
        for (Class<?> c : plugins) {
            Object plugin = c.getConstructor().newInstance();
            if (plugin instanceof IServerPlugin p) p.initialize(serverApi);
            if (plugin instanceof IClientPlugin p) p.initialize(clientApi);
        }

        server.levels.put(Level.OVERWORLD, new ServerLevel(new DimensionType(-64)));
        server.levels.put(dimension("minecraft:the_nether"), new ServerLevel(new DimensionType(0)));
        server.levels.put(dimension("minecraft:the_end"), new ServerLevel(new DimensionType(0)));
        FTBTeamsAPI.api().manager = teams;
        FTBChunksAPI.api().manager = chunks;
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        server.runTasks();
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game();
        InputStream in = args.length == 0 || args[0].equals("-") ? System.in : Files.newInputStream(Path.of(args[0]));
        for (String line : read(in)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            game.run(line);
        }
    }

    private static List<String> read(InputStream in) throws IOException {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            return r.lines().toList();
        }
    }

    public static ResourceKey<Level> dimension(String id) {
        return new ResourceKey<>(ResourceLocation.parse(id));
    }

    /** The player of that name, online or not; created on first use. */
    public ServerPlayer player(String name) {
        // Offline-mode ids, derived from "OfflinePlayer:" plus the name as in Minecraft, so one
        // name always gives the same UUID across runs.
        return players.computeIfAbsent(name, n -> new ServerPlayer(server,
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8)), n)));
    }

    public Team team(String name) {
        return teams.getTeamByName(name).orElseThrow(() -> new IllegalArgumentException("no team " + name));
    }

    /** Plays one action of a session script, then runs the server's queued tasks. */
    public void run(String line) throws Exception {
        // A leading slash stands for cmd, so the next word names the sender and the rest is the
        // command: "/console help" runs help with no player.
        if (line.startsWith("/")) line = "cmd " + line.substring(1);
        String[] a = line.trim().split(" +");
        Minecraft mc = Minecraft.getInstance();
        switch (a[0]) {
            case "login" -> login(player(a[1]));
            case "logout" -> {
                ServerPlayer p = player(a[1]);
                server.getPlayerList().getPlayers().remove(p);
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
            }
            case "team" -> teams.createTeam(player(a[1]).getUUID(), a[2]);
            case "join" -> team(a[2]).setRank(player(a[1]).getUUID(), TeamRank.valueOf(a[3].toUpperCase()));
            case "hide" -> chunks.getOrCreateData(team(a[1])).hideClaims = a[2].equals("on");
            case "claim" -> {
                ServerPlayer p = player(a[1]);
                Team team = teams.getTeamForPlayer(p).orElseThrow(() -> new IllegalArgumentException(a[1] + " has no team"));
                boolean force = a.length > 5 && a[5].equals("force");
                ClaimedChunk c = chunks.claim(team, chunkPos(a[2], a[3], a[4]), force);
                fire(ClaimedChunkEvent.AFTER_CLAIM, new CommandSourceStack(p), c);
                // A forced claim also fires AFTER_LOAD, and unclaiming a force-loaded chunk fires
                // AFTER_UNLOAD after AFTER_UNCLAIM, so listeners see both events in that order.
                if (force) fire(ClaimedChunkEvent.AFTER_LOAD, new CommandSourceStack(p), c);
            }
            case "unclaim" -> {
                ClaimedChunk c = chunks.unclaim(chunkPos(a[1], a[2], a[3]));
                if (c != null) {
                    fire(ClaimedChunkEvent.AFTER_UNCLAIM, new CommandSourceStack(null), c);
                    if (c.isForceLoaded()) fire(ClaimedChunkEvent.AFTER_UNLOAD, new CommandSourceStack(null), c);
                }
            }
            case "move" -> {
                ServerPlayer p = player(a[1]);
                p.dimension = dimension(a[2]);
                p.blockX = Integer.parseInt(a[3]);
                p.blockZ = Integer.parseInt(a[4]);
                // One post-tick event per move lets tick listeners see the new position; no other
                // ticks happen between actions.
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
            }
            case "cmd" -> {
                ServerPlayer p = a[1].equals("console") ? null : player(a[1]);
                String command = line.trim().split(" +", 3)[2];
                try {
                    dispatcher.execute(command, new CommandSourceStack(p));
                } catch (CommandSyntaxException e) {
                    new CommandSourceStack(p).sendFailure(Component.literal(e.getMessage()));
                }
            }
            case "map" -> {
                GuiGraphics g = new GuiGraphics();
                UIState state = new UIState(true, dimension(a[1]), Double.parseDouble(a[4]));
                FullscreenEventRegistry.FULLSCREEN_RENDER_EVENT.invoke(new FullscreenRenderEvent(
                        fullscreen(state, Double.parseDouble(a[2]), Double.parseDouble(a[3])), g));
                print(g);
            }
            case "teamscreen" -> new MyTeamScreen().openGui();
            case "click" -> mc.screen.mouseClicked(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0);
            case "type" -> line.substring(line.indexOf("type ") + 5).chars().forEach(c -> mc.screen.charTyped((char) c, 0));
            case "select" -> {
                EditBox box = (EditBox) mc.screen.getFocused();
                box.setCursorPosition(Integer.parseInt(a[2]));
                box.setHighlightPos(Integer.parseInt(a[1]));
            }
            case "key" -> key(mc, a[1]);
            case "death" -> {
                ServerPlayer p = clientPlayer;
                FTBChunksClient.INSTANCE.handlePlayerDeath(new GlobalPos(p.dimension, new BlockPos(p.blockX, 64, p.blockZ)), ++deaths);
            }
            case "largemap" -> System.out.println("[client] largemap opened: " + LargeMapScreen.openMap());
            case "show" -> {
                GuiGraphics g = new GuiGraphics();
                if (mc.screen != null) mc.screen.render(g, 0, 0, 0);
                print(g);
            }
            default -> throw new IllegalArgumentException("unknown action: " + line);
        }
        // Queued server work runs only here and at start-up, so whatever an action enqueues is
        // done before the next script line.
        server.runTasks();
    }

    private void login(ServerPlayer p) {
        server.getProfileCache().add(p.getGameProfile());
        server.getPlayerList().getPlayers().add(p);
        if (clientPlayer == null) {
            // The first player to log in plays on this machine.
            clientPlayer = p;
            Minecraft.getInstance().setConnection(new ClientPacketListener(p));
            FTBTeamsAPI.api().clientManager = new ClientTeamManager(teams, p.getUUID());
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    private void key(Minecraft mc, String name) {
        if (name.equals("esc")) {
            // 256 is GLFW's escape key code.
            if (mc.screen != null) mc.screen.keyPressed(256, 1, 0);
            return;
        }
        int code = switch (name) {
            case "addWaypoint" -> FTBChunksClient.ADD_WAYPOINT_KEY;
            case "waypointManager" -> FTBChunksClient.WAYPOINT_MANAGER_KEY;
            default -> throw new IllegalArgumentException("unknown key: " + name);
        };
        boolean handled = FTBChunksClient.INSTANCE.keyPressed(mc, code, 0, 1, 0).interruptsFurtherEvaluation();
        System.out.println("[client] key " + name + (handled ? ": handled" : ": passed"));
    }

    private static ChunkDimPos chunkPos(String dim, String x, String z) {
        return new ChunkDimPos(dimension(dim), Integer.parseInt(x), Integer.parseInt(z));
    }

    private static void fire(Event<ClaimedChunkEvent.After> event, CommandSourceStack source, ClaimedChunk chunk) {
        event.listeners().forEach(l -> l.after(source, chunk));
    }

    private static IFullscreen fullscreen(UIState state, double centerX, double centerZ) {
        return new IFullscreen() {
            @Override
            public UIState getUiState() {
                return state;
            }

            @Override
            public Minecraft getMinecraft() {
                return Minecraft.getInstance();
            }

            @Override
            public double getCenterBlockX(boolean raw) {
                return centerX;
            }

            @Override
            public double getCenterBlockZ(boolean raw) {
                return centerZ;
            }
        };
    }

    private void print(GuiGraphics g) {
        draws.clear();
        draws.addAll(g.draws);
        g.draws.forEach(d -> System.out.println("[client] draw: " + d));
    }
}

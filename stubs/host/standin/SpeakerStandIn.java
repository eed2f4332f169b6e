/*
 * Stand-in for the speakers (devices): one household of two speakers grouped as one room, each
 * reachable over a websocket on 127.0.0.1 (Jetty 9.4 server). It speaks the control API the app
 * sends: JSON arrays [header, body] of commands (namespace, command, groupId, playerId, cmdId) and
 * events (namespace, type, householdId, groupId, cmdId, success). It holds real state: what plays
 * (a queue of three items), play/pause, each speaker's volume and mute (the group's volume is the
 * mean of its speakers', its mute that of all), favorites and playlists. Commands change that state
 * and every session subscribed to the namespace gets the new state as an event. It accepts the
 * subprotocol and header it is offered and checks neither: the app's connection comes to a relay
 * that passes it on to the server less the header lines the server's parser would refuse.
 * The speakers answer the app's SSDP search (M-SEARCH on UDP port 1900) with their discovery
 * replies: one answerer a JVM, on its own free 127.x.y.z address, for the speakers running last.
 * The app sends its search to names it holds hidden; the answerer decodes none of them: it reads
 * them, as they stand, off the app's discovery object and maps each to its own address in the run's
 * hosts file (-Djdk.net.hosts.file), which is where the app's InetAddress.getByName looks them up.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketConnect;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;
import org.eclipse.jetty.websocket.server.WebSocketHandler;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class SpeakerStandIn {
    public static final String HOUSEHOLD = "household1.standin";
    public static final String GROUP_ID = "RINCON_P1:1";
    public static final String GROUP_NAME = "Living room";
    /** Speaker ids and names; the first is the group's coordinator. */
    public static final String[][] PLAYERS = {{"RINCON_P1", "Living room"}, {"RINCON_P2", "Kitchen"}};
    private static final String[][] QUEUE = {
            {"track", "Blue Morning", "The Harbours", "Low Tide"},
            {"podcast", "Episode 12", "Ann Host", "Home Matters"},
            {"audiobook", "Chapter 3", "J. Writer", "The Long Road"}};

    private final ObjectMapper mapper = new ObjectMapper();
    private final Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
    /** Where the app connects: it passes each connection on to the server (see relay). */
    private final ServerSocket front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    /** Each open session and the subscriptions it holds ("namespace/target id"). */
    private final Map<Session, Set<String>> sessions = new ConcurrentHashMap<>();
    private final Map<String, int[]> volumes = new LinkedHashMap<>(); // id -> {volume, muted 0/1}
    private boolean playing;
    private int item;
    /**
     * System properties (shared by the JVM's class loaders: each test class may load this class
     * anew) with the answerer's address and the websocket address of the speakers running now.
     */
    private static final String SEARCH_ADDRESS = "standin.speakers.search", RUNNING = "standin.speakers.running";
    private static final String SEARCH_TARGET = "urn:smartspeaker-audio:service:SpeakerGroup:1";
    private static SpeakerStandIn started;

    /** Starts the speakers once (the start runner's), answering the app's searches. */
    public static synchronized SpeakerStandIn start() {
        if (started == null) {
            try {
                started = new SpeakerStandIn();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return started;
    }

    public SpeakerStandIn() throws Exception {
        for (String[] player : PLAYERS) {
            volumes.put(player[0], new int[]{20, 0});
        }
        server.setHandler(new WebSocketHandler() {
            @Override
            public void configure(WebSocketServletFactory factory) {
                factory.setCreator((request, response) -> {
                    if (!request.getSubProtocols().isEmpty()) {
                        response.setAcceptedSubProtocol(request.getSubProtocols().get(0));
                    }
                    return new Connection();
                });
            }
        });
        server.start();
        Thread accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    relay(front.accept());
                } catch (IOException closed) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        answerSearches();
        System.setProperty(RUNNING, url());
    }

    /**
     * Answers each SSDP search for speaker groups that reaches port 1900 of the answerer's address
     * with the replies of the two speakers running now (none when none runs), and maps the names
     * that the app's discovery sends its search to onto that address in the run's hosts file.
     */
    private static synchronized void answerSearches() throws Exception {
        String address = System.getProperty(SEARCH_ADDRESS);
        if (address == null) {
            Random random = new Random();
            DatagramSocket socket = null;
            while (socket == null) {
                address = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(253));
                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                try {
                    socket.bind(new InetSocketAddress(InetAddress.getByName(address), 1900));
                } catch (BindException taken) {
                    socket.close();
                    socket = null;
                }
            }
            DatagramSocket answerer = socket;
            Thread thread = new Thread(() -> {
                byte[] buffer = new byte[1536];
                while (true) {
                    try {
                        DatagramPacket search = new DatagramPacket(buffer, buffer.length);
                        answerer.receive(search);
                        String text = new String(search.getData(), 0, search.getLength(), StandardCharsets.UTF_8);
                        String running = System.getProperty(RUNNING);
                        if (text.startsWith("M-SEARCH") && text.contains("ST: " + SEARCH_TARGET) && running != null) {
                            for (int player = 0; player < PLAYERS.length; player++) {
                                byte[] reply = ssdpReply(player, running).getBytes(StandardCharsets.UTF_8);
                                answerer.send(new DatagramPacket(reply, reply.length, search.getSocketAddress()));
                            }
                        }
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "speaker-search-answerer");
            thread.setDaemon(true);
            thread.start();
            System.setProperty(SEARCH_ADDRESS, address);
        }
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile != null) {
            // The names as the app's discovery holds them (its search's multicast and broadcast targets)
            Class<?> discovery = Class.forName("com.selravik.tradfri.lighting.shared.syladex.SyladexGroupDiscovery");
            Object app = discovery.getDeclaredConstructor().newInstance();
            List<String> lines = new ArrayList<>();
            File hosts = new File(hostsFile);
            List<String> names = new ArrayList<>();
            for (String target : new String[]{"MULTICAST_SSDP_IP", "BROADCAST_SSDP_IP"}) {
                Field field = discovery.getDeclaredField(target);
                field.setAccessible(true);
                names.add((String) field.get(app));
            }
            for (String line : hosts.exists() ? Files.readAllLines(hosts.toPath()) : new ArrayList<String>()) {
                if (!names.contains(line.substring(line.indexOf(' ') + 1))) {
                    lines.add(line);
                }
            }
            for (String name : names) {
                lines.add(address + " " + name);
            }
            Files.write(hosts.toPath(), lines, StandardCharsets.UTF_8);
        }
    }

    /**
     * Passes one connection on to the websocket server, less the request's header lines whose
     * names are no HTTP tokens (the app adds one), which the server would refuse.
     */
    private void relay(Socket client) throws IOException {
        Socket upstream = new Socket(InetAddress.getLoopbackAddress(), ((ServerConnector) server.getConnectors()[0]).getLocalPort());
        InputStream in = client.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            head.write(b);
        }
        StringBuilder request = new StringBuilder();
        for (String line : head.toString("ISO-8859-1").split("\r\n")) {
            if (request.length() == 0 || line.matches("[!#$%&'*+.^_`|~0-9A-Za-z-]+:.*")) {
                request.append(line).append("\r\n");
            }
        }
        upstream.getOutputStream().write(request.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        pump(in, upstream.getOutputStream());
        pump(upstream.getInputStream(), client.getOutputStream());
    }

    private static void pump(InputStream from, OutputStream to) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = from.read(buffer)) > 0; ) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
                to.close();
            } catch (IOException closed) {
                // the other side went away
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "ws://127.0.0.1:" + front.getLocalPort() + "/websocket/api";
    }

    /** The reply of one speaker (reached at the websocket address) to an SSDP search for speaker groups. */
    private static String ssdpReply(int player, String url) {
        return "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\n"
                + "ST: " + SEARCH_TARGET + "\r\n"
                + "USN: uuid:" + PLAYERS[player][0] + "::" + SEARCH_TARGET + "\r\n"
                + "GROUPINFO.SMARTSPEAKER.AUDIO: gc=" + (player == 0 ? 1 : 0) + ";gid=" + GROUP_ID + ";gname=\"" + GROUP_NAME + "\"\r\n"
                + "WEBSOCK.SMARTSPEAKER.AUDIO: " + url + "\r\n"
                + "HOUSEHOLD.SMARTSPEAKER.AUDIO: " + HOUSEHOLD + "\r\n\r\n";
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized String currentTitle() {
        return QUEUE[item][1];
    }

    public synchronized int volume(String id) {
        return id.equals(GROUP_ID) ? groupVolume()[0] : volumes.get(id)[0];
    }

    public synchronized boolean isMuted(String id) {
        return (id.equals(GROUP_ID) ? groupVolume()[1] : volumes.get(id)[1]) == 1;
    }

    /** The speakers go off: they answer no search and drop their connections. */
    public void stop() throws Exception {
        System.getProperties().remove(RUNNING, url());
        front.close();
        server.stop();
    }

    private int[] groupVolume() {
        int sum = 0, muted = 1;
        for (int[] v : volumes.values()) {
            sum += v[0];
            muted &= v[1];
        }
        return new int[]{Math.round((float) sum / volumes.size()), muted};
    }

    private synchronized void onCommand(Session session, String text) throws Exception {
        JsonNode message = mapper.readTree(text);
        JsonNode header = message.get(0), body = message.get(1);
        String namespace = header.path("namespace").asText().replace(":1", "");
        String command = header.path("command").asText();
        String target = header.hasNonNull("playerId") ? header.get("playerId").asText() : header.path("groupId").asText(GROUP_ID);
        String cmdId = header.path("cmdId").asText(null);
        switch (namespace + "." + command) {
            case "groups.getGroups":
                send(session, "groups", "groups", cmdId, groups());
                return;
            case "favorites.getFavorites":
                send(session, "favorites", "favoritesList", cmdId, favorites());
                return;
            case "playlists.getPlaylists":
                send(session, "playlists", "playlistsList", cmdId, playlists());
                return;
            case "playback.play":
            case "playback.pause":
                playing = command.equals("play");
                publish("playback", GROUP_ID);
                log(command);
                return;
            case "playback.skipToNextTrack":
            case "playback.skipToPreviousTrack":
                item = Math.max(0, Math.min(QUEUE.length - 1, item + (command.equals("skipToNextTrack") ? 1 : -1)));
                publish("playback", GROUP_ID);
                publish("playbackMetadata", GROUP_ID);
                log(command);
                return;
            case "groupVolume.setVolume":
            case "groupVolume.setRelativeVolume":
            case "groupVolume.setMute":
            case "playerVolume.setVolume":
            case "playerVolume.setRelativeVolume":
            case "playerVolume.setMute":
                for (Map.Entry<String, int[]> player : volumes.entrySet()) {
                    if (target.equals(GROUP_ID) || target.equals(player.getKey())) {
                        int[] v = player.getValue();
                        if (command.equals("setMute")) {
                            v[1] = body.path("muted").asBoolean() ? 1 : 0;
                        } else {
                            int level = command.equals("setVolume") ? body.path("volume").asInt() : v[0] + body.path("volumeDelta").asInt();
                            v[0] = Math.max(0, Math.min(100, level));
                        }
                        publish("playerVolume", player.getKey());
                    }
                }
                publish("groupVolume", GROUP_ID);
                log(namespace + "." + command + " " + target);
                return;
            case "groupVolume.getVolume":
            case "playerVolume.getVolume":
            case "playback.getPlaybackStatus":
                send(session, namespace, state(namespace, target)[0], cmdId, (ObjectNode) state(namespace, target)[1]);
                return;
            case "playback.subscribe":
            case "playbackMetadata.subscribe":
            case "groupVolume.subscribe":
            case "playerVolume.subscribe":
            case "favorites.subscribe":
                sessions.get(session).add(namespace + "/" + target);
                if (!namespace.equals("favorites")) {
                    send(session, namespace, state(namespace, target)[0], cmdId, (ObjectNode) state(namespace, target)[1]);
                }
                return;
            default:
                send(session, "global", "globalError", cmdId, mapper.createObjectNode().put("errorCode", "ERROR_INVALID_COMMAND"));
        }
    }

    /** Prints what the command left the speakers in, in the run's printout. */
    private void log(String command) {
        System.out.println("speaker stand-in: " + command + " -> " + (playing ? "playing" : "paused") + " '" + QUEUE[item][1]
                + "', group volume " + groupVolume()[0] + (groupVolume()[1] == 1 ? " muted" : "") + ", speakers " + volumes.keySet().stream()
                .map(id -> id + " " + volumes.get(id)[0] + (volumes.get(id)[1] == 1 ? " muted" : "")).collect(Collectors.joining(", ")));
    }

    /** Sends the current state of one namespace and target to every session subscribed to it. */
    private void publish(String namespace, String target) throws Exception {
        for (Map.Entry<Session, Set<String>> entry : sessions.entrySet()) {
            if (entry.getValue().contains(namespace + "/" + target)) {
                send(entry.getKey(), namespace, state(namespace, target)[0], null, (ObjectNode) state(namespace, target)[1]);
            }
        }
    }

    /** The event type and body that tell the state of a namespace for one target. */
    private Object[] state(String namespace, String target) {
        switch (namespace) {
            case "playback":
                ObjectNode actions = mapper.createObjectNode().put("canSkip", item < QUEUE.length - 1).put("canSkipBack", item > 0);
                ObjectNode status = mapper.createObjectNode()
                        .put("playbackState", playing ? "PLAYBACK_STATE_PLAYING" : "PLAYBACK_STATE_PAUSED")
                        .put("queueVersion", "q1").put("itemId", String.valueOf(item)).put("positionMillis", 0);
                status.set("availablePlaybackActions", actions);
                return new Object[]{"playbackStatus", status};
            case "playbackMetadata":
                String[] entry = QUEUE[item];
                ObjectNode track = mapper.createObjectNode().put("type", entry[0]).put("name", entry[1]).put("imageUrl", "");
                String[] lines = entry[0].equals("track") ? new String[]{"artist", "album"}
                        : entry[0].equals("podcast") ? new String[]{"host", "show"} : new String[]{"author", "book"};
                track.putObject(lines[0]).put("name", entry[2]);
                track.putObject(lines[1]).put("name", entry[3]);
                ObjectNode metadata = mapper.createObjectNode();
                metadata.putObject("container").put("name", "Evening mix").putObject("service").put("name", "Stand-in radio");
                metadata.putObject("currentItem").set("track", track);
                return new Object[]{"metadataStatus", metadata};
            default: // groupVolume, playerVolume
                int[] v = target.equals(GROUP_ID) ? groupVolume() : volumes.get(target);
                return new Object[]{namespace, mapper.createObjectNode().put("volume", v[0]).put("muted", v[1] == 1).put("fixed", false)};
        }
    }

    private ObjectNode groups() {
        ObjectNode body = mapper.createObjectNode();
        ObjectNode group = body.putArray("groups").addObject().put("id", GROUP_ID).put("name", GROUP_NAME).put("coordinatorId", PLAYERS[0][0]);
        ArrayNode ids = group.putArray("playerIds");
        ArrayNode players = body.putArray("players");
        for (String[] player : PLAYERS) {
            ids.add(player[0]);
            players.addObject().put("id", player[0]).put("name", player[1]).put("websocketUrl", url()).put("apiVersion", "1.1.0");
        }
        return body;
    }

    private ObjectNode favorites() {
        ObjectNode body = mapper.createObjectNode().put("version", "1");
        ArrayNode items = body.putArray("items");
        items.addObject().put("id", "F1").put("name", "Morning radio").put("description", "Station").put("imageUrl", "")
                .putObject("service").put("id", "1").put("name", "Stand-in radio");
        items.addObject().put("id", "F2").put("name", "Jazz classics").put("description", "Playlist").put("imageUrl", "")
                .putObject("service").put("id", "1").put("name", "Stand-in radio");
        return body;
    }

    private ObjectNode playlists() {
        ObjectNode body = mapper.createObjectNode().put("version", "1");
        ArrayNode lists = body.putArray("playlists");
        lists.addObject().put("id", "PL1").put("name", "Dinner").put("type", "playlist").put("trackCount", 12);
        lists.addObject().put("id", "PL2").put("name", "Workout").put("type", "playlist").put("trackCount", 20);
        return body;
    }

    private void send(Session session, String namespace, Object type, String cmdId, ObjectNode body) throws Exception {
        ObjectNode header = mapper.createObjectNode().put("namespace", namespace).put("type", (String) type)
                .put("householdId", HOUSEHOLD).put("groupId", GROUP_ID).put("success", true);
        if (cmdId != null) {
            header.put("cmdId", cmdId);
        }
        session.getRemote().sendString(mapper.writeValueAsString(mapper.createArrayNode().add(header).add(body)));
    }

    @WebSocket
    public class Connection {
        @OnWebSocketConnect
        public void onConnect(Session session) {
            sessions.put(session, ConcurrentHashMap.newKeySet());
        }

        @OnWebSocketMessage
        public void onMessage(Session session, String text) throws Exception {
            onCommand(session, text);
        }

        @OnWebSocketClose
        public void onClose(Session session, int status, String reason) {
            sessions.remove(session);
        }
    }
}

package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.coap.CoAP.ResponseCode;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.config.NetworkConfig;
import org.eclipse.californium.core.server.resources.CoapExchange;
import org.eclipse.californium.core.server.resources.Resource;
import org.eclipse.californium.scandium.DTLSConnector;
import org.eclipse.californium.scandium.config.DtlsConnectorConfig;
import org.eclipse.californium.scandium.dtls.AlertMessage;
import org.eclipse.californium.scandium.dtls.cipher.CipherSuite;
import org.eclipse.californium.scandium.dtls.pskstore.AdvancedMultiPskStore;

/**
 * Stand-in for the gateway (a device that can't be had here): a Californium CoAP server on loopback (HOST) that
 * holds the gateway's resources in memory as JSON (/15001 devices, /15004 groups, /15005 scenes,
 * /15006 notifications, /15010 smart tasks, /15011/15012 gateway details, /15011/9063 session key ...).
 * A PUT merges its partial object into the stored one, a group PUT reaches the group's devices, every
 * change notifies the observers, unknown ids answer 4.04. Plain CoAP listens on a free port, DTLS with
 * PSK (Scandium) on 5684: identity "Client_identity" with the security code, then each identity that
 * POST /15011/9063 registered with its new key. Seeded with two rooms and one device of each kind, all reachable unless
 * -Dgateway.unreachable names some (ids, or all), and the gateway's own group of every device (SUPER_GROUP), which a
 * joining device enters and a removed one leaves.
 * Commissioning: a PUT of /15011/15012 that opens the join window (9061 or 9062 above 0) lets one new
 * device join a second later (the model set by {@link #nextDevice}, a white-spectrum bulb unless told),
 * into group 9064 or a new group named 9001 when the request names one. A device is in one room only.
 * The system property gateway.joins chooses the devices that answer, one per opening of the window:
 * a list of kinds (light, driver, outlet, blind, remote, sensor, repeater, shortcut, soundremote,
 * soundremote2, purifier, or none: no device answers) or model numbers, separated by commas; once it
 * is used up, the bulb joins.
 */
public final class GatewayStandIn {
    public static final String SECURITY_CODE = "StandInCode0123x";
    public static final String SERIAL = "0a-1b-2c-3d-4e-5f";
    public static final int DTLS_PORT = 5684;
    /** The gateway's firmware version: the start's -Dgateway.firmware, else 1.21.031. */
    public static final String FIRMWARE = System.getProperty("gateway.firmware", "1.21.031");
    /** A free 127.x.y.z address of this run, so that runs side by side each have their own port 5684. */
    public static final String HOST = freeHost();

    private static GatewayStandIn instance;

    public final CoapServer server = new CoapServer(NetworkConfig.createStandardWithoutFile());
    public final AdvancedMultiPskStore pskStore = new AdvancedMultiPskStore();
    public final int plainPort;
    private final Resource root = server.getRoot();
    private int lastDeviceId, lastGroupId;
    /**
     * The gateway's own group that holds every device (the app's super group): of a default type (9108: 2, the first
     * type that is neither a room, 0, nor a speaker group, 1), with an id after the rooms' that no new room takes.
     */
    static final int SUPER_GROUP = 196607;
    private volatile String nextModel = "TRADFRI bulb E27 WS opal 980lm";
    /** The devices of gateway.joins still to answer, one per opening. */
    private final Queue<String> joins = new ConcurrentLinkedQueue<>();
    /** The model number a device of each kind reports. */
    private static final Map<String, String> MODELS = Map.ofEntries(Map.entry("light", "TRADFRI bulb E27 WS opal 980lm"),
            Map.entry("driver", "TRADFRI Driver 30W"), Map.entry("outlet", "TRADFRI outlet"),
            Map.entry("blind", "FYRTUR block-out roller blind"), Map.entry("remote", "TRADFRI remote control"),
            Map.entry("sensor", "VALLHORN Wireless Motion Sensor"), Map.entry("repeater", "TRADFRI signal repeater"),
            Map.entry("shortcut", "SOMRIG shortcut button"), Map.entry("soundremote", "SYMFONISK Sound remote"),
            Map.entry("soundremote2", "SYMFONISK sound remote gen2"), Map.entry("purifier", "STARKVIND table air purifier"));

    /** Starts the stand-in once per process (plain and DTLS) and returns the plain CoAP port. */
    public static synchronized int start() {
        if (instance == null) {
            instance = new GatewayStandIn();
        }
        return instance.plainPort;
    }

    public static GatewayStandIn get() {
        start();
        return instance;
    }

    private static String freeHost() {
        SecureRandom random = new SecureRandom();
        while (true) {
            String ip = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(253));
            try (DatagramSocket probe = new DatagramSocket(new InetSocketAddress(ip, DTLS_PORT))) {
                return ip;
            } catch (IOException taken) {
                // another address
            }
        }
    }

    private GatewayStandIn() {
        NetworkConfig config = NetworkConfig.createStandardWithoutFile();
        InetAddress loopback = new InetSocketAddress(HOST, 0).getAddress();
        CoapEndpoint plain = new CoapEndpoint.Builder().setInetSocketAddress(new InetSocketAddress(loopback, 0))
                .setNetworkConfig(config).build();
        server.addEndpoint(plain);
        pskStore.setKey("Client_identity", SECURITY_CODE.getBytes(StandardCharsets.UTF_8));
        DtlsConnectorConfig.Builder dtls = new DtlsConnectorConfig.Builder()
                .setAddress(new InetSocketAddress(loopback, DTLS_PORT)).setAdvancedPskStore(pskStore).setRecommendedCipherSuitesOnly(false)
                .setSupportedCipherSuites(CipherSuite.TLS_PSK_WITH_AES_128_CCM_8, CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA256);
        DTLSConnector connector = new DTLSConnector(dtls.build()) {
            {
                // As a gateway does, an unknown identity (an expired key) is told with fatal alert 115
                setAlertHandler((peer, alert) -> {
                    if (alert.getDescription() == AlertMessage.AlertDescription.UNKNOWN_PSK_IDENTITY) {
                        byte[] record = {21, (byte) 0xfe, (byte) 0xfd, 0, 0, 0, 0, 0, 0, 0x10, 0, 0, 2, 2, 115};
                        try {
                            sendNextDatagramOverNetwork(new DatagramPacket(record, record.length, peer));
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    }
                });
            }
        };
        server.addEndpoint(new CoapEndpoint.Builder().setConnector(connector).setNetworkConfig(config).build());
        for (String kind : System.getProperty("gateway.joins", "").split(",")) {
            if (!kind.trim().isEmpty()) {
                joins.add(MODELS.getOrDefault(kind.trim().toLowerCase(), kind.trim()));
            }
        }
        seed();
        server.start();
        plainPort = plain.getAddress().getPort();
    }

    /** The stored JSON at a path such as "15001/65536", or null. */
    public JsonObject at(String path) {
        Resource r = root;
        for (String name : path.split("/")) {
            r = r == null ? null : r.getChild(name);
        }
        return r instanceof Item ? ((Item) r).json : null;
    }

    /** The model number of the device that joins at the next commissioning (its type follows from it). */
    public void nextDevice(String modelNumber) {
        nextModel = modelNumber;
    }

    /** The device joining the gateway: its IPSO list follows the kind of device the model names. */
    private JsonObject joiningDevice(String model) {
        String m = model.toLowerCase();
        String list = m.contains("blind") ? "15015" : m.contains("outlet") ? "3312" : m.contains("starkvind") ? "15025"
                : m.contains("repeater") ? "15014" : m.matches(".*(remote|switch|dimmer|sensor|button|styrbar|rodret|somrig|vallhorn|tretakt).*") ? "15009" : "3311";
        int kind = "3311".equals(list) ? 2 : "15009".equals(list) ? 0 : "15015".equals(list) ? 7 : "15014".equals(list) ? 6
                : "15025".equals(list) ? 10 : 3;
        JsonObject device = json("{'9019':1,'3':{'0':'IKEA of Sweden','3':'1.0.0','6':1}}");
        device.addProperty("9001", model);
        device.addProperty("5750", kind);
        device.getAsJsonObject("3").addProperty("1", model);
        // Remotes, sensors and blinds run on batteries (power source 3) and tell their level
        if ("15009".equals(list) || "15015".equals(list)) {
            device.getAsJsonObject("3").addProperty("6", 3);
            device.getAsJsonObject("3").addProperty("9", 100);
        }
        JsonArray state = new JsonArray();
        state.add(json("3311".equals(list) ? "{'5850':1,'5851':254,'5711':370,'5849':2,'9003':0}" : "3312".equals(list) ? "{'5850':0,'9003':0}"
                : "15015".equals(list) ? "{'5536':0.0,'9003':0}" : "15025".equals(list)
                ? "{'5900':1,'5902':0,'5903':0,'5904':259200,'5905':0,'5906':0,'5907':5,'5908':10,'5909':0,'5910':259200,'9003':0}" : "{'9003':0}"));
        device.add(list, state);
        // A shortcut button tells its buttons (two on the second generation), to which scenes are put
        if (m.contains("shortcut") || m.contains("somrig")) {
            device.add("15019", json(m.contains("somrig") ? "{'9039':0,'9250':[{'9251':1,'9252':" + PRESSES + "},{'9251':2,'9252':" + PRESSES + "}]}"
                    : "{'9039':0,'9250':[{'9251':1,'9252':" + PRESSES + "}]}"));
        }
        return device;
    }

    /** A device joins: it is stored under /15001 and, when asked, put in a room (existing id or a new name). */
    private void join(JsonObject request) {
        Collection devices = (Collection) root.getChild("15001");
        Collection groups = (Collection) root.getChild("15004");
        Item group = null;
        // A device joins only while the window is still open, as with a real gateway
        JsonObject details = at("15011/15012");
        if (details.get("9061").getAsInt() <= 0 && details.get("9062").getAsInt() <= 0) {
            return;
        }
        String model = joins.poll();
        if ("none".equalsIgnoreCase(model)) {
            return;
        }
        synchronized (this) {
            // As a gateway does, an id once given is not given again, even after its device left
            int id = lastDeviceId = Math.max(lastDeviceId, devices.getChildren().stream().mapToInt(c -> Integer.parseInt(c.getName())).max().orElse(65535)) + 1;
            devices.put(id, joiningDevice(model != null ? model : nextModel));
            Item all = (Item) groups.getChild(String.valueOf(SUPER_GROUP));
            if (all != null) {
                members(all.json).add(id);
            }
            if (request.has("9064")) {
                group = (Item) groups.getChild(request.get("9064").getAsString());
            } else if (request.has("9001")) {
                group = newRoom(groups, request.get("9001"));
            }
            if (group != null) {
                moveInto(group, id);
            }
        }
        devices.changed();
        if (group != null) {
            group.changed();
            groups.changed();
        }
    }

    /** A new room of that name, with no devices and no scenes yet; as a gateway does, an id once given is not given again. */
    private Item newRoom(Collection groups, JsonElement name) {
        JsonObject json = json("{'5850':0,'5851':0,'9039':0,'9108':0,'9018':{'15002':{'9003':[]}}}");
        json.add("9001", name);
        lastGroupId = Math.max(lastGroupId, groups.getChildren().stream().filter(c -> c.getName().matches("\\d+") && !c.getName().equals(String.valueOf(SUPER_GROUP)))
                .mapToInt(c -> Integer.parseInt(c.getName())).max().orElse(131072)) + 1;
        root.getChild("15005").add(new Collection(String.valueOf(lastGroupId)));
        return groups.put(lastGroupId, json);
    }

    /**
     * A device is in one room only: it leaves every other room. It stays in the group of every device (SUPER_GROUP), which
     * it leaves only when removed (the nameless group of a removal), and a device put into that group stays in its room.
     */
    private void moveInto(Item group, int deviceId) {
        String all = String.valueOf(SUPER_GROUP);
        boolean intoAll = all.equals(group.getName()), removal = group.getName().isEmpty();
        for (Resource other : root.getChild("15004").getChildren()) {
            if (!intoAll && other instanceof Item && other != group && ((Item) other).json.has("9018")
                    && (removal || !all.equals(other.getName()))) {
                if (members(((Item) other).json).remove(new JsonPrimitive(deviceId))) {
                    ((Item) other).changed();
                }
            }
        }
        members(group.json).remove(new JsonPrimitive(deviceId));
        members(group.json).add(deviceId);
    }

    /** A shortcut button's actions as it reports them with no scenes: one for each press (9253: single, double, long). */
    static final String PRESSES = "[{'9253':1,'9254':0,'9255':0},{'9253':2,'9254':0,'9255':0},{'9253':3,'9254':0,'9255':0}]";

    private void seed() {
        Collection devices = new Collection("15001"), groups = new Collection("15004"), scenes = new Collection("15005");
        Collection tasks = new Collection("15010");
        Item notifications = new Item("15006", new JsonObject());
        notifications.array = new JsonArray();
        root.add(devices);
        root.add(groups);
        root.add(scenes);
        root.add(tasks);
        root.add(notifications);
        devices.put(65536, json("{'9001':'Colour light','9019':1,'9020':1700000000,'3':{'0':'IKEA of Sweden','1':'LED bulb E27 WS 806lm','2':'','3':'2.3.095','6':1},"
                + "'3311':[{'5850':1,'5851':200,'5706':'f1e0b5','5707':5427,'5708':42596,'5709':30140,'5710':26909,'5711':0,'5849':2,'9003':0}]}"));
        devices.put(65537, json("{'9001':'White light','9019':1,'3':{'0':'IKEA of Sweden','1':'LED bulb E27 WS opal 980lm','3':'2.3.095','6':1},"
                + "'3311':[{'5850':0,'5851':254,'5711':370,'5706':'efd275','5849':2,'9003':0}]}"));
        devices.put(65538, json("{'9001':'Plug','9019':1,'3':{'0':'Stand-in','1':'Control outlet','3':'2.0.024','6':1},'3312':[{'5850':0,'9003':0}]}"));
        devices.put(65539, json("{'9001':'Blind','9019':1,'3':{'0':'Stand-in','1':'Roller blind','3':'2.2.009','6':3,'9':87},'15015':[{'5536':0.0,'9003':0}]}"));
        devices.put(65540, json("{'9001':'Air purifier','9019':1,'3':{'0':'Stand-in','1':'STARKVIND Air purifier','3':'1.0.033','6':1},"
                + "'15025':[{'5900':1,'5902':2000,'5903':0,'5904':259200,'5905':0,'5906':1,'5907':12,'5908':10,'5909':2000,'5910':257200,'9003':0}]}"));
        devices.put(65541, json("{'9001':'Remote','9019':1,'3':{'0':'Stand-in','1':'Remote control','3':'24.4.5','6':3,'9':74},'15009':[{'9003':0}]}"));
        devices.put(65542, json("{'9001':'Sound remote','9019':1,'3':{'0':'Stand-in','1':'Sound remote','3':'1.0.1','6':3,'9':90},'15009':[{'9003':0}],"
                + "'15017':{'9115':['RINCON_0001']}}"));
        devices.put(65543, json("{'9001':'Shortcut button','9019':1,'3':{'0':'Stand-in','1':'Shortcut button','3':'2.3.080','6':3,'9':80},'15009':[{'9003':0}],"
                + "'15019':{'9039':0,'9250':[{'9251':1,'9252':" + PRESSES + "}]}}"));
        // -Dgateway.unreachable: the devices of these ids (comma-separated, or all) report themselves unreachable (9019 = 0)
        String unreachable = "," + System.getProperty("gateway.unreachable", "") + ",";
        for (Resource device : devices.getChildren()) {
            if (unreachable.equals(",all,") || unreachable.contains("," + device.getName() + ",")) {
                ((Item) device).json.addProperty("9019", 0);
            }
        }
        groups.put(131073, json("{'9001':'Living room','5850':1,'5851':200,'9039':196608,'9108':0,'9018':{'15002':{'9003':[65536,65538,65540,65541,65542,65543]}}}"));
        groups.put(131074, json("{'9001':'Bedroom','5850':0,'5851':254,'9039':0,'9108':0,'9018':{'15002':{'9003':[65537,65539]}}}"));
        groups.put(SUPER_GROUP, json("{'9001':'All devices','5850':0,'5851':0,'9039':0,'9108':2,'9018':{'15002':{'9003':[65536,65537,65538,65539,65540,65541,65542,65543]}}}"));
        scenes.add(new Collection(String.valueOf(SUPER_GROUP)));
        Collection livingScenes = new Collection("131073");
        scenes.add(livingScenes);
        livingScenes.put(196608, json("{'9001':'Relax','9057':0,'9058':1,'9068':1,'9109':0,'9203':'1.1','15013':[{'9003':65536,'5850':1,'5851':120,'5706':'f1e0b5'}],"
                + "'15021':[{'9003':65538,'5850':1}]}"));
        scenes.add(new Collection("131074"));
        // A wake-up (4) for the bedroom's light: its fade starts at 6:30 (9044), half an hour before 7:00
        tasks.put(327680, json("{'9040':4,'9041':127,'5850':1,'9044':[{'9046':6,'9047':30}],'9042':{'5850':1,'15013':[{'9003':65537,'5850':1,'5851':254}]}}"));
        CoapResource gateway = new CoapResource("15011");
        root.add(gateway);
        gateway.add(new Item("15012", json("{'9200':'" + SERIAL + "','9029':'" + FIRMWARE + "','9035':'Stand-in gateway','9023':'pool.ntp.org','9059':"
                + System.currentTimeMillis() / 1000 + ",'9061':0,'9062':0,'9054':0,'9071':1,'9093':0,'9105':0,'9107':0,'9211':1,'9235':'SE','9236':3600}")));
        gateway.add(new SessionKey());
        // The voice assistants' identity ids: one posted pairs the gateway with that assistant (9093, 9105)
        gateway.add(new Integration("9095", "9093", "9101"));
        gateway.add(new Integration("9104", "9105", "9101"));
        // The assistants' cloud certificate posted to 9094 shows as provisioned (9092)
        gateway.add(new Integration("9094", "9092", "9096"));
        gateway.add(new Maintenance("9031"));
        gateway.add(new Maintenance("9034"));
        for (String leaf : new String[]{"9124", "9132", "9210"}) {
            gateway.add(new Item(leaf, new JsonObject()));
        }
        // -Dgateway.update=offered: a firmware update on offer, as the update information 9124 tells (9054: 3)
        if ("offered".equals(System.getProperty("gateway.update"))) {
            ((Item) gateway.getChild("9124")).json.addProperty("9054", 3);
        }
        // Set up for sun times (9211): the week of sun times once sent (sunrise 6:00, sunset 18:00, two minutes
        // a day apart), from which it holds its next ones
        JsonObject sun = ((Item) gateway.getChild("9210")).json;
        merge(sun, json("{'9212':{'9215':360,'9216':1080},'9213':[{'9217':-2,'9218':2},{'9217':-4,'9218':4},{'9217':-6,'9218':6},"
                + "{'9217':-8,'9218':8},{'9217':-10,'9218':10},{'9217':-12,'9218':12},{'9217':-14,'9218':14}]}"));
        nextSunTimes(sun);
        Item speakers = new SpeakerAccount();
        gateway.add(speakers);
        speakers.add(new InputActions("add"));
        speakers.add(new InputActions("update"));
        speakers.add(new InputActions("remove"));
        groups.add(new Membership("add", true));
        groups.add(new Membership("remove", false));
    }

    /**
     * The gateway's next sunrise and sunset (9214: 9223, 9224, and 9225 its daylight-saving minutes) from the week the app
     * sends (9212 today's, 9213 the change on each day after; minutes in local standard time, 1500 for none).
     */
    static void nextSunTimes(JsonObject times) {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - now.get(Calendar.DST_OFFSET) / 60000;
        JsonObject today = times.getAsJsonObject("9212");
        JsonObject tomorrow = times.getAsJsonArray("9213").get(0).getAsJsonObject();
        JsonObject next = new JsonObject();
        next.addProperty("9223", today.get("9215").getAsInt() > minute ? today.get("9215").getAsInt() : today.get("9215").getAsInt() + tomorrow.get("9217").getAsInt());
        next.addProperty("9224", today.get("9216").getAsInt() > minute ? today.get("9216").getAsInt() : today.get("9216").getAsInt() + tomorrow.get("9218").getAsInt());
        next.addProperty("9225", now.get(Calendar.DST_OFFSET) / 60000);
        times.add("9214", next);
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    /** Merges a partial object into the stored one: objects key by key, arrays of objects element by element. */
    static void merge(JsonObject into, JsonObject part) {
        for (Map.Entry<String, JsonElement> e : part.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else if (old != null && old.isJsonArray() && e.getValue().isJsonArray() && isObjects(e.getValue().getAsJsonArray())) {
                JsonArray olds = old.getAsJsonArray(), parts = e.getValue().getAsJsonArray();
                for (int i = 0; i < parts.size(); i++) {
                    if (i < olds.size() && olds.get(i).isJsonObject()) {
                        merge(olds.get(i).getAsJsonObject(), parts.get(i).getAsJsonObject());
                    } else {
                        olds.add(parts.get(i));
                    }
                }
            } else {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    private static boolean isObjects(JsonArray array) {
        return array.size() > 0 && array.get(0).isJsonObject();
    }

    private static JsonObject payload(CoapExchange exchange) {
        String text = exchange.getRequestText();
        return text == null || text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** One JSON object; an Item with an array (notifications) answers that array. */
    class Item extends CoapResource {
        final JsonObject json;
        JsonArray array;

        Item(String name, JsonObject json) {
            super(name);
            this.json = json;
            setObservable(true);
        }

        @Override
        public void handleGET(CoapExchange exchange) {
            exchange.respond(ResponseCode.CONTENT, (array != null ? array : json).toString(), MediaTypeRegistry.APPLICATION_JSON);
        }

        @Override
        public void handlePUT(CoapExchange exchange) {
            JsonObject part = payload(exchange);
            JsonElement to = null;
            int which = 0;
            synchronized (GatewayStandIn.this) {
                // A blind goes to a position (5536) step by step, each step reported; its trigger (5523) stops it where it is
                JsonObject blind = json.has("15015") && part.has("15015") ? part.getAsJsonArray("15015").get(0).getAsJsonObject() : null;
                if (blind != null && (blind.has("5523") || blind.has("5536"))) {
                    to = blind.remove("5536");
                    which = ++move;
                }
                // A light dimmed to 0 goes off
                JsonObject light = json.has("3311") && part.has("3311") ? part.getAsJsonArray("3311").get(0).getAsJsonObject() : null;
                if (light != null && light.has("5851") && light.get("5851").getAsInt() == 0) {
                    light.addProperty("5850", 0);
                }
                if (getParent() != null && getParent().getParent() != null && "15005".equals(getParent().getParent().getName())) {
                    changeSceneDevices(json, part);
                    if (!part.has("9203") && part.remove("9070") != null) {
                        takeCurrentSettings(json, getParent().getName());
                    }
                }
                merge(json, part);
                if (getParent() != null && "15004".equals(getParent().getName())) {
                    applyToMembers(json, part);
                }
                if ("9210".equals(getName())) {
                    nextSunTimes(json);
                }
            }
            changed();
            exchange.respond(ResponseCode.CHANGED);
            if (to != null) {
                moveBlind(which, to.getAsFloat());
            }
            // Commissioning (9061) or classic join (9062) opened: one new device joins a second later
            if ("15012".equals(getName()) && (part.has("9061") && part.get("9061").getAsInt() > 0
                    || part.has("9062") && part.get("9062").getAsInt() > 0)) {
                CompletableFuture.delayedExecutor(1, TimeUnit.SECONDS).execute(() -> join(part));
            }
        }

        /** The blind's move: 20 each half second (the whole way in 2.5 s) while no later command came. */
        int move;

        void moveBlind(int which, float to) {
            CompletableFuture.delayedExecutor(500, TimeUnit.MILLISECONDS).execute(() -> {
                float at;
                synchronized (GatewayStandIn.this) {
                    if (which != move) {
                        return;
                    }
                    JsonObject blind = json.getAsJsonArray("15015").get(0).getAsJsonObject();
                    at = blind.get("5536").getAsFloat();
                    at = at < to ? Math.min(to, at + 20) : Math.max(to, at - 20);
                    blind.addProperty("5536", at);
                }
                changed();
                if (at != to) {
                    moveBlind(which, to);
                }
            });
        }

        @Override
        public void handlePOST(CoapExchange exchange) {
            handlePUT(exchange);
            // The sun times first posted to 9210 put the gateway's sunrise/sunset timers on board (9211)
            if ("9210".equals(getName())) {
                Item details = (Item) getParent().getChild("15012");
                synchronized (GatewayStandIn.this) {
                    details.json.addProperty("9211", 1);
                }
                details.changed();
            }
        }

        @Override
        public void handleDELETE(CoapExchange exchange) {
            Resource parent = getParent();
            if (parent instanceof Collection) {
                delete();
                ((Collection) parent).changed();
                // A removed device leaves its room
                if ("15001".equals(parent.getName())) {
                    moveInto(new Item("", json("{'9018':{'15002':{'9003':[]}}}")), Integer.parseInt(getName()));
                }
            } else {
                json.entrySet().clear();
            }
            exchange.respond(ResponseCode.DELETED);
        }
    }

    /** Ids below it; GET lists them, POST creates one from the payload. */
    class Collection extends CoapResource {
        private int lastId;

        Collection(String name) {
            super(name);
            setObservable(true);
        }

        Item put(int id, JsonObject json) {
            json.addProperty("9003", id);
            json.addProperty("9002", System.currentTimeMillis() / 1000);
            Item item = new Item(String.valueOf(id), json);
            add(item);
            return item;
        }

        @Override
        public void handleGET(CoapExchange exchange) {
            JsonArray ids = new JsonArray();
            for (Resource child : getChildren()) {
                if (child.getName().matches("\\d+")) {
                    ids.add(Integer.parseInt(child.getName()));
                }
            }
            exchange.respond(ResponseCode.CONTENT, ids.toString(), MediaTypeRegistry.APPLICATION_JSON);
        }

        @Override
        public void handlePOST(CoapExchange exchange) {
            // As a gateway does, an id once given is not given again, even after its timer or scene was removed
            JsonObject json = payload(exchange);
            int id;
            synchronized (GatewayStandIn.this) {
                id = lastId = Math.max(lastId, getChildren().stream().filter(c -> c.getName().matches("\\d+"))
                        .mapToInt(c -> Integer.parseInt(c.getName())).max().orElse(Integer.parseInt(getName()) * 10)) + 1;
                if ("15005".equals(getParent().getName()) && !json.has("9203")) {
                    takeCurrentSettings(json, getName());
                }
                put(id, json);
            }
            changed();
            exchange.respond(ResponseCode.CREATED, "{\"9003\":" + id + "}", MediaTypeRegistry.APPLICATION_JSON);
        }
    }

    /** A scene's PUT changes its devices' settings by id (9003), adds those in 15022 and takes out the ids in 15023. */
    static void changeSceneDevices(JsonObject scene, JsonObject part) {
        JsonObject added = part.has("15022") ? (JsonObject) part.remove("15022") : new JsonObject();
        JsonObject removed = part.has("15023") ? (JsonObject) part.remove("15023") : new JsonObject();
        for (String list : new String[]{"15013", "15021", "15016", "15026"}) {
            Map<Integer, JsonObject> byId = new LinkedHashMap<>();
            for (JsonObject from : new JsonObject[]{scene, part, added}) {
                for (JsonElement e : from.has(list) ? from.getAsJsonArray(list) : new JsonArray()) {
                    byId.merge(e.getAsJsonObject().get("9003").getAsInt(), e.getAsJsonObject(), (had, change) -> { merge(had, change); return had; });
                }
            }
            for (JsonElement e : removed.has(list) ? removed.getAsJsonArray(list) : new JsonArray()) {
                byId.remove(e.getAsJsonObject().get("9003").getAsInt());
            }
            JsonArray settings = new JsonArray();
            byId.values().forEach(settings::add);
            scene.add(list, settings);
            part.remove(list);
        }
    }

    /** A room's mood (its requests carry no scene version 9203) made, or told to use the current settings (9070), takes the room's lights and plugs as they are. */
    void takeCurrentSettings(JsonObject scene, String room) {
        JsonArray lights = new JsonArray();
        JsonArray plugs = new JsonArray();
        for (JsonElement id : members(at("15004/" + room))) {
            JsonObject device = at("15001/" + id.getAsString());
            for (String list : new String[]{"3311", "3312"}) {
                if (device != null && device.has(list)) {
                    JsonObject now = device.getAsJsonArray(list).get(0).getAsJsonObject();
                    JsonObject setting = new JsonObject();
                    setting.add("9003", id);
                    for (String key : "3311".equals(list) ? new String[]{"5850", "5851", "5706"} : new String[]{"5850"}) {
                        if (now.has(key)) {
                            setting.add(key, now.get(key));
                        }
                    }
                    ("3311".equals(list) ? lights : plugs).add(setting);
                }
            }
        }
        scene.add("15013", lights);
        scene.add("15021", plugs);
    }

    /**
     * A group change reaches its devices: on/off, dimmer, colour, and a scene's settings (9039), each device
     * changed once with all of them, as one notification.
     */
    void applyToMembers(JsonObject group, JsonObject part) {
        JsonObject lightPart = new JsonObject();
        for (String key : new String[]{"5850", "5851", "5706"}) {
            if (part.has(key)) {
                lightPart.add(key, part.get(key));
            }
        }
        Map<Integer, JsonObject> settings = new LinkedHashMap<>();
        for (JsonElement id : members(group)) {
            settings.put(id.getAsInt(), lightPart.deepCopy());
        }
        JsonObject scene = part.has("9039") ? at("15005/" + group.get("9003").getAsInt() + "/" + part.get("9039").getAsInt()) : null;
        if (scene != null) {
            for (String list : new String[]{"15013", "15021", "15016", "15026"}) {
                for (JsonElement setting : scene.has(list) ? scene.getAsJsonArray(list) : new JsonArray()) {
                    JsonObject copy = setting.getAsJsonObject().deepCopy();
                    merge(settings.computeIfAbsent(copy.remove("9003").getAsInt(), id -> new JsonObject()), copy);
                }
            }
        }
        settings.forEach(this::update);
    }

    private JsonArray members(JsonObject group) {
        return group.getAsJsonObject("9018").getAsJsonObject("15002").getAsJsonArray("9003");
    }

    /** Merges a light-like setting into the device's own list (lights, plugs, blinds or purifiers). */
    private void update(int deviceId, JsonObject setting) {
        Item device = (Item) root.getChild("15001").getChild(String.valueOf(deviceId));
        if (device == null || setting.size() == 0) {
            return;
        }
        for (String list : new String[]{"3311", "3312", "15015", "15025"}) {
            if (device.json.has(list)) {
                JsonArray wrapped = new JsonArray();
                wrapped.add(setting);
                JsonObject part = new JsonObject();
                part.add(list, wrapped);
                merge(device.json, part);
            }
        }
        device.changed();
    }

    /**
     * PUT /15011/9110/add takes a remote's input action (15019: its buttons 9250 with their actions
     * 9252, the scene 9039, a linked speaker 15017) for device 9003, /15011/9110/update a sound remote's speaker
     * (15017, or in its input action 15019); /15011/9110/remove takes its
     * scenes and speaker off it.
     */
    class InputActions extends CoapResource {
        InputActions(String name) {
            super(name);
        }

        @Override
        public void handlePUT(CoapExchange exchange) {
            JsonObject part = payload(exchange);
            Item device = part.has("9003") ? (Item) root.getChild("15001").getChild(part.get("9003").getAsString()) : null;
            if (device == null) {
                exchange.respond(ResponseCode.NOT_FOUND);
                return;
            }
            synchronized (GatewayStandIn.this) {
                if (!device.json.has("15019")) {
                    device.json.add("15019", new JsonObject());
                }
                JsonObject input = device.json.getAsJsonObject("15019");
                if (!"remove".equals(getName()) && part.has("15019")) {
                    for (Map.Entry<String, JsonElement> e : part.getAsJsonObject("15019").entrySet()) {
                        input.add(e.getKey(), e.getValue());
                    }
                } else if (!"remove".equals(getName()) && part.has("15017")) {
                    // A sound remote's speaker (15017 {"9115": players}) comes on its own on add and update;
                    // the remote reports it in its input action too, where the app reads a remote's link.
                    device.json.add("15017", part.get("15017"));
                    input.add("15017", part.get("15017"));
                } else if ("remove".equals(getName())) {
                    device.json.remove("15017");
                    input.addProperty("9039", 0);
                    input.remove("15017");
                    if (input.has("9250")) {
                        for (JsonElement button : input.getAsJsonArray("9250")) {
                            button.getAsJsonObject().add("9252", JsonParser.parseString(PRESSES.replace('\'', '"')));
                        }
                    }
                }
            }
            device.changed();
            ((Collection) root.getChild("15001")).changed();
            exchange.respond(ResponseCode.CHANGED);
        }
    }

    /** PUT /15004/add and /15004/remove: {"9038": group, "9003": [devices]}; without a group, add makes one named 9001. */
    class Membership extends CoapResource {
        final boolean add;

        Membership(String name, boolean add) {
            super(name);
            this.add = add;
        }

        @Override
        public void handlePUT(CoapExchange exchange) {
            JsonObject part = payload(exchange);
            Collection groups = (Collection) getParent();
            Item group;
            synchronized (GatewayStandIn.this) {
                int groupId = part.has("9038") ? part.get("9038").getAsInt() : -1;
                group = (Item) groups.getChild(String.valueOf(groupId));
                if (group == null && add && groupId == -1) {
                    group = newRoom(groups, part.get("9001"));
                }
                if (group == null) {
                    exchange.respond(ResponseCode.NOT_FOUND);
                    return;
                }
                for (JsonElement id : part.getAsJsonArray("9003")) {
                    members(group.json).remove(id);
                    if (add) {
                        moveInto(group, id.getAsInt());
                    }
                }
            }
            group.changed();
            groups.changed();
            exchange.respond(ResponseCode.CHANGED);
        }
    }

    /**
     * POST 9031 clears all settings: devices, rooms, scenes and timers are gone. PUT 9034 starts the
     * firmware update that 15012 then reports (9054: 1, updating), as does the update information 9124.
     */
    class Maintenance extends Item {
        Maintenance(String name) {
            super(name, new JsonObject());
        }

        @Override
        public void handlePUT(CoapExchange exchange) {
            Item details = (Item) getParent().getChild("15012");
            synchronized (GatewayStandIn.this) {
                if ("9031".equals(getName())) {
                    for (String list : new String[]{"15001", "15004", "15005", "15010"}) {
                        for (Resource child : new ArrayList<>(root.getChild(list).getChildren())) {
                            if (child.getName().matches("\\d+")) {
                                root.getChild(list).delete(child);
                            }
                        }
                        ((Collection) root.getChild(list)).changed();
                    }
                } else {
                    details.json.addProperty("9054", 1);
                    ((Item) getParent().getChild("9124")).json.addProperty("9054", 1);
                }
            }
            details.changed();
            ((Item) getParent().getChild("9124")).changed();
            exchange.respond(ResponseCode.CHANGED);
        }
    }

    /** POST {"9101": identity id} pairs the gateway with an assistant, DELETE unpairs it; 15012 tells which. */
    class Integration extends Item {
        final String statusKey;
        final String idKey;

        Integration(String name, String statusKey, String idKey) {
            super(name, new JsonObject());
            this.statusKey = statusKey;
            this.idKey = idKey;
        }

        @Override
        public void handlePUT(CoapExchange exchange) {
            super.handlePUT(exchange);
            setPaired(json.has(idKey) ? 1 : 0);
        }

        @Override
        public void handleDELETE(CoapExchange exchange) {
            super.handleDELETE(exchange);
            setPaired(0);
        }

        private void setPaired(int status) {
            Item details = (Item) getParent().getChild("15012");
            synchronized (GatewayStandIn.this) {
                details.json.addProperty(statusKey, status);
            }
            details.changed();
        }
    }

    /**
     * POST /15011/9110: the speaker account's sign-in code (or the speaker cloud's key) links the
     * gateway with the speakers, which 15012 then reports (9118 "1", with the sign-in's access token
     * 9144); DELETE unlinks them (15012 holds no 9118 until linked, nor after).
     */
    class SpeakerAccount extends Item {
        SpeakerAccount() {
            super("9110", new JsonObject());
        }

        @Override
        public void handlePUT(CoapExchange exchange) {
            super.handlePUT(exchange);
            setLinked(json.size() > 0 ? "1" : null);
        }

        @Override
        public void handleDELETE(CoapExchange exchange) {
            super.handleDELETE(exchange);
            setLinked(null);
        }

        private void setLinked(String status) {
            Item details = (Item) getParent().getChild("15012");
            synchronized (GatewayStandIn.this) {
                if (status == null) {
                    details.json.remove("9118");
                } else {
                    details.json.addProperty("9118", status);
                }
                // A sign-in code is exchanged for the speakers' access token (9144), which the app
                // sends to the speakers; unlinking drops it
                if (json.has("9140")) {
                    details.json.addProperty("9144", "token-" + json.get("9140").getAsString());
                    details.json.addProperty("9145", 0);
                } else {
                    details.json.remove("9144");
                }
            }
            details.changed();
        }
    }

    /** POST /15011/9063 {"9090": identity}: registers a new key for the identity and answers {"9091": key}. */
    class SessionKey extends CoapResource {
        SessionKey() {
            super("9063");
        }

        @Override
        public void handlePOST(CoapExchange exchange) {
            JsonObject part = payload(exchange);
            if (!part.has("9090")) {
                exchange.respond(ResponseCode.BAD_REQUEST);
                return;
            }
            StringBuilder key = new StringBuilder();
            SecureRandom random = new SecureRandom();
            while (key.length() < 16) {
                key.append("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(random.nextInt(62)));
            }
            pskStore.setKey(part.get("9090").getAsString(), key.toString().getBytes(StandardCharsets.UTF_8));
            exchange.respond(ResponseCode.CREATED, "{\"9091\":\"" + key + "\"}", MediaTypeRegistry.APPLICATION_JSON);
        }
    }
}

// Stand-in for the app's REST backend: an in-memory store served over HTTP by okhttp's
// MockWebServer on 127.0.0.1, answering every endpoint of the app's Retrofit interfaces
// (net/http/reqmod) in the shapes of the app's own beans. It does not command any machine.
package com.normevex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The app's backend on this machine. Start it, point the app at {@link #baseUrl()} through the
 * system property {@code normevex.server}, seed users and things through the add methods, and read
 * back what the app stored through {@link #find} and {@link #all}.
 *
 * <p>Records are JSON objects with the field names of the app's beans, kept per kind:
 * {@code user, area, gateway, device, group, mode, scene, share, vrv, place, building, floor,
 * firmware, song, music (scene songs), fault, reading, unlock, relation, transfer, saver (screen
 * saver), switch (key bindings), controller (air-touch links), batch, function}. Ids are numeric
 * strings; "0" means "none" as in the app. A device's owner is its area's owner; share receivers
 * see the area and what their active shares name.
 *
 * <p>Changes that the real server announces are pushed through the {@link PushSink} (the cloud
 * socket stand-in) to every user who can see the changed area.
 */
public class Backend {

    /** Receives what the server announces to connected clients (socket service 2 and 3). */
    public interface PushSink {
        void push(String userId, int type, int function, String typeValue, int locationType, String locationId, String msgContent);

        void controlResult(String userId, String deviceId, int result);
    }

    /** MockWebServer logs every request at INFO; kept here so the level set in start() sticks. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    /** Location type sent with area-scoped pushes. */
    static final int LOCATION_AREA = 1;

    private static final Map<String, String> ID_FIELDS = new HashMap<>();

    static {
        ID_FIELDS.put("user", "userId");
        ID_FIELDS.put("area", "areaId");
        ID_FIELDS.put("gateway", "gatWayId");
        ID_FIELDS.put("device", "deviceId");
        ID_FIELDS.put("group", "groupId");
        ID_FIELDS.put("mode", "groupModeId");
        ID_FIELDS.put("scene", "sceneId");
        ID_FIELDS.put("share", "shareId");
        ID_FIELDS.put("vrv", "vrvId");
        ID_FIELDS.put("place", "placeId");
        ID_FIELDS.put("building", "buildingId");
        ID_FIELDS.put("floor", "floorId");
        ID_FIELDS.put("firmware", "firmwareId");
        ID_FIELDS.put("song", "songId");
    }

    private final Router router = new Router();
    private final Map<String, Map<String, JsonObject>> store = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Runnable> outbox = new ArrayList<>();
    private long lastId = 1000;
    private MockWebServer server;
    private ScheduledExecutorService timer;
    private PushSink pushSink;
    private String socketHost;
    private int socketPort;
    long codeLifetime = 5 * 60 * 1000L;
    /** contact -> (businessType -> {code, issued, verified}) */
    final Map<String, Map<Integer, JsonObject>> codes = new HashMap<>();
    /** userId -> (clientId -> token) */
    final Map<String, Map<String, String>> tokens = new HashMap<>();
    JsonObject appVersion;

    public Backend() {
        AccountRoutes.register(router, this);
        DeviceRoutes.register(router, this);
        GroupSceneRoutes.register(router, this);
        setAppVersion(0, "1.0", "", false, "YuOS".getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- lifecycle and settings

    /** Starts serving on 127.0.0.1 at a free port. */
    public void start() throws IOException {
        SERVER_LOG.setLevel(Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response;
                synchronized (Backend.this) {
                    response = answer(request);
                }
                flush();
                return response;
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public void shutdown() throws IOException {
        if (timer != null) {
            timer.shutdownNow();
        }
        server.shutdown();
    }

    /** {@code http://127.0.0.1:PORT/}, the value for the system property normevex.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Where socket_configs and cutoverArea send the app: the cloud socket stand-in. */
    public synchronized void setSocketAddress(String host, int port) {
        socketHost = host;
        socketPort = port;
    }

    synchronized String socketAddress() {
        if (socketHost == null) {
            throw new Router.ApiError(600100, "no socket server");
        }
        return socketHost + ":" + socketPort;
    }

    public synchronized void setPushSink(PushSink sink) {
        pushSink = sink;
    }

    /** True when the token was handed out by a login of this user and not replaced since. */
    public synchronized boolean tokenValid(String userId, String token) {
        Map<String, String> m = tokens.get(userId);
        return m != null && token != null && m.containsValue(token);
    }

    /** The last verification code made for a phone number or email, or null. */
    public synchronized String lastCode(String contact) {
        Map<Integer, JsonObject> m = codes.get(contact);
        if (m == null) {
            return null;
        }
        JsonObject last = null;
        for (JsonObject c : m.values()) {
            if (last == null || c.get("issued").getAsLong() >= last.get("issued").getAsLong()) {
                last = c;
            }
        }
        return last == null ? null : last.get("code").getAsString();
    }

    /** How long a verification code stays valid (default 5 minutes). */
    public synchronized void setCodeLifetime(long millis) {
        codeLifetime = millis;
    }

    /** The record answered to {@code api-user/sys/appVersion/6}; the APK is served from here. */
    public synchronized void setAppVersion(int versionCode, String versionName, String description, boolean force, byte[] apk) {
        files.put("YuOS.apk", apk);
        appVersion = new JsonObject();
        appVersion.addProperty("clientType", "6");
        appVersion.addProperty("versionCode", versionCode);
        appVersion.addProperty("versionName", versionName);
        appVersion.addProperty("isForce", force);
        appVersion.addProperty("appName", "YuOS");
        appVersion.addProperty("size", String.valueOf(apk.length));
        appVersion.addProperty("createTime", String.valueOf(now()));
        appVersion.addProperty("des", description);
        appVersion.addProperty("url", "files/YuOS.apk");
    }

    // ---------------------------------------------------------------- seeding

    /** Registers an account; the password is kept as the MD5 hex digest the app sends. */
    public String addUser(String phone, String email, String password) {
        String id;
        synchronized (this) {
            id = AccountRoutes.newUser(this, phone, email, password == null ? null : md5(password));
        }
        return id;
    }

    /** An area owned by the user; it becomes the user's current area if there is none. */
    public String addArea(String userId, String name) {
        synchronized (this) {
            JsonObject area = new JsonObject();
            area.addProperty("name", name);
            String id = AccountRoutes.newArea(this, userId, area);
            JsonObject user = get("user", userId);
            if ("0".equals(s(user, "inAreaId"))) {
                user.addProperty("inAreaId", id);
            }
            return id;
        }
    }

    /** A gateway in the area (category e.g. "AA", type e.g. "001"), online. */
    public String addGateway(String areaId, String name, String category, String type, String mac) {
        synchronized (this) {
            JsonObject gw = new JsonObject();
            gw.addProperty("name", name);
            gw.addProperty("gateWayCategory", category);
            gw.addProperty("gateWayType", type);
            gw.addProperty("mac", mac);
            return DeviceRoutes.newGateway(this, areaId, gw);
        }
    }

    /** A device in the area under the gateway (may be null), online, with no status yet. */
    public String addDevice(String areaId, String gatewayId, String name, String category, String type, String mac) {
        synchronized (this) {
            JsonObject d = new JsonObject();
            d.addProperty("name", name);
            d.addProperty("deviceCategory", category);
            d.addProperty("deviceType", type);
            d.addProperty("mac", mac);
            if (gatewayId != null) {
                d.addProperty("gatewayId", gatewayId);
            }
            return DeviceRoutes.newDevice(this, areaId, d);
        }
    }

    /** A group in the area holding the given devices. */
    public String addGroup(String areaId, String name, String... deviceIds) {
        synchronized (this) {
            JsonObject g = new JsonObject();
            g.addProperty("name", name);
            JsonArray ids = new JsonArray();
            for (String d : deviceIds) {
                ids.add(d);
            }
            g.add("deviceIds", ids);
            return GroupSceneRoutes.newGroup(this, areaId, g);
        }
    }

    /**
     * Stores any record as given (a scene with its terms and actions, a fault, a share ...) and
     * returns its id, made when the record has none.
     */
    public String put(String kind, JsonObject record) {
        synchronized (this) {
            return add(kind, record.deepCopy());
        }
    }

    /**
     * Sets fields of a stored record, e.g. a device's {@code gwDeviceCode} and
     * {@code batchCategoryName}, which put it in a batch-control category.
     */
    public void update(String kind, String id, JsonObject fields) {
        synchronized (this) {
            merge(need(kind, id), fields, idField(kind));
        }
    }

    /** A device reports new function values ("1|3" / "1|50"), as its gateway would. */
    public void report(String deviceId, String functions, String values) {
        synchronized (this) {
            JsonObject d = get("device", deviceId);
            DeviceRoutes.applyControl(this, d, functions, values);
        }
        flush();
    }

    /** A device or gateway goes online (1) or offline (0). */
    public void setLinkStatus(String id, int linkStatus) {
        synchronized (this) {
            JsonObject d = get("device", id);
            if (d != null) {
                d.addProperty("linkStatus", linkStatus);
                pushArea(s(d, "areaId"), 3, 31, id);
            } else {
                JsonObject gw = get("gateway", id);
                gw.addProperty("linkStatus", linkStatus);
                gw.addProperty("status", linkStatus == 1 ? 1 : 2);
                pushArea(s(gw, "areaId"), 1, 11, id);
            }
        }
        flush();
    }

    /** An indoor unit / node of a VRV host or distribution box. */
    public String addVrvNode(String hostDeviceId, String machineNo, String name) {
        synchronized (this) {
            JsonObject host = get("device", hostDeviceId);
            return DeviceRoutes.newNode(this, host, s(host, "deviceCategory"), s(host, "deviceType"), machineNo, name);
        }
    }

    /** A current fault of a host device (machineNo 255 = the host itself); time in seconds. */
    public void addFault(String hostId, int machineNo, String deviceCode, String reasons, long faultTime) {
        synchronized (this) {
            JsonObject host = get("device", hostId);
            JsonObject f = new JsonObject();
            f.addProperty("areaId", s(host, "areaId"));
            f.addProperty("hostId", hostId);
            f.addProperty("mac", s(host, "mac"));
            f.addProperty("uiType", 2);
            f.addProperty("machineNo", machineNo);
            f.addProperty("faultTime", faultTime);
            f.addProperty("name", s(host, "name"));
            f.addProperty("status", 0);
            f.addProperty("deviceCode", deviceCode);
            f.addProperty("reasons", reasons);
            f.addProperty("handled", false);
            add("fault", f);
            pushArea(s(host, "areaId"), 3, 34, hostId);
        }
        flush();
    }

    /** Energy a device or VRV node used in the hour starting at the time (epoch ms), in kWh. */
    public void addReading(String objectId, long timeMillis, double kwh) {
        synchronized (this) {
            JsonObject r = new JsonObject();
            r.addProperty("objectId", objectId);
            r.addProperty("time", timeMillis);
            r.addProperty("kwh", kwh);
            add("reading", r);
        }
    }

    /** One opening of a smart lock; time in epoch seconds. */
    public void addUnlock(String deviceId, String unlockType, long timeSeconds) {
        synchronized (this) {
            JsonObject u = new JsonObject();
            u.addProperty("deviceId", deviceId);
            u.addProperty("unlockType", unlockType);
            u.addProperty("status", "1");
            u.addProperty("unlockTime", String.valueOf(timeSeconds));
            add("unlock", u);
        }
    }

    /** A song on the XPAD panel with that IMEI. */
    public String addSong(String imei, String song, String artist) {
        synchronized (this) {
            JsonObject m = new JsonObject();
            m.addProperty("deviceImei", imei);
            m.addProperty("song", song);
            m.addProperty("artist", artist);
            m.addProperty("source", 0);
            m.addProperty("status", 1);
            m.addProperty("createTime", now());
            m.addProperty("updateTime", now());
            return add("song", m);
        }
    }

    /**
     * Publishes a firmware (fwType 2 = gateway). Gateways of an older version are offered it and
     * their users get the "update available" push.
     */
    public String addFirmware(int fwType, int versionNo, String version, String description, byte[] file) {
        String id;
        synchronized (this) {
            JsonObject f = new JsonObject();
            f.addProperty("fwType", fwType);
            f.addProperty("fwVersionNo", versionNo);
            f.addProperty("fwVersion", version);
            f.addProperty("descripCN", description);
            f.addProperty("descripEN", description);
            f.addProperty("isForce", 0);
            f.addProperty("uploadTime", now());
            f.addProperty("status", 1);
            f.addProperty("fwFileSize", file.length);
            f.addProperty("fwMd5", md5(file));
            id = add("firmware", f);
            String name = "fw-" + id + ".bin";
            files.put(name, file);
            f.addProperty("fwFileName", name);
            if (fwType == 2) {
                for (JsonObject gw : list("gateway", g -> i(g, "fwVersionNo", 0) < versionNo)) {
                    pushArea(s(gw, "areaId"), 1, 14, s(gw, "gatWayId"));
                }
            }
        }
        flush();
        return id;
    }

    /** One function of a device model, as listed by {@code devices/functions}. */
    public void addFunction(String category, String type, int functionUseType, String functionType, String functionName, String valueStart, String valueEnd) {
        synchronized (this) {
            JsonObject f = new JsonObject();
            f.addProperty("categoryCode", category);
            f.addProperty("typeCode", type);
            f.addProperty("functionType", functionType);
            f.addProperty("functionName", functionName);
            f.addProperty("functionUseType", functionUseType);
            f.addProperty("valueStart", valueStart);
            f.addProperty("valueEnd", valueEnd);
            String id = add("function", f);
            f.addProperty("id", Integer.parseInt(id));
        }
    }

    // ---------------------------------------------------------------- reading back

    /** A copy of one stored record, or null. */
    public synchronized JsonObject find(String kind, String id) {
        JsonObject o = get(kind, id);
        return o == null ? null : o.deepCopy();
    }

    /** Copies of all stored records of a kind, in the order they were made. */
    public synchronized List<JsonObject> all(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : kind(kind).values()) {
            out.add(o.deepCopy());
        }
        return out;
    }

    // ---------------------------------------------------------------- request handling

    private MockResponse answer(RecordedRequest request) {
        Router.Req r = new Router.Req(request);
        Router.Handler h = router.find(r);
        JsonObject env = new JsonObject();
        if (h == null) {
            System.err.println("Backend: no route for " + r.method + " " + r.url.encodedPath());
            env.addProperty("code", 404);
            env.addProperty("message", "no route " + r.method + " " + r.url.encodedPath());
            return json(404, env);
        }
        try {
            Object data = h.handle(r);
            if (data instanceof MockResponse) {
                return (MockResponse) data;
            }
            env.addProperty("code", 0);
            env.addProperty("message", "success");
            env.add("data", toJson(data));
        } catch (Router.ApiError e) {
            env.addProperty("code", e.code);
            env.addProperty("message", e.getMessage());
            if (e.data != null) {
                env.add("data", e.data);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("code", 600100);
            env.addProperty("message", String.valueOf(e));
            return json(500, env);
        }
        return json(200, env);
    }

    static MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(body.toString());
    }

    MockResponse file(String name) {
        byte[] data = files.get(name);
        if (data == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                .setBody(new Buffer().write(data));
    }

    String putFile(String name, byte[] data) {
        files.put(name, data);
        return fileUrl(name);
    }

    String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    private static JsonElement toJson(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        if (data instanceof Boolean) {
            return new JsonPrimitive((Boolean) data);
        }
        if (data instanceof Number) {
            return new JsonPrimitive((Number) data);
        }
        return new JsonPrimitive(data.toString());
    }

    // ---------------------------------------------------------------- store

    Map<String, JsonObject> kind(String kind) {
        return store.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    static String idField(String kind) {
        return ID_FIELDS.getOrDefault(kind, "id");
    }

    /** Stores the record under its id field, making the id when missing. */
    String add(String kind, JsonObject o) {
        String field = idField(kind);
        String id = s(o, field);
        if (id == null || id.isEmpty() || "0".equals(id)) {
            id = String.valueOf(++lastId);
            o.addProperty(field, id);
        }
        kind(kind).put(id, o);
        return id;
    }

    JsonObject get(String kind, String id) {
        return id == null ? null : kind(kind).get(id);
    }

    /** The record, or the error the app knows for missing data (300102). */
    JsonObject need(String kind, String id) {
        JsonObject o = get(kind, id);
        if (o == null) {
            throw new Router.ApiError(300102, "no " + kind + " " + id);
        }
        return o;
    }

    JsonObject remove(String kind, String id) {
        return kind(kind).remove(id);
    }

    List<JsonObject> list(String kind, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : kind(kind).values()) {
            if (filter.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The user, or 100104 when there is none. */
    JsonObject user(String userId) {
        JsonObject u = get("user", userId);
        if (u == null) {
            throw new Router.ApiError(100104, "user does not exist");
        }
        return u;
    }

    // ---------------------------------------------------------------- access

    /** Active (not cancelled, returned or expired) shares the user received. */
    List<JsonObject> receivedShares(String userId) {
        return list("share", s -> userId.equals(s(s, "receiverUserId")) && shareStatus(s) == 1);
    }

    /** Status as seen now: 1 active turns into 2 once the end time has passed. */
    static int shareStatus(JsonObject share) {
        int status = i(share, "status", 1);
        long end = l(share, "endTime", 0);
        if (status == 1 && end > 0 && end < now()) {
            return 2;
        }
        return status;
    }

    /** 0 owner, 1 shared with the user, -1 none. */
    int role(String userId, String areaId) {
        JsonObject area = get("area", areaId);
        if (area == null) {
            return -1;
        }
        if (userId.equals(s(area, "userId"))) {
            return 0;
        }
        for (JsonObject s : receivedShares(userId)) {
            if (i(s, "shareType", 0) != 5 && areaId.equals(s(s, "areaId"))) {
                return 1;
            }
        }
        return -1;
    }

    /** The owner and the receivers of active shares of the area. */
    List<String> areaUsers(String areaId) {
        List<String> out = new ArrayList<>();
        JsonObject area = get("area", areaId);
        if (area == null) {
            return out;
        }
        out.add(s(area, "userId"));
        for (JsonObject s : list("share", x -> areaId.equals(s(x, "areaId")) && i(x, "shareType", 0) != 5 && shareStatus(x) == 1)) {
            String to = s(s, "receiverUserId");
            if (to != null && !out.contains(to)) {
                out.add(to);
            }
        }
        return out;
    }

    /**
     * Whether the user may see the device (1), group (2) or scene (4): owners see all of the area,
     * receivers what active shares name.
     */
    boolean visible(String userId, String areaId, int dataType, String id) {
        int role = role(userId, areaId);
        if (role == 0) {
            return true;
        }
        if (role < 0) {
            return false;
        }
        for (JsonObject s : receivedShares(userId)) {
            if (!areaId.equals(s(s, "areaId"))) {
                continue;
            }
            if (i(s, "dataType", 0) == dataType && contains(s.get("shareTypeId"), id)) {
                return true;
            }
            JsonElement types = s.get("typeList");
            if (types != null && types.isJsonArray()) {
                for (JsonElement t : types.getAsJsonArray()) {
                    if (i(t.getAsJsonObject(), "type", 0) == dataType && contains(t.getAsJsonObject().get("typeIds"), id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static boolean contains(JsonElement array, String id) {
        if (array == null || !array.isJsonArray()) {
            return false;
        }
        for (JsonElement e : array.getAsJsonArray()) {
            if (id.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- pushes

    void push(String userId, int type, int function, String typeValue, String areaId, String content) {
        PushSink sink = pushSink;
        if (sink == null || userId == null) {
            return;
        }
        outbox.add(() -> sink.push(userId, type, function, typeValue, LOCATION_AREA, areaId, content));
    }

    /**
     * Pushes to every user who can see the area; a device (type 3), scene (4) or group (5) push
     * only to those who can see that thing.
     */
    void pushArea(String areaId, int type, int function, String typeValue) {
        int dataType = type == 3 ? 1 : type == 4 ? 4 : type == 5 ? 2 : 0;
        for (String u : areaUsers(areaId)) {
            if (dataType == 0 || visible(u, areaId, dataType, typeValue)) {
                push(u, type, function, typeValue, areaId, "");
            }
        }
    }

    void controlResult(String userId, String deviceId, int result) {
        PushSink sink = pushSink;
        if (sink != null) {
            outbox.add(() -> sink.controlResult(userId, deviceId, result));
        }
    }

    /** Delivers the pushes gathered under the lock, outside it. */
    void flush() {
        List<Runnable> todo;
        synchronized (this) {
            todo = new ArrayList<>(outbox);
            outbox.clear();
        }
        for (Runnable r : todo) {
            r.run();
        }
    }

    /** Runs the work later on the store (scene delays), then delivers its pushes. */
    void later(long millis, Runnable work) {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(task -> {
                Thread t = new Thread(task, "backend-timer");
                t.setDaemon(true);
                return t;
            });
        }
        timer.schedule(() -> {
            synchronized (Backend.this) {
                work.run();
            }
            flush();
        }, millis, TimeUnit.MILLISECONDS);
    }

    // ---------------------------------------------------------------- JSON helpers

    static String s(JsonObject o, String k) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k, int def) {
        return (int) l(o, k, def);
    }

    /** A number field, also when it arrives as text; def when absent or not a number. */
    static long l(JsonObject o, String k, long def) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        try {
            return (long) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /** Copies the fields of src into target, except the named ones. */
    static void merge(JsonObject target, JsonObject src, String... skip) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            boolean skipped = false;
            for (String k : skip) {
                skipped |= k.equals(e.getKey());
            }
            if (!skipped) {
                target.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    /** A page object of the app's {@code *Bean{size, searchCount, pages, current, total, records}}. */
    static JsonObject page(List<JsonObject> items, int page, int limit) {
        if (page < 1) {
            page = 1;
        }
        if (limit < 1) {
            limit = items.size() < 1 ? 1 : items.size();
        }
        JsonArray records = new JsonArray();
        for (int k = (page - 1) * limit; k < items.size() && k < page * limit; k++) {
            records.add(items.get(k));
        }
        JsonObject p = new JsonObject();
        p.addProperty("size", limit);
        p.addProperty("searchCount", true);
        p.addProperty("pages", (items.size() + limit - 1) / limit);
        p.addProperty("current", page);
        p.addProperty("total", items.size());
        p.add("records", records);
        return p;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** Sorts by seqNo, then by id (creation order). */
    static void sortBySeq(List<JsonObject> items, String idField) {
        items.sort((a, b) -> {
            int c = Long.compare(l(a, "seqNo", 0), l(b, "seqNo", 0));
            return c != 0 ? c : Long.compare(l(a, idField, 0), l(b, idField, 0));
        });
    }

    /** Whether the value is one of the comma-separated choices; a null filter takes all. */
    static boolean among(String csv, String value) {
        if (csv == null) {
            return true;
        }
        for (String c : csv.split(",")) {
            if (c.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Epoch seconds, the unit of the app's time fields. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One part of a multipart/form-data body. */
    static class Part {
        String name;
        String filename;
        byte[] data;
    }

    static List<Part> multipart(Router.Req r) {
        List<Part> parts = new ArrayList<>();
        String ct = r.contentType == null ? "" : r.contentType;
        int at = ct.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = ct.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = headerValue(headers, "name");
            p.filename = headerValue(headers, "filename");
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2;
            p.data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String headerValue(String headers, String key) {
        String k = key + "=\"";
        int at = headers.indexOf("; " + k);
        if (at < 0) {
            return null;
        }
        int s = at + 2 + k.length();
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int k = from; k <= data.length - pat.length; k++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[k + j] != pat[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }
}

// Stand-in for the app's REST backend: groups (rooms) with their power state, group modes and
// their runs, and scenes with terms and actions and their runs, of GroupMod and SceneMod.
package com.normevex.standin;

import static com.normevex.standin.Backend.i;
import static com.normevex.standin.Backend.l;
import static com.normevex.standin.Backend.merge;
import static com.normevex.standin.Backend.now;
import static com.normevex.standin.Backend.page;
import static com.normevex.standin.Backend.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class GroupSceneRoutes {

    private static final String[] GROUP_COMPUTED = {"groupId", "areaId", "deviceCount", "groupModeCount", "deviceIds", "lastRunGroupModeId"};
    private static final String[] MODE_COMPUTED = {"groupModeId", "groupId", "groupName", "deviceMotions"};
    /** How deep a scene may run other scenes (a scene that runs itself stops here). */
    private static final int MAX_SCENE_DEPTH = 5;

    static void register(Router r, Backend b) {
        // ------------------------------------------------------------ groups
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/groups", q -> {
            String areaId = q.p("areaId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : b.list("group", x -> areaId.equals(s(x, "areaId")))) {
                if (b.visible(q.p("userId"), areaId, 2, s(g, "groupId")) && Backend.among(q.q("isYun"), String.valueOf(i(g, "isYunBind", 0)))) {
                    out.add(groupView(b, g));
                }
            }
            Backend.sortBySeq(out, "groupId");
            return page(out, q.qi("page", 1), q.qi("limit", 0));
        });
        r.on("GET", "api-device/users/{userId}/areas/groups/{groupId}", q -> groupView(b, b.need("group", q.p("groupId"))));
        r.on("POST", "api-control/users/{userId}/areas/{areaId}/groups", q -> newGroup(b, q.p("areaId"), q.obj()));
        r.on("PUT", "api-device/users/{userId}/areas/groups/{groupId}", q -> {
            JsonObject g = b.need("group", q.p("groupId"));
            merge(g, q.obj(), GROUP_COMPUTED);
            g.addProperty("updated", now());
            return null;
        });
        r.on("DELETE", "api-control/users/{userId}/areas/{areaId}/groups", q -> {
            for (String id : q.ids()) {
                JsonObject g = b.need("group", id);
                for (JsonObject d : b.list("device", x -> id.equals(s(x, "groupId")))) {
                    d.addProperty("groupId", "0");
                }
                for (JsonObject m : b.list("mode", x -> id.equals(s(x, "groupId")))) {
                    b.remove("mode", s(m, "groupModeId"));
                }
                b.remove("group", id);
                b.pushArea(s(g, "areaId"), 5, 51, id);
            }
            return null;
        });
        r.on("POST", "api-control/users/{userId}/areas/{areaId}/group/{groupId}", q -> {
            setGroupPower(b, b.need("group", q.p("groupId")), i(q.obj(), "groupStatus", 0) == 1);
            return null;
        });

        // ------------------------------------------------------------ group modes
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/group/{groupId}", q -> {
            String groupId = q.p("groupId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : b.list("mode", x -> groupId.equals(s(x, "groupId")))) {
                if (Backend.among(q.q("isYun"), String.valueOf(i(m, "isYunBind", 0)))) {
                    out.add(modeView(b, m));
                }
            }
            Backend.sortBySeq(out, "groupModeId");
            return page(out, q.qi("page", 1), q.qi("limit", 0));
        });
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/group/{groupId}/group_mode/{modeId}", q -> modeView(b, b.need("mode", q.p("modeId"))));
        r.on("POST", "api-control/users/{userId}/areas/{areaId}/group/{groupId}/group_mode", q -> {
            b.need("group", q.p("groupId"));
            JsonObject m = new JsonObject();
            merge(m, q.obj(), MODE_COMPUTED);
            m.addProperty("groupId", q.p("groupId"));
            m.addProperty("executeStatus", i(m, "executeStatus", 0));
            m.addProperty("seqNo", i(m, "seqNo", 0));
            m.addProperty("isYunBind", i(m, "isYunBind", 0));
            m.addProperty("createDate", (int) now());
            m.addProperty("updateDate", (int) now());
            String id = b.add("mode", m);
            motionIds(b, m.get("deviceMotionEntityList"));
            return id;
        });
        r.on("PUT", "api-control/users/{userId}/areas/{areaId}/group/{groupId}/group_mode/{modeId}", q -> {
            JsonObject m = b.need("mode", q.p("modeId"));
            merge(m, q.obj(), MODE_COMPUTED);
            m.addProperty("updateDate", (int) now());
            motionIds(b, m.get("deviceMotionEntityList"));
            return null;
        });
        r.on("POST", "api-control/users/{userId}/areas/{areaId}/group/{groupId}/group_mode/{modeId}", q -> {
            // the card's run button sends executeStatus 0; its back (withdraw) icon sends 1
            runMode(b, b.need("mode", q.p("modeId")), i(q.obj(), "executeStatus", 0) == 0);
            return null;
        });
        r.on("DELETE", "api-control/users/{userId}/areas/{areaId}/group/{groupId}/group_mode", q -> {
            JsonObject g = b.need("group", q.p("groupId"));
            for (String id : q.ids()) {
                b.need("mode", id);
                b.remove("mode", id);
                b.pushArea(s(g, "areaId"), 7, 71, id);
            }
            return null;
        });

        // ------------------------------------------------------------ scenes
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/scenes", q -> {
            String areaId = q.p("areaId");
            int type = q.qi("sceneType", -1);
            String deviceId = q.q("deviceId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sc : b.list("scene", x -> areaId.equals(s(x, "areaId")))) {
                if ((type == -1 || i(sc, "sceneType", 0) == type)
                        && b.visible(q.p("userId"), areaId, 4, s(sc, "sceneId"))
                        && Backend.among(q.q("isYun"), String.valueOf(i(sc, "isYunBind", 0)))
                        && (deviceId == null || sc.toString().contains("\"deviceId\":\"" + deviceId + "\""))) {
                    out.add(sc.deepCopy());
                }
            }
            Backend.sortBySeq(out, "sceneId");
            return page(out, q.qi("pageSize", 1), q.qi("limit", 0));
        });
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/scenes/{sceneId}", q -> b.need("scene", q.p("sceneId")).deepCopy());
        r.on("POST", "api-control/users/{userId}/areas/{areaId}/scenes", q -> {
            b.need("area", q.p("areaId"));
            JsonObject sc = new JsonObject();
            merge(sc, q.obj(), "sceneId");
            sc.addProperty("areaId", q.p("areaId"));
            sc.addProperty("status", i(sc, "status", 1));
            sc.addProperty("isYunBind", i(sc, "isYunBind", 0));
            sc.addProperty("created", now());
            sc.addProperty("updated", now());
            String id = b.add("scene", sc);
            sc.addProperty("shortId", Long.parseLong(id));
            partIds(b, sc);
            b.pushArea(q.p("areaId"), 4, 41, id);
            return id;
        });
        r.on("PUT", "api-control/users/{userId}/areas/{areaId}/scenes/{sceneId}", q -> {
            JsonObject sc = b.need("scene", q.p("sceneId"));
            JsonObject req = q.obj();
            JsonObject before = sc.deepCopy();
            merge(sc, req, "sceneId", "areaId", "created", "updated");
            partIds(b, sc);
            before.add("executeStatus", sc.get("executeStatus"));
            boolean onlyStatus = before.equals(sc);
            sc.addProperty("updated", now());
            b.pushArea(s(sc, "areaId"), 4, onlyStatus ? 40 : 45, q.p("sceneId"));
            return null;
        });
        r.on("DELETE", "api-control/users/{userId}/areas/{areaId}/scenes", q -> {
            for (String id : q.ids()) {
                JsonObject sc = b.need("scene", id);
                b.remove("scene", id);
                b.pushArea(s(sc, "areaId"), 4, 43, id);
            }
            return null;
        });
        r.on("GET", "api-control/users/{userId}/areas/{areaId}/scenes/{sceneId}/execute", q -> {
            runScene(b, b.need("scene", q.p("sceneId")), q.qi("status", 1), 0);
            return null;
        });
    }

    // ---------------------------------------------------------------- groups and modes

    static String newGroup(Backend b, String areaId, JsonObject req) {
        b.need("area", areaId);
        JsonObject g = new JsonObject();
        merge(g, req, GROUP_COMPUTED);
        g.addProperty("areaId", areaId);
        g.addProperty("status", i(g, "status", 1));
        g.addProperty("switchStatus", i(g, "switchStatus", 0));
        g.addProperty("seqNo", i(g, "seqNo", 0));
        g.addProperty("isYunBind", i(g, "isYunBind", 0));
        g.addProperty("created", now());
        g.addProperty("updated", now());
        String id = b.add("group", g);
        JsonElement ids = req.get("deviceIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                JsonObject d = b.get("device", e.getAsString());
                if (d != null) {
                    d.addProperty("groupId", id);
                }
            }
        }
        return id;
    }

    static JsonObject groupView(Backend b, JsonObject g) {
        String id = s(g, "groupId");
        JsonObject v = g.deepCopy();
        JsonArray ids = new JsonArray();
        for (JsonObject d : b.list("device", x -> id.equals(s(x, "groupId")))) {
            ids.add(s(d, "deviceId"));
        }
        v.add("deviceIds", ids);
        v.addProperty("deviceCount", ids.size());
        v.addProperty("groupModeCount", b.list("mode", m -> id.equals(s(m, "groupId"))).size());
        return v;
    }

    private static JsonObject modeView(Backend b, JsonObject m) {
        JsonObject v = m.deepCopy();
        JsonObject g = b.get("group", s(m, "groupId"));
        v.addProperty("groupName", g == null ? null : s(g, "name"));
        JsonElement motions = m.get("deviceMotionEntityList");
        v.addProperty("deviceMotions", motions != null && motions.isJsonArray() ? motions.getAsJsonArray().size() : 0);
        return v;
    }

    /** All devices of the group power on or off; the group remembers the state. */
    static void setGroupPower(Backend b, JsonObject g, boolean on) {
        String id = s(g, "groupId");
        g.addProperty("switchStatus", on ? 1 : 0);
        for (JsonObject d : b.list("device", x -> id.equals(s(x, "groupId")))) {
            DeviceRoutes.applyControl(b, d, "1", on ? "1" : "0");
        }
        b.pushArea(s(g, "areaId"), 5, 50, id);
    }

    /**
     * Running a mode applies its device actions and makes it the group's current mode; withdrawing it
     * puts the devices back as they were before its last run.
     */
    static void runMode(Backend b, JsonObject m, boolean run) {
        JsonObject g = b.need("group", s(m, "groupId"));
        m.addProperty("executeStatus", run ? 1 : 0);
        if (!run) {
            JsonObject before = b.remove("withdraw", s(m, "groupModeId"));
            if (before != null) {
                for (String deviceId : before.keySet()) {
                    JsonObject d = b.get("device", deviceId);
                    if (d != null && before.get(deviceId).isJsonObject()) {
                        d.add("funtion", before.getAsJsonObject(deviceId).get("funtion"));
                        d.add("funtionValue", before.getAsJsonObject(deviceId).get("funtionValue"));
                        b.pushArea(s(d, "areaId"), 3, 30, deviceId);
                    }
                }
            }
            if (s(m, "groupModeId").equals(s(g, "lastRunGroupModeId"))) {
                g.remove("lastRunGroupModeId");
            }
        }
        if (run) {
            for (JsonObject other : b.list("mode", x -> s(g, "groupId").equals(s(x, "groupId")) && x != m)) {
                other.addProperty("executeStatus", 0);
            }
            g.addProperty("lastRunGroupModeId", s(m, "groupModeId"));
            JsonElement motions = m.get("deviceMotionEntityList");
            JsonObject before = new JsonObject();
            before.addProperty("id", s(m, "groupModeId"));
            if (motions != null && motions.isJsonArray()) {
                for (JsonElement e : motions.getAsJsonArray()) {
                    JsonObject d = b.get("device", s(e.getAsJsonObject(), "deviceId"));
                    if (d != null && !before.has(s(d, "deviceId"))) {
                        JsonObject state = new JsonObject();
                        state.add("funtion", d.get("funtion"));
                        state.add("funtionValue", d.get("funtionValue"));
                        before.add(s(d, "deviceId"), state);
                    }
                    applyMotions(b, e.getAsJsonObject());
                }
            }
            b.add("withdraw", before);
        }
        b.pushArea(s(g, "areaId"), 7, 70, s(m, "groupModeId"));
    }

    /** A DeviceMotionTable: each of its motions is sent to its device. */
    private static void applyMotions(Backend b, JsonObject motion) {
        JsonObject d = b.get("device", s(motion, "deviceId"));
        JsonElement list = motion.get("motions");
        if (d == null || list == null || !list.isJsonArray()) {
            return;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            DeviceRoutes.applyControl(b, d, s(e.getAsJsonObject(), "function"), s(e.getAsJsonObject(), "value"));
        }
    }

    private static void motionIds(Backend b, JsonElement motions) {
        if (motions != null && motions.isJsonArray()) {
            for (JsonElement e : motions.getAsJsonArray()) {
                JsonObject dm = e.getAsJsonObject();
                if (s(dm, "deviceMotionId") == null) {
                    dm.addProperty("deviceMotionId", b.add("motion", new JsonObject()));
                }
            }
        }
    }

    // ---------------------------------------------------------------- scenes

    /** Gives terms and actions their ids and the scene's id. */
    private static void partIds(Backend b, JsonObject sc) {
        String[][] parts = {{"sceneTermEntityList", "sceneTermId"}, {"sceneActionEntityList", "sceneActionId"}};
        for (String[] p : parts) {
            JsonElement list = sc.get(p[0]);
            if (list == null || !list.isJsonArray()) {
                continue;
            }
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("sceneId", s(sc, "sceneId"));
                if (s(o, p[1]) == null) {
                    o.addProperty(p[1], b.add("part", new JsonObject()));
                }
                motionIds(b, jsonArrayOf(o.get("deviceMotionEntity")));
            }
        }
    }

    private static JsonArray jsonArrayOf(JsonElement e) {
        JsonArray a = new JsonArray();
        if (e != null && e.isJsonObject()) {
            a.add(e);
        }
        return a;
    }

    /**
     * status 1 runs the scene's actions in order (delays wait); 2 and 3 switch an automatic scene
     * off and on.
     */
    static void runScene(Backend b, JsonObject sc, int status, int depth) {
        String areaId = s(sc, "areaId");
        if (status != 1) {
            sc.addProperty("executeStatus", status);
            b.pushArea(areaId, 4, 40, s(sc, "sceneId"));
            return;
        }
        List<JsonObject> actions = new ArrayList<>();
        JsonElement list = sc.get("sceneActionEntityList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                actions.add(e.getAsJsonObject());
            }
        }
        Backend.sortBySeq(actions, "sceneActionId");
        long delay = 0;
        for (JsonObject a : actions) {
            if (i(a, "actionType", 0) == 2) {
                delay += l(a.getAsJsonObject("timingEntity"), "triggerTiming", 0);
            } else if (delay == 0) {
                runAction(b, sc, a, depth);
            } else {
                b.later(delay * 1000, () -> runAction(b, sc, a, depth));
            }
        }
        b.pushArea(areaId, 4, 47, s(sc, "sceneId"));
    }

    private static void runAction(Backend b, JsonObject sc, JsonObject a, int depth) {
        String target = s(a, "actionObjectId");
        switch (i(a, "actionType", 0)) {
            case 1: {
                JsonObject other = b.get("scene", target);
                if (other != null && depth < MAX_SCENE_DEPTH) {
                    runScene(b, other, i(a, "actionValue", 1), depth + 1);
                }
                break;
            }
            case 3: {
                JsonObject mode = b.get("mode", target);
                if (mode != null) {
                    runMode(b, mode, true);
                }
                break;
            }
            case 4:
                if (a.get("deviceMotionEntity") != null && a.get("deviceMotionEntity").isJsonObject()) {
                    applyMotions(b, a.getAsJsonObject("deviceMotionEntity"));
                }
                break;
            case 5: {
                JsonObject area = b.get("area", s(sc, "areaId"));
                b.push(s(area, "userId"), 0, 0, s(sc, "sceneId"), s(sc, "areaId"), String.valueOf(s(sc, "name")));
                break;
            }
            case 6: {
                JsonObject g = b.get("group", target);
                if (g != null) {
                    setGroupPower(b, g, i(a, "actionValue", 1) == 1);
                }
                break;
            }
            default:
                break;
        }
    }
}

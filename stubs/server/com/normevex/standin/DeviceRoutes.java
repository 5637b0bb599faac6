// Stand-in for the app's REST backend: gateways, devices and their control, VRV nodes, switch and
// controller bindings, firmware, electricity, unlock history, device functions, batch (one-key)
// control, faults and music of DeviceMod.
package com.normevex.standin;

import static com.normevex.standin.Backend.array;
import static com.normevex.standin.Backend.i;
import static com.normevex.standin.Backend.l;
import static com.normevex.standin.Backend.merge;
import static com.normevex.standin.Backend.now;
import static com.normevex.standin.Backend.page;
import static com.normevex.standin.Backend.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class DeviceRoutes {

    private static final String[] GATEWAY_COMPUTED = {"gatWayId", "areaId", "fwNewVersion", "fwNewVersionNo", "upgradeStatus", "linkStatus", "status"};
    /** What a device reports itself or the server derives; changeDeviceInfo does not overwrite it. */
    private static final String[] DEVICE_COMPUTED = {"deviceId", "areaId", "userId", "funtion", "funtionValue", "linkStatus", "mStatus",
            "motions", "vrvNodes", "vrvNodeOnCount", "groupName", "gateWayName", "groupId", "id", "isFocus", "focusCode"};

    static void register(Router r, Backend b) {
        // ------------------------------------------------------------ gateways
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/gateways", q -> {
            String areaId = q.p("areaId");
            List<JsonObject> out = new ArrayList<>();
            if (b.role(q.p("userId"), areaId) >= 0) {
                for (JsonObject gw : b.list("gateway", g -> areaId.equals(s(g, "areaId"))
                        && Backend.among(q.q("gateWayCategory"), s(g, "gateWayCategory"))
                        && Backend.among(q.q("gatWayId"), s(g, "gatWayId")))) {
                    out.add(gatewayView(b, gw));
                }
            }
            return page(out, q.qi("page", 1), q.qi("limit", 0));
        });
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/gateways/{gateWayId}", q -> gatewayView(b, b.need("gateway", q.p("gateWayId"))));
        r.on("POST", "api-control/users/{userId}/areas/{areaId}/gateways", q -> {
            JsonObject req = q.obj();
            String bound = boundElsewhere(b, s(req, "mac"), q.p("areaId"), null);
            if (bound != null) {
                JsonArray errors = new JsonArray();
                errors.add(addError(10003, s(req, "mac")));
                throw new Router.ApiError(10003, "device bound to another area", errors);
            }
            if (b.list("gateway", g -> String.valueOf(s(req, "mac")).equals(s(g, "mac"))).isEmpty()) {
                newGateway(b, q.p("areaId"), req);
            }
            return new JsonArray();
        });
        r.on("PUT", "api-device/users/{userId}/areas/{areaId}/gateways/{gatewayId}", q -> {
            JsonObject gw = b.need("gateway", q.p("gatewayId"));
            merge(gw, q.obj(), GATEWAY_COMPUTED);
            gw.addProperty("updated", now());
            return null;
        });
        r.on("PUT", "api-control/users/{userId}/areas/{areaId}/gateways/{gatewayId}", q -> {
            JsonObject gw = b.need("gateway", q.p("gatewayId"));
            String mac = s(q.obj(), "mac");
            if (boundElsewhere(b, mac, null, q.p("gatewayId")) != null) {
                throw new Router.ApiError(10003, "device bound to another area");
            }
            gw.addProperty("mac", mac);
            gw.addProperty("mountTime", now());
            gw.addProperty("updated", now());
            b.pushArea(s(gw, "areaId"), 1, 11, q.p("gatewayId"));
            return null;
        });
        r.on("DELETE", "api-control/users/{userId}/areas/{areaId}/gateways", q -> {
            for (String id : q.ids()) {
                JsonObject gw = b.need("gateway", id);
                for (JsonObject d : b.list("device", x -> id.equals(s(x, "gatewayId")))) {
                    deleteDevice(b, d);
                }
                b.pushArea(s(gw, "areaId"), 1, 12, id);
                b.remove("gateway", id);
            }
            return null;
        });
        r.on("PUT", "api-control/users/{userId}/areas/{areaId}/gateway/status", q -> {
            boolean gateway = "0".equals(q.q("objectType"));
            JsonObject o = b.need(gateway ? "gateway" : "device", q.q("objectId"));
            o.addProperty("workStatus", q.qi("workStatus", 0));
            b.pushArea(s(o, "areaId"), gateway ? 1 : 3, gateway ? 10 : 30, q.q("objectId"));
            return null;
        });
        r.on("GET", "api-control/users/{userId}/areas/{areaId}/gateway/{gatewayId}/reboot", q -> {
            b.need("gateway", q.p("gatewayId")).addProperty("lastRebootTime", now());
            return null;
        });
        r.on("POST", "api-control/users/{userId}/areas/{areaId}/gateway/{gatewayId}/timingReboot", q -> {
            JsonObject gw = b.need("gateway", q.p("gatewayId"));
            JsonObject timing = q.obj();
            if (s(timing, "timingId") == null) {
                timing.addProperty("timingId", b.add("timing", new JsonObject()));
            }
            timing.addProperty("objectId", q.p("gatewayId"));
            gw.add("timingEntity", timing);
            gw.addProperty("timingStatus", q.qi("timingStatus", 0));
            return null;
        });
        r.on("GET", "api-device/users/{userId}/firmware/version", q -> {
            int type = q.qi("fwType", 2);
            int no = q.qi("fwVersionNo", -1);
            JsonObject best = null;
            for (JsonObject f : b.list("firmware", x -> i(x, "fwType", 0) == type)) {
                if (i(f, "fwVersionNo", 0) == no) {
                    best = f;
                    break;
                }
                if (best == null || i(f, "fwVersionNo", 0) > i(best, "fwVersionNo", 0)) {
                    best = f;
                }
            }
            if (best == null) {
                throw new Router.ApiError(300102, "no firmware");
            }
            JsonObject v = best.deepCopy();
            v.addProperty("fwFileUrl", b.fileUrl(s(best, "fwFileName")));
            return v;
        });
        r.on("POST", "api-control/users/{userId}/areas/{areaId}/gateway_upgrade", q -> {
            JsonObject req = q.obj();
            JsonObject gw = b.need("gateway", s(req, "targetId"));
            JsonObject fw = b.need("firmware", s(req, "firmwareId"));
            gw.addProperty("fwVersion", s(fw, "fwVersion"));
            gw.addProperty("fwVersionNo", i(fw, "fwVersionNo", 0));
            gw.addProperty("updated", now());
            b.pushArea(s(gw, "areaId"), 1, 15, s(gw, "gatWayId"));
            return null;
        });
        r.on("GET", "api-control/users/{userId}/device/version", q -> {
            JsonObject d = byMac(b, q.q("mac"));
            JsonObject v = new JsonObject();
            v.addProperty("deviceId", s(d, "deviceId"));
            v.addProperty("fwVersion", s(d, "fwVersion"));
            v.addProperty("fwVersionNo", i(d, "fwVersionNo", 0));
            v.addProperty("fwNerVersion", s(d, "fwNewVersion") != null ? s(d, "fwNewVersion") : s(d, "fwVersion"));
            v.addProperty("fwNewVersionNo", i(d, "fwNewVersionNo", i(d, "fwVersionNo", 0)));
            b.pushArea(s(d, "areaId"), 3, 30, s(d, "deviceId"));
            return v;
        });

        // ------------------------------------------------------------ devices
        r.on("GET", "api-device/users/{userId}/devices/{deviceId}", q -> {
            JsonObject d = b.get("device", q.p("deviceId"));
            if (d == null && q.q("mac") != null) {
                d = byMac(b, q.q("mac"));
            }
            if (d == null) {
                throw new Router.ApiError(300102, "no such device");
            }
            return deviceView(b, d);
        });
        r.on("PUT", "api-device/users/{userId}/areas/{areaId}/devices/{deviceId}", q -> {
            JsonObject d = b.need("device", q.p("deviceId"));
            merge(d, q.obj(), DEVICE_COMPUTED);
            d.addProperty("updated", now());
            return null;
        });
        r.on("PUT", "api-control/users/{userId}/areas/{areaId}/devices/{deviceId}", q -> {
            JsonObject d = b.need("device", q.p("deviceId"));
            String mac = s(q.obj(), "mac");
            if (boundElsewhere(b, mac, null, q.p("deviceId")) != null) {
                throw new Router.ApiError(10003, "device bound to another area");
            }
            d.addProperty("mac", mac);
            d.addProperty("mountTime", now());
            d.addProperty("updated", now());
            b.pushArea(s(d, "areaId"), 3, 30, q.p("deviceId"));
            return null;
        });
        r.on("PUT", "api-control/users/{userId}/areas/{areaId}/devices/{deviceId}/control", q -> {
            JsonObject d = b.need("device", q.p("deviceId"));
            if (i(d, "linkStatus", 1) == 0) {
                throw new Router.ApiError(10002, "device unavailable");
            }
            JsonObject req = q.obj();
            JsonElement motions = req.get("motions");
            if (motions != null && motions.isJsonArray() && motions.getAsJsonArray().size() > 0) {
                for (JsonElement m : motions.getAsJsonArray()) {
                    applyControl(b, d, s(m.getAsJsonObject(), "function"), s(m.getAsJsonObject(), "value"));
                }
            } else {
                applyControl(b, d, s(req, "funtion"), s(req, "funtionValue"));
            }
            if (s(req, "presetValue") != null) {
                d.addProperty("presetValue", s(req, "presetValue"));
            }
            b.controlResult(q.p("userId"), q.p("deviceId"), 0);
            return null;
        });
        r.on("POST", "api-control/users/{userId}/areas/{areaId}/devices", q -> {
            JsonArray errors = new JsonArray();
            for (JsonElement e : q.json().getAsJsonArray()) {
                JsonObject req = e.getAsJsonObject();
                String mac = s(req, "mac");
                if (boundElsewhere(b, mac, q.p("areaId"), null) != null) {
                    errors.add(addError(10003, mac));
                } else if (b.list("device", x -> String.valueOf(mac).equals(s(x, "mac"))).isEmpty()) {
                    newDevice(b, q.p("areaId"), req);
                }
            }
            if (errors.size() > 0) {
                throw new Router.ApiError(300100, "device add error", errors);
            }
            return new JsonArray();
        });
        r.on("DELETE", "api-control/users/{userId}/areas/{areaId}/devices", q -> {
            for (String id : q.ids()) {
                deleteDevice(b, b.need("device", id));
            }
            return null;
        });
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/devices", q -> {
            String userId = q.p("userId");
            String areaId = q.p("areaId");
            String blurry = q.q("blurry");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : b.list("device", x -> areaId.equals(s(x, "areaId")))) {
                if (b.visible(userId, areaId, 1, s(d, "deviceId"))
                        && Backend.among(q.q("gatewayId"), s(d, "gatewayId"))
                        && Backend.among(q.q("coordinatorId"), s(d, "coordinatorId"))
                        // the device filter sends linkStatus 3 for "all"
                        && ("3".equals(q.q("linkStatus")) || Backend.among(q.q("linkStatus"), String.valueOf(i(d, "linkStatus", 1))))
                        && Backend.among(q.q("deviceCategory"), s(d, "deviceCategory"))
                        && Backend.among(q.q("deviceType"), s(d, "deviceType"))
                        && Backend.among(q.q("dangerLevel"), String.valueOf(i(d, "dangerLevel", 0)))
                        && Backend.among(q.q("isYun"), String.valueOf(i(d, "isYunBind", 0)))
                        && (blurry == null || String.valueOf(s(d, "name")).contains(blurry) || String.valueOf(s(d, "mac")).contains(blurry))) {
                    out.add(deviceView(b, d));
                }
            }
            return page(out, q.qi("page", 1), q.qi("limit", 0));
        });
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/group/{groupId}/devices", q -> {
            String areaId = q.p("areaId");
            String groupId = q.p("groupId");
            boolean inGroup = q.qi("isThis", 1) == 1;
            String blurry = q.q("blurry");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : b.list("device", x -> areaId.equals(s(x, "areaId")))) {
                if (groupId.equals(s(d, "groupId")) == inGroup
                        && b.visible(q.p("userId"), areaId, 1, s(d, "deviceId"))
                        && Backend.among(q.q("gatewayId"), s(d, "gatewayId"))
                        && Backend.among(q.q("coordinatorId"), s(d, "coordinatorId"))
                        && (blurry == null || String.valueOf(s(d, "name")).contains(blurry))) {
                    out.add(deviceView(b, d));
                }
            }
            return page(out, q.qi("page", 1), q.qi("limit", 0));
        });
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/devices/categories", q -> {
            String areaId = q.p("areaId");
            Map<String, JsonObject> cats = new LinkedHashMap<>();
            for (JsonObject d : b.list("device", x -> areaId.equals(s(x, "areaId")))) {
                if (!b.visible(q.p("userId"), areaId, 1, s(d, "deviceId"))) {
                    continue;
                }
                String code = s(d, "deviceCategory");
                JsonObject c = cats.get(code);
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("areaId", areaId);
                    c.addProperty("deviceCategory", code);
                    c.addProperty("categoryName", s(d, "categoryName") != null ? s(d, "categoryName") : code);
                    c.addProperty("seqNo", String.valueOf(cats.size()));
                    c.addProperty("deviceCount", "0");
                    cats.put(code, c);
                }
                c.addProperty("deviceCount", String.valueOf(Integer.parseInt(s(c, "deviceCount")) + 1));
            }
            return page(new ArrayList<>(cats.values()), q.qi("page", 1), q.qi("limit", 0));
        });
        r.on("PUT", "api-control/users/{userId}/areas/{areaId}/groups/{groupId}/devices/{deviceId}", q -> {
            JsonObject group = "0".equals(q.p("groupId")) ? null : b.need("group", q.p("groupId"));
            if (!"0".equals(q.p("deviceId"))) {
                b.need("device", q.p("deviceId")).addProperty("groupId", q.p("groupId"));
            }
            if (group != null) {
                group.addProperty("updated", now());
            }
            return null;
        });
        r.on("GET", "api-device/users/{userId}/devices/functions", q -> {
            int use = q.qi("functionUseType", 0);
            JsonArray list = new JsonArray();
            for (JsonObject f : b.list("function", x -> String.valueOf(q.q("deviceCategory")).equals(s(x, "categoryCode"))
                    && String.valueOf(q.q("deviceType")).equals(s(x, "typeCode")) && i(x, "functionUseType", 0) == use)) {
                list.add(f.deepCopy());
            }
            JsonObject data = new JsonObject();
            data.addProperty("combinationType", 0);
            data.add("list", list);
            return data;
        });

        // ------------------------------------------------------------ switch keys and controllers
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/devices/{deviceId}/switch_members", q -> {
            JsonObject binding = b.get("switch", q.p("deviceId") + "-" + q.qi("buttonKey", 0));
            return binding == null ? null : withoutId(binding);
        });
        r.on("POST", "api-control/users/{userId}/areas/{areaId}/switch_members", q -> {
            JsonObject binding = q.obj();
            b.need("device", s(binding, "deviceId"));
            binding.addProperty("id", s(binding, "deviceId") + "-" + i(binding, "buttonKey", 0));
            b.add("switch", binding);
            return null;
        });
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/controller_members", q -> {
            String controllerId = q.q("controllerId");
            JsonObject links = b.get("controller", controllerId);
            JsonObject data = new JsonObject();
            data.addProperty("controllerId", controllerId);
            data.add("controllerMembers", links == null ? new JsonArray() : links.getAsJsonArray("controllerMembers").deepCopy());
            return data;
        });
        r.on("POST", "api-control/users/{userId}/areas/{areaId}/controller_members", q -> {
            JsonObject req = q.obj();
            String controllerId = s(req, "controllerId");
            JsonArray members = new JsonArray();
            for (JsonElement e : req.getAsJsonArray("memberNodeNos")) {
                JsonObject n = e.getAsJsonObject();
                JsonObject node = b.get("vrv", s(n, "memberId"));
                JsonObject m = new JsonObject();
                m.addProperty("id", b.add("member", new JsonObject()));
                m.addProperty("controllerDeviceId", controllerId);
                m.addProperty("controllerButtonKey", String.valueOf(members.size()));
                m.addProperty("memberId", s(n, "memberId"));
                m.addProperty("memberNodeNo", s(n, "memberNodeNo"));
                m.addProperty("memberType", String.valueOf(i(req, "memberType", 0)));
                m.addProperty("memberName", node == null ? s(n, "memberNodeNo") : s(node, "name"));
                members.add(m);
            }
            JsonObject links = new JsonObject();
            links.addProperty("id", controllerId);
            links.add("controllerMembers", members);
            b.add("controller", links);
            return null;
        });

        // ------------------------------------------------------------ VRV nodes
        r.on("POST", "api-device/users/{userId}/areas/{areaId}/vrv", q -> {
            JsonObject req = q.obj();
            JsonObject host = b.need("device", s(req, "hostDeviceId"));
            String category = s(req, "deviceCategory");
            List<String> wanted = new ArrayList<>();
            JsonElement nos = req.get("machineNos");
            if (nos != null && nos.isJsonArray()) {
                for (JsonElement e : nos.getAsJsonArray()) {
                    wanted.add(e.getAsString());
                }
            } else if (s(req, "machineNo") != null) {
                wanted.add(s(req, "machineNo"));
            }
            JsonObject keyTypes = req.has("keyTypes") && req.get("keyTypes").isJsonObject() ? req.getAsJsonObject("keyTypes") : new JsonObject();
            for (JsonObject n : nodes(b, s(host, "deviceId"))) {
                if (String.valueOf(category).equals(s(n, "deviceCategory")) && !wanted.contains(s(n, "machineNo"))) {
                    b.remove("vrv", s(n, "vrvId"));
                }
            }
            for (String no : wanted) {
                JsonObject node = node(b, s(host, "deviceId"), no);
                if (node == null) {
                    String id = newNode(b, host, category, s(req, "deviceType"), no, s(req, "name") != null ? s(req, "name") : no);
                    node = b.get("vrv", id);
                }
                if (keyTypes.has(no)) {
                    node.addProperty("keyType", i(keyTypes, no, 0));
                }
            }
            b.pushArea(s(host, "areaId"), 3, 30, s(host, "deviceId"));
            return null;
        });
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/vrv", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : b.list("vrv", x -> q.p("areaId").equals(s(x, "areaId"))
                    && Backend.among(q.q("hostDeviceId"), s(x, "hostDeviceId")))) {
                out.add(nodeView(n));
            }
            return page(out, q.qi("page", 1), q.qi("limit", 0));
        });
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/vrv/{vrvId}", q -> nodeView(b.need("vrv", q.p("vrvId"))));
        r.on("POST", "api-device/users/{userId}/areas/{areaId}/vrv/{vrvId}", q -> {
            JsonObject n = b.need("vrv", q.p("vrvId"));
            merge(n, q.obj(), "vrvId", "hostDeviceId", "areaId", "mStatus", "isCheck", "functions", "functionValues", "machineNos");
            b.pushArea(s(n, "areaId"), 3, 30, s(n, "hostDeviceId"));
            return null;
        });
        r.on("DELETE", "api-control/users/{userId}/areas/{areaId}/vrv/{vrv_id}", q -> {
            JsonObject n = b.need("vrv", q.p("vrv_id"));
            b.remove("vrv", q.p("vrv_id"));
            b.pushArea(s(n, "areaId"), 3, 30, s(n, "hostDeviceId"));
            JsonObject data = new JsonObject();
            data.addProperty("vrv_id", q.p("vrv_id"));
            return data;
        });

        // ------------------------------------------------------------ electricity and locks
        r.on("GET", "api-device/users/{userId}/electricity", q -> {
            List<String> objects = new ArrayList<>();
            String type = q.q("type");
            if ("4".equals(type)) {
                for (JsonObject d : b.list("device", x -> String.valueOf(q.q("typeId")).equals(s(x, "areaId"))
                        && Backend.among(q.q("deviceCategory"), s(x, "deviceCategory")))) {
                    objects.add(s(d, "deviceId"));
                }
            } else {
                objects.add(q.q("typeId"));
            }
            long from = q.q("beginTime") == null ? 0 : Long.parseLong(q.q("beginTime")) * 1000;
            long to = q.q("endTime") == null ? Long.MAX_VALUE : Long.parseLong(q.q("endTime")) * 1000;
            String unit = "0".equals(q.q("queryType")) ? "yyyy" : "1".equals(q.q("queryType")) ? "yyyy-MM" : "yyyy-MM-dd";
            SimpleDateFormat format = new SimpleDateFormat(unit);
            TreeMap<String, Double> sums = new TreeMap<>();
            for (JsonObject rd : b.list("reading", x -> objects.contains(s(x, "objectId")))) {
                long t = l(rd, "time", 0);
                if (t >= from && t <= to) {
                    sums.merge(format.format(new Date(t)), rd.get("kwh").getAsDouble(), Double::sum);
                }
            }
            JsonArray time = new JsonArray();
            JsonArray value = new JsonArray();
            for (Map.Entry<String, Double> e : sums.entrySet()) {
                time.add(e.getKey());
                value.add(String.valueOf(Math.round(e.getValue() * 100) / 100.0));
            }
            JsonObject data = new JsonObject();
            data.add("time", time);
            data.add("value", value);
            return data;
        });
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/unlock_histories", q -> {
            long from = q.q("startTime") == null ? 0 : Long.parseLong(q.q("startTime"));
            long to = q.q("endTime") == null ? Long.MAX_VALUE : Long.parseLong(q.q("endTime"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : b.list("unlock", x -> String.valueOf(q.q("deviceId")).equals(s(x, "deviceId")))) {
                long t = Long.parseLong(s(u, "unlockTime"));
                if (t >= from && t <= to) {
                    out.add(withoutId(u));
                }
            }
            out.sort((x, y) -> Long.compare(Long.parseLong(s(y, "unlockTime")), Long.parseLong(s(x, "unlockTime"))));
            return page(out, q.qi("page", 1), q.qi("limit", 0));
        });

        // ------------------------------------------------------------ batch (one-key) control
        r.on("GET", "api-device/users/{userId}/batchControlCategories", q -> {
            Map<String, String> codes = new LinkedHashMap<>();
            for (JsonObject d : levelDevices(b, q.q("type"), q.q("typeId"))) {
                String code = s(d, "gwDeviceCode");
                if (code != null && !codes.containsKey(code)) {
                    codes.put(code, s(d, "batchCategoryName") != null ? s(d, "batchCategoryName") : code);
                }
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, String> e : codes.entrySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("gwDeviceCode", e.getKey());
                t.addProperty("batchCategoryName", e.getValue());
                out.add(t);
            }
            return out;
        });
        r.on("GET", "api-device/users/{userId}/batchControlCategories/{batchControlId}", q -> {
            String type = q.q("type");
            String typeId = q.q("typeId");
            String code = q.q("gwDeviceCode");
            // a known id (the refresh after a batch push) names the category by itself
            JsonObject batch = "0".equals(q.p("batchControlId")) ? null : b.get("batch", q.p("batchControlId"));
            if (batch == null) {
                for (JsonObject x : b.list("batch", x -> String.valueOf(type).equals(s(x, "objectType"))
                        && String.valueOf(typeId).equals(s(x, "objectId")) && String.valueOf(code).equals(s(x, "gwDeviceCode")))) {
                    batch = x;
                }
            }
            if (batch == null) {
                batch = new JsonObject();
                batch.addProperty("objectType", type);
                batch.addProperty("objectId", typeId);
                batch.addProperty("gwDeviceCode", code);
                batch.addProperty("batchCategoryName", q.q("batchCategoryName"));
                b.add("batch", batch);
                batch.addProperty("batchControlId", s(batch, "id"));
            }
            JsonObject v = withoutId(batch);
            v.addProperty("objectType", Integer.parseInt(s(batch, "objectType")));
            v.addProperty("userId", q.p("userId"));
            JsonArray ids = new JsonArray();
            for (JsonObject d : batchDevices(b, batch)) {
                ids.add(s(d, "deviceId"));
            }
            v.add("cloudDeviceCodes", ids);
            v.add("motions", new JsonArray());
            return v;
        });
        r.on("POST", "api-control/users/0/one_key", q -> {
            JsonObject req = q.obj();
            JsonObject batch = b.need("batch", s(req, "batchControlCategoryId"));
            String keys = s(req, "funcitonType");
            String values = s(req, "functionValue");
            String areaId = null;
            for (JsonObject d : batchDevices(b, batch)) {
                applyControl(b, d, keys, values);
                areaId = s(d, "areaId");
            }
            String[] merged = mergeState(s(batch, "functionType"), s(batch, "value"), keys, values);
            batch.addProperty("functionType", merged[0]);
            batch.addProperty("value", merged[1]);
            if (areaId != null) {
                b.pushArea(areaId, 9, 90, s(batch, "id"));
            }
            return null;
        });

        // ------------------------------------------------------------ faults
        r.on("GET", "api-device/users/{userId}/faultInfos/{objectId}", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject f : faults(b, q.p("objectId"), q.qi("faultType", 0) == 1)) {
                JsonObject v = withoutId(f);
                v.remove("handled");
                out.add(v);
            }
            return out;
        });
        r.on("GET", "api-device/users/{userId}/faultInfos", q -> {
            Map<String, JsonObject> hosts = new LinkedHashMap<>();
            for (JsonObject f : faults(b, q.q("objectId"), q.qi("faultType", 0) == 1)) {
                JsonObject h = hosts.get(s(f, "hostId"));
                if (h == null) {
                    JsonObject device = b.get("device", s(f, "hostId"));
                    h = new JsonObject();
                    h.addProperty("hostId", s(f, "hostId"));
                    h.addProperty("name", device != null ? s(device, "name") : s(f, "name"));
                    h.addProperty("areaId", s(f, "areaId"));
                    h.addProperty("status", device != null ? i(device, "status", 1) : 0);
                    h.addProperty("faultCode", 0);
                    hosts.put(s(f, "hostId"), h);
                }
                h.addProperty("faultCode", i(h, "faultCode", 0) + 1);
            }
            return array(new ArrayList<>(hosts.values()));
        });
        r.on("POST", "api-device/users/{userId}/faultInfos", q -> {
            handleFault(b, q.obj());
            return null;
        });
        r.on("POST", "api-device/users/{userId}/faultInfos/faultInfoReport", q -> {
            for (JsonElement e : q.json().getAsJsonArray()) {
                handleFault(b, e.getAsJsonObject());
            }
            return null;
        });

        // ------------------------------------------------------------ music
        r.on("GET", "api-device/song/{imei}", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : b.list("song", x -> q.p("imei").equals(s(x, "deviceImei")))) {
                out.add(m.deepCopy());
            }
            return array(out);
        });
        r.on("GET", "api-device/song/scenes/{sceneId}/share/{shareId}", q -> {
            JsonObject binding = b.get("music", q.p("shareId") + "-" + q.p("sceneId"));
            JsonArray out = new JsonArray();
            if (binding != null) {
                for (JsonElement e : binding.getAsJsonArray("songId")) {
                    JsonObject song = b.get("song", e.getAsString());
                    if (song != null) {
                        out.add(song.deepCopy());
                    }
                }
            }
            return out;
        });
        r.on("POST", "api-device/song", q -> {
            JsonObject req = q.obj();
            req.addProperty("id", s(req, "shareId") + "-" + s(req, "typeId"));
            b.add("music", req);
            return null;
        });
    }

    // ---------------------------------------------------------------- records

    static String newGateway(Backend b, String areaId, JsonObject req) {
        b.need("area", areaId);
        JsonObject gw = new JsonObject();
        merge(gw, req, GATEWAY_COMPUTED);
        gw.addProperty("areaId", areaId);
        gw.addProperty("status", 1);
        gw.addProperty("linkStatus", 1);
        gw.addProperty("installStatus", 1);
        gw.addProperty("fwVersionNo", i(gw, "fwVersionNo", 1));
        if (s(gw, "name") == null) {
            gw.addProperty("name", s(gw, "mac"));
        }
        gw.addProperty("created", now());
        gw.addProperty("mountTime", now());
        gw.addProperty("updated", now());
        return b.add("gateway", gw);
    }

    static String newDevice(Backend b, String areaId, JsonObject req) {
        JsonObject area = b.need("area", areaId);
        JsonObject d = new JsonObject();
        merge(d, req, DEVICE_COMPUTED);
        d.addProperty("areaId", areaId);
        d.addProperty("userId", s(area, "userId"));
        d.addProperty("groupId", "0");
        d.addProperty("linkStatus", 1);
        d.addProperty("status", 1);
        d.addProperty("isYunBind", 0);
        if (s(d, "name") == null) {
            d.addProperty("name", s(d, "mac"));
        }
        d.addProperty("created", now());
        d.addProperty("mountTime", now());
        d.addProperty("updated", now());
        return b.add("device", d);
    }

    static String newNode(Backend b, JsonObject host, String category, String type, String machineNo, String name) {
        JsonObject n = new JsonObject();
        n.addProperty("hostDeviceId", s(host, "deviceId"));
        n.addProperty("areaId", s(host, "areaId"));
        n.addProperty("deviceCategory", category);
        n.addProperty("deviceType", type);
        n.addProperty("machineNo", machineNo);
        n.addProperty("name", name);
        n.addProperty("status", 1);
        return b.add("vrv", n);
    }

    private static void deleteDevice(Backend b, JsonObject d) {
        String id = s(d, "deviceId");
        b.pushArea(s(d, "areaId"), 3, 32, id);
        for (JsonObject n : nodes(b, id)) {
            b.remove("vrv", s(n, "vrvId"));
        }
        b.remove("device", id);
    }

    private static List<JsonObject> nodes(Backend b, String hostId) {
        return b.list("vrv", n -> hostId.equals(s(n, "hostDeviceId")));
    }

    private static JsonObject node(Backend b, String hostId, String machineNo) {
        for (JsonObject n : nodes(b, hostId)) {
            if (machineNo.equals(s(n, "machineNo"))) {
                return n;
            }
        }
        return null;
    }

    private static JsonObject byMac(Backend b, String mac) {
        for (JsonObject d : b.list("device", x -> mac != null && mac.equalsIgnoreCase(s(x, "mac")))) {
            return d;
        }
        throw new Router.ApiError(300102, "no such device");
    }

    /**
     * The area a MAC is bound to when that is not the given area, or (areaId null) when it
     * belongs to another device or gateway than selfId.
     */
    private static String boundElsewhere(Backend b, String mac, String areaId, String selfId) {
        if (mac == null) {
            return null;
        }
        for (String kind : new String[]{"device", "gateway"}) {
            for (JsonObject o : b.list(kind, x -> mac.equalsIgnoreCase(s(x, "mac")))) {
                boolean same = areaId != null ? areaId.equals(s(o, "areaId")) : String.valueOf(selfId).equals(s(o, Backend.idField(kind)));
                if (!same) {
                    return s(o, "areaId");
                }
            }
        }
        return null;
    }

    private static JsonObject addError(int code, String mac) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", "device bound to another area");
        e.addProperty("redirect", false);
        e.addProperty("data", mac);
        return e;
    }

    // ---------------------------------------------------------------- control

    /**
     * Sets function values on a device, as its gateway reports them back. A machine number
     * (function 34, other than 255) addresses that node of the device instead.
     */
    static void applyControl(Backend b, JsonObject device, String keys, String values) {
        if (keys == null || values == null) {
            return;
        }
        String[] k = keys.split("\\|");
        String[] v = values.split("\\|");
        StringBuilder ks = new StringBuilder();
        StringBuilder vs = new StringBuilder();
        String machine = null;
        for (int n = 0; n < k.length && n < v.length; n++) {
            if ("34".equals(k[n])) {
                machine = "255".equals(v[n]) ? null : v[n];
            } else {
                ks.append(ks.length() > 0 ? "|" : "").append(k[n]);
                vs.append(vs.length() > 0 ? "|" : "").append(v[n]);
            }
        }
        JsonObject node = machine == null ? null : node(b, s(device, "deviceId"), machine);
        JsonObject target = node != null ? node : device;
        String kf = node != null ? "functions" : "funtion";
        String vf = node != null ? "functionValues" : "funtionValue";
        String[] state = mergeState(s(target, kf), s(target, vf), ks.toString(), vs.toString());
        target.addProperty(kf, state[0]);
        target.addProperty(vf, state[1]);
        device.addProperty("updated", now());
        b.pushArea(s(device, "areaId"), 3, 30, s(device, "deviceId"));
    }

    /** Merges "k1|k2" / "v1|v2" pairs into a stored state; "0" (none) drops out once others exist. */
    static String[] mergeState(String keys, String values, String newKeys, String newValues) {
        Map<String, String> state = new LinkedHashMap<>();
        if (keys != null && values != null && !keys.isEmpty()) {
            String[] k = keys.split("\\|");
            String[] v = values.split("\\|");
            for (int n = 0; n < k.length && n < v.length; n++) {
                state.put(k[n], v[n]);
            }
        }
        if (newKeys != null && newValues != null && !newKeys.isEmpty()) {
            String[] k = newKeys.split("\\|");
            String[] v = newValues.split("\\|");
            for (int n = 0; n < k.length && n < v.length; n++) {
                state.put(k[n], v[n]);
            }
        }
        if (state.size() > 1) {
            state.remove("0");
        }
        if (state.isEmpty()) {
            return new String[]{"0", "0"};
        }
        return new String[]{String.join("|", state.keySet()), String.join("|", state.values())};
    }

    /** Devices of a batch level: 1 place, 2 building, 3 floor, 4 area, 5 group. */
    private static List<JsonObject> levelDevices(Backend b, String type, String id) {
        String field = "5".equals(type) ? "groupId" : "4".equals(type) ? "areaId" : null;
        if (field != null) {
            return b.list("device", d -> String.valueOf(id).equals(s(d, field)));
        }
        String areaField = "1".equals(type) ? "placeId" : "2".equals(type) ? "buildingId" : "floorId";
        List<String> areas = new ArrayList<>();
        for (JsonObject a : b.list("area", a -> String.valueOf(id).equals(s(a, areaField)))) {
            areas.add(s(a, "areaId"));
        }
        return b.list("device", d -> areas.contains(s(d, "areaId")));
    }

    private static List<JsonObject> batchDevices(Backend b, JsonObject batch) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : levelDevices(b, s(batch, "objectType"), s(batch, "objectId"))) {
            if (String.valueOf(s(batch, "gwDeviceCode")).equals(s(d, "gwDeviceCode"))) {
                out.add(d);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- faults

    /** Faults of a host device or of an area; handled ones are the history. */
    private static List<JsonObject> faults(Backend b, String objectId, boolean history) {
        return b.list("fault", f -> (String.valueOf(objectId).equals(s(f, "hostId")) || String.valueOf(objectId).equals(s(f, "areaId")))
                && f.get("handled").getAsBoolean() == history);
    }

    /** A confirmed or reported fault moves to the history. */
    private static void handleFault(Backend b, JsonObject req) {
        for (JsonObject f : b.list("fault", x -> String.valueOf(s(req, "hostId")).equals(s(x, "hostId"))
                && i(x, "machineNo", 0) == i(req, "machineNo", -1) && !x.get("handled").getAsBoolean())) {
            f.addProperty("handled", true);
            f.addProperty("status", 1);
        }
    }

    // ---------------------------------------------------------------- views

    static JsonObject deviceView(Backend b, JsonObject d) {
        JsonObject v = d.deepCopy();
        JsonObject group = b.get("group", s(d, "groupId"));
        if (group != null) {
            v.addProperty("groupName", s(group, "name"));
        }
        JsonObject gw = b.get("gateway", s(d, "gatewayId"));
        if (gw != null) {
            v.addProperty("gateWayName", s(gw, "name"));
            v.addProperty("gateWaySsid", s(gw, "gateWaySsid"));
        }
        List<JsonObject> nodes = nodes(b, s(d, "deviceId"));
        if (!nodes.isEmpty()) {
            JsonArray list = new JsonArray();
            int on = 0;
            for (JsonObject n : nodes) {
                list.add(nodeView(n));
                String[] st = mergeState(s(n, "functions"), s(n, "functionValues"), null, null);
                List<String> keys = java.util.Arrays.asList(st[0].split("\\|"));
                if (keys.contains("1") && "1".equals(st[1].split("\\|")[keys.indexOf("1")])) {
                    on++;
                }
            }
            v.add("vrvNodes", list);
            v.addProperty("vrvNodeOnCount", on);
        }
        return v;
    }

    private static JsonObject gatewayView(Backend b, JsonObject gw) {
        JsonObject v = gw.deepCopy();
        JsonObject newest = null;
        for (JsonObject f : b.list("firmware", x -> i(x, "fwType", 0) == 2)) {
            if (newest == null || i(f, "fwVersionNo", 0) > i(newest, "fwVersionNo", 0)) {
                newest = f;
            }
        }
        boolean newer = newest != null && i(newest, "fwVersionNo", 0) > i(gw, "fwVersionNo", 0);
        v.addProperty("fwNewVersionNo", newer ? i(newest, "fwVersionNo", 0) : i(gw, "fwVersionNo", 0));
        v.addProperty("fwNewVersion", newer ? s(newest, "fwVersion") : s(gw, "fwVersion"));
        v.addProperty("upgradeStatus", newer ? 1 : 0);
        return v;
    }

    private static JsonObject nodeView(JsonObject n) {
        JsonObject v = n.deepCopy();
        v.remove("areaId");
        return v;
    }

    private static JsonObject withoutId(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("id");
        return v;
    }
}

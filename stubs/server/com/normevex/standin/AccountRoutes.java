// Stand-in for the app's REST backend: accounts, verification codes, login, socket host, app
// version and files, contacts, sorting, uploads, areas and transfers, shares and screen savers,
// and the building model (places, buildings, floors) of UserMod, AreaMod, ShareMod, FuseMod and
// FuseUploadMod.
package com.normevex.standin;

import static com.normevex.standin.Backend.among;
import static com.normevex.standin.Backend.array;
import static com.normevex.standin.Backend.i;
import static com.normevex.standin.Backend.merge;
import static com.normevex.standin.Backend.now;
import static com.normevex.standin.Backend.page;
import static com.normevex.standin.Backend.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** A new code for the same contact and purpose is refused this long after the last one. */
    private static final long RESEND_MILLIS = 60 * 1000L;
    /** Fields of UserTable the app marks as not stored. */
    private static final String[] USER_LOCAL = {"userId", "type", "w", "h", "imei"};
    private static final String[] AREA_COMPUTED = {"areaId", "userId", "roleType", "deviceCount", "groupCount", "floorName"};
    private static final String[] SHARE_COMPUTED = {"shareId", "sourceUserId", "roleType", "devices", "groups", "scenes", "data", "dataList"};
    private static final String[] FUSE_KINDS = {"ONE", "place", "TWO", "building", "THREE", "floor", "FOUR", "area", "FIVES", "group"};

    static void register(Router r, Backend b) {
        // ------------------------------------------------------------ codes and login
        r.on("POST", "api-sms/verify_codes", q -> {
            JsonObject req = q.obj();
            String contact = s(req, "contact");
            int type = i(req, "businessType", 0);
            JsonObject owner = byAccount(b, contact);
            if ((type == 1 || type == 4) && owner == null) {
                throw new Router.ApiError(100104, "user does not exist");
            }
            // a new email must be free; a phone change is confirmed by a code sent to the
            // account's present phone (ValidateActivity), so type 2 goes to a bound number
            if (type == 3 && owner != null) {
                throw new Router.ApiError(100105, "phone or email already bound");
            }
            Map<Integer, JsonObject> mine = b.codes.computeIfAbsent(contact, k -> new HashMap<>());
            JsonObject last = mine.get(type);
            long t = System.currentTimeMillis();
            if (last != null && t - last.get("issued").getAsLong() < Math.min(RESEND_MILLIS, b.codeLifetime)) {
                throw new Router.ApiError(600103, "code not yet expired");
            }
            JsonObject code = new JsonObject();
            code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            code.addProperty("issued", t);
            code.addProperty("verified", false);
            // The code is only stored here, where checkCode later compares against it. This stub
            // never delivers it to the phone or email, unlike the real backend, which sends the
            // code to that contact.
            mine.put(type, code);
            return true;
        });
        r.on("GET", "api-sms/verify_codes/{businessType}/{contact}/{verifyCode}", q -> {
            checkCode(b, q.p("contact"), Integer.parseInt(q.p("businessType")), q.p("verifyCode"), false);
            return true;
        });
        r.on("POST", "api-user/login", q -> {
            JsonObject req = q.obj();
            String account = s(req, "account");
            String secret = s(req, "password");
            JsonObject user = byAccount(b, account);
            if (i(req, "loginType", 0) == 1) {
                checkCode(b, account, 0, secret, true);
                if (user == null) {
                    boolean email = account.contains("@");
                    user = b.get("user", newUser(b, email ? null : account, email ? account : null, null));
                }
            } else {
                if (user == null) {
                    throw new Router.ApiError(100104, "user does not exist");
                }
                if (secret == null || !secret.equalsIgnoreCase(s(user, "password"))) {
                    throw new Router.ApiError(100100, "bad account or password");
                }
            }
            String userId = s(user, "userId");
            String token = UUID.randomUUID().toString().replace("-", "");
            String client = s(req, "clientId");
            b.tokens.computeIfAbsent(userId, k -> new HashMap<>()).put(client == null ? "" : client, token);
            user.addProperty("lastLoginTime", now());
            user.addProperty("clientType", i(req, "clientType", 1));
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            data.addProperty("useId", userId);
            return data;
        });
        r.on("POST", "api-user/users/{id}/socket_configs", q -> {
            checkToken(b, q.p("id"), q.obj());
            return b.socketAddress();
        });
        r.on("POST", "api-user/users/{id}/cutoverArea", q -> {
            JsonObject req = q.obj();
            checkToken(b, q.p("id"), req);
            if (s(req, "areaId") != null) {
                b.user(q.p("id")).addProperty("inAreaId", s(req, "areaId"));
            }
            return b.socketAddress();
        });
        r.on("POST", "api-user/users/changePwd", q -> {
            JsonObject req = q.obj();
            String contact = s(req, "phone");
            JsonObject user = byAccount(b, contact);
            if (user == null) {
                throw new Router.ApiError(100104, "user does not exist");
            }
            JsonObject code = b.codes.getOrDefault(contact, new HashMap<>()).get(1);
            if (code == null || !code.get("verified").getAsBoolean()) {
                throw new Router.ApiError(600101, "bad verification code");
            }
            b.codes.get(contact).remove(1);
            user.addProperty("password", s(req, "pwd"));
            user.addProperty("updated", now());
            return null;
        });

        // ------------------------------------------------------------ users
        r.on("GET", "api-user/users/{id}", q -> b.user(q.p("id")).deepCopy());
        r.on("PUT", "api-user/users/{id}", q -> {
            JsonObject user = b.user(q.p("id"));
            JsonObject req = q.obj();
            for (String field : new String[]{"phone", "email"}) {
                JsonObject other = byAccount(b, s(req, field));
                if (s(req, field) != null && other != null && other != user) {
                    throw new Router.ApiError(100105, "phone or email already bound");
                }
            }
            merge(user, req, USER_LOCAL);
            user.addProperty("updated", now());
            return true;
        });
        r.on("POST", "api-user/users/customize", q -> {
            JsonObject req = q.obj();
            String field = s(req, "param");
            String value = s(req, "value");
            for (JsonObject u : b.list("user", x -> value != null && value.equalsIgnoreCase(s(x, field)))) {
                return u.deepCopy();
            }
            throw new Router.ApiError(100104, "user does not exist");
        });
        r.on("GET", "api-user/sys/appVersion/{clientType}", q -> {
            JsonObject v = b.appVersion.deepCopy();
            v.addProperty("url", b.baseUrl() + s(v, "url"));
            return v;
        });
        r.on("GET", "files/{name}", q -> b.file(q.p("name")));
        r.on("POST", "api-user/users/{id}/portraits", q -> {
            JsonObject user = b.user(q.p("id"));
            for (Backend.Part p : Backend.multipart(q)) {
                if ("file".equals(p.name)) {
                    String url = b.putFile("avatar-" + q.p("id") + "-" + now() + "-" + p.data.length + ".png", p.data);
                    user.addProperty("avatar", url);
                    user.addProperty("avatarThumb", url);
                    user.addProperty("updated", now());
                    return url;
                }
            }
            throw new Router.ApiError(300101, "no file");
        });
        r.on("POST", "api-user/base/upload", q -> {
            Map<String, Backend.Part> parts = new HashMap<>();
            for (Backend.Part p : Backend.multipart(q)) {
                parts.put(p.name, p);
            }
            String kind = null;
            String level = new String(parts.get("numberEnum").data, java.nio.charset.StandardCharsets.UTF_8);
            for (int k = 0; k < FUSE_KINDS.length; k += 2) {
                if (FUSE_KINDS[k].equals(level)) {
                    kind = FUSE_KINDS[k + 1];
                }
            }
            String objectId = new String(parts.get("objectId").data, java.nio.charset.StandardCharsets.UTF_8);
            String field = new String(parts.get("paramName").data, java.nio.charset.StandardCharsets.UTF_8);
            JsonObject target = b.need(kind, objectId);
            String url = b.putFile(kind + "-" + objectId + "-" + field + "-" + now() + ".png", parts.get("imgFile").data);
            target.addProperty(field, url);
            return url;
        });

        // ------------------------------------------------------------ contacts and sorting
        r.on("GET", "api-device/users/{userId}/relations", q -> {
            String keyword = q.q("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rel : b.list("relation", x -> q.p("userId").equals(s(x, "keyUserId")))) {
                JsonObject f = friendView(b, rel);
                if (keyword == null || String.valueOf(s(f, "nick")).contains(keyword)
                        || String.valueOf(s(f, "phone")).contains(keyword) || String.valueOf(s(f, "email")).contains(keyword)) {
                    out.add(f);
                }
            }
            return page(out, q.qi("page", 1), q.qi("limit", 0));
        });
        r.on("POST", "api-device/users/{userId}/relations", q -> {
            JsonObject req = q.obj();
            JsonObject other = byAccount(b, s(req, "value"));
            if (other == null) {
                throw new Router.ApiError(100104, "user does not exist");
            }
            JsonObject rel = new JsonObject();
            rel.addProperty("keyUserId", q.p("userId"));
            rel.addProperty("relatedUserId", s(other, "userId"));
            rel.addProperty("relationType", 0);
            rel.addProperty("high", i(req, "high", 0));
            rel.addProperty("width", i(req, "width", 0));
            String id = b.add("relation", rel);
            rel.addProperty("relationId", id);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : b.list("relation", x -> q.p("userId").equals(s(x, "keyUserId")))) {
                out.add(friendView(b, x));
            }
            return page(out, 1, 0);
        });
        r.on("POST", "api-user/base/users/{userId}/sort", q -> {
            JsonObject req = q.obj();
            int type = i(req, "objectType", 0);
            String kind = type == 1 ? "group" : type == 2 ? "mode" : type == 3 ? "scene" : null;
            if (kind == null) {
                throw new Router.ApiError(300101, "invalid parameter");
            }
            for (JsonElement e : req.getAsJsonArray("seqList")) {
                JsonObject seq = e.getAsJsonObject();
                JsonObject o = b.get(kind, s(seq, "objectId"));
                if (o != null) {
                    o.addProperty("seqNo", i(seq, "seqNo", 0));
                }
            }
            return null;
        });

        // ------------------------------------------------------------ areas
        r.on("GET", "api-device/users/{userId}/areas", q -> {
            String userId = q.p("userId");
            String role = q.q("roleType");
            JsonArray out = new JsonArray();
            for (JsonObject a : b.list("area", x -> b.role(userId, s(x, "areaId")) >= 0)) {
                JsonObject v = areaView(b, a, userId);
                if (role == null || role.equals(s(v, "roleType"))) {
                    out.add(v);
                }
            }
            return out;
        });
        r.on("GET", "api-device/users/{userId}/areas/{areaId}", q -> {
            JsonObject a = b.need("area", q.p("areaId"));
            if (b.role(q.p("userId"), q.p("areaId")) < 0) {
                throw new Router.ApiError(300102, "no such area");
            }
            return areaView(b, a, q.p("userId"));
        });
        r.on("POST", "api-device/users/{userId}/areas", q -> {
            String id = newArea(b, q.p("userId"), q.obj());
            return areaView(b, b.get("area", id), q.p("userId"));
        });
        r.on("PUT", "api-device/users/areas/{areaId}", q -> {
            JsonObject a = b.need("area", q.p("areaId"));
            merge(a, q.obj(), AREA_COMPUTED);
            a.addProperty("updated", now());
            return null;
        });
        r.on("DELETE", "api-control/users/{userId}/areas/{areaId}", q -> {
            String areaId = q.p("areaId");
            JsonObject a = b.need("area", areaId);
            if (!q.p("userId").equals(s(a, "userId"))) {
                throw new Router.ApiError(300101, "only the owner may delete an area");
            }
            b.pushArea(areaId, 8, 81, areaId);
            for (String kind : new String[]{"gateway", "device", "group", "mode", "scene", "vrv", "share"}) {
                for (JsonObject o : b.list(kind, x -> areaId.equals(s(x, "areaId")))) {
                    b.remove(kind, s(o, Backend.idField(kind)));
                }
            }
            b.remove("area", areaId);
            for (JsonObject u : b.list("user", x -> areaId.equals(s(x, "inAreaId")))) {
                u.addProperty("inAreaId", "0");
            }
            return areaId;
        });
        r.on("GET", "api-device/users/{userId}/areas/shift", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : b.list("transfer", x -> q.p("userId").equals(s(x, "userId")))) {
                JsonObject v = t.deepCopy();
                v.remove("userId");
                v.remove("id");
                out.add(v);
            }
            return out;
        });
        r.on("POST", "api-device/users/{userId}/areas/shift", q -> {
            JsonObject req = q.obj();
            String from = q.p("userId");
            JsonObject target = b.user(s(req, "shiftUserId"));
            if (i(req, "shiftType", 0) != 4) {
                throw new Router.ApiError(300102, "nothing to transfer");
            }
            String time = String.valueOf(now());
            for (JsonElement e : req.getAsJsonArray("shiftId")) {
                JsonObject a = b.need("area", e.getAsString());
                if (!from.equals(s(a, "userId"))) {
                    throw new Router.ApiError(300101, "only the owner may transfer an area");
                }
                a.addProperty("userId", s(target, "userId"));
                JsonObject t = new JsonObject();
                t.addProperty("userId", from);
                t.addProperty("objectType", 4);
                t.addProperty("objectName", s(a, "name"));
                t.addProperty("phone", s(target, "phone") != null ? s(target, "phone") : s(target, "email"));
                t.addProperty("time", time);
                b.add("transfer", t);
                b.push(from, 8, 81, s(a, "areaId"), s(a, "areaId"), "");
                b.push(s(target, "userId"), 8, 81, s(a, "areaId"), s(a, "areaId"), "");
            }
            return null;
        });
        r.on("POST", "api-device/users/areas/{areaId}", q -> {
            JsonObject req = q.obj();
            int type = i(req, "objectType", 0);
            String kind = type == 0 ? "device" : type == 1 ? "group" : type == 2 ? "scene" : "mode";
            for (JsonElement e : req.getAsJsonArray("objectIds")) {
                b.need(kind, e.getAsString()).addProperty("isYunBind", i(req, "isYunBind", 0));
            }
            return null;
        });

        // ------------------------------------------------------------ shares
        r.on("POST", "api-device/users/{userId}/areas/{areaId}/shares", q -> {
            JsonObject from = b.user(q.p("userId"));
            for (JsonElement e : q.json().getAsJsonArray()) {
                JsonObject req = e.getAsJsonObject();
                JsonObject share = new JsonObject();
                merge(share, req, SHARE_COMPUTED);
                share.addProperty("sourceUserId", s(from, "userId"));
                share.addProperty("sourceUserContact", contact(from));
                share.addProperty("sourceUserAvatar", s(from, "avatar"));
                String to = s(req, "receiverUserId");
                if (to != null) {
                    JsonObject receiver = b.user(to);
                    share.addProperty("receiverUserContact", contact(receiver));
                    share.addProperty("receiverUserAvatar", s(receiver, "avatar"));
                }
                if (s(share, "areaId") == null) {
                    share.addProperty("areaId", q.p("areaId"));
                }
                JsonObject place = i(share, "shareType", 0) == 5 ? b.get("place", s(share, "areaId")) : null;
                JsonObject area = b.get("area", s(share, "areaId"));
                share.addProperty("areaName", place != null ? s(place, "placeName") : s(area, "name"));
                share.addProperty("status", i(req, "status", 1));
                share.addProperty("updated", now());
                String id = b.add("share", share);
                b.push(s(from, "userId"), 6, 62, id, s(share, "areaId"), "");
                b.push(to, 6, 62, id, s(share, "areaId"), "");
            }
            return null;
        });
        r.on("PUT", "api-device/users/{userId}/shares/{shareId}", q -> {
            JsonObject share = b.need("share", q.p("shareId"));
            merge(share, q.obj(), SHARE_COMPUTED);
            share.addProperty("updated", now());
            b.push(s(share, "sourceUserId"), 6, 62, q.p("shareId"), s(share, "areaId"), "");
            b.push(s(share, "receiverUserId"), 6, 62, q.p("shareId"), s(share, "areaId"), "");
            return null;
        });
        r.on("DELETE", "api-device/users/{userId}/shares", q -> {
            for (String id : q.ids()) {
                JsonObject share = b.remove("share", id);
                if (share != null) {
                    b.push(s(share, "sourceUserId"), 6, 62, id, s(share, "areaId"), "");
                    b.push(s(share, "receiverUserId"), 6, 62, id, s(share, "areaId"), "");
                }
            }
            return null;
        });
        r.on("GET", "api-device/users/{userId}/shares", q -> {
            String me = q.p("userId");
            String role = q.q("roleType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sh : b.kind("share").values()) {
                boolean mine = "1".equals(role) ? me.equals(s(sh, "receiverUserId")) : me.equals(s(sh, "sourceUserId"));
                if (mine && among(q.q("shareType"), s(sh, "shareType"))
                        && among(q.q("status"), String.valueOf(Backend.shareStatus(sh)))
                        && among(q.q("areaId"), s(sh, "areaId"))) {
                    out.add(shareView(b, sh, me));
                }
            }
            return page(out, q.qi("page", 1), q.qi("limit", 0));
        });
        r.on("GET", "api-device/users/{userId}/shares/{shareId}", q -> shareView(b, b.need("share", q.p("shareId")), q.p("userId")));
        r.on("GET", "api-device/users/{userId}/areas/{areaId}/shares/{shareId}/savings", q -> saver(b, q.p("areaId"), q.p("shareId")).deepCopy());
        r.on("POST", "api-device/users/{userId}/areas/{areaId}/shares/{shareId}/savings/up", q -> {
            JsonObject saver = saver(b, q.p("areaId"), q.p("shareId"));
            JsonArray imgs = saver.getAsJsonArray("imgUrlList");
            for (Backend.Part p : Backend.multipart(q)) {
                if ("imgFiles".equals(p.name)) {
                    JsonObject img = new JsonObject();
                    String name = "saver-" + q.p("shareId") + "-" + imgs.size() + "-" + now() + ".jpg";
                    img.addProperty("imgId", b.add("image", new JsonObject()));
                    img.addProperty("typeId", q.p("shareId"));
                    img.addProperty("created", now());
                    img.addProperty("imgUrl", b.putFile(name, p.data));
                    img.addProperty("imgPath", name);
                    img.addProperty("type", 1);
                    img.addProperty("sortNumber", imgs.size());
                    imgs.add(img);
                    return img.deepCopy();
                }
            }
            throw new Router.ApiError(300101, "no image");
        });
        r.on("POST", "api-device/users/{userId}/areas/{areaId}/shares/{shareId}/savings/save", q -> {
            JsonObject saver = saver(b, q.p("areaId"), q.p("shareId"));
            JsonObject req = q.obj();
            for (String k : new String[]{"status", "standbyTime", "rotationTime"}) {
                if (req.has(k)) {
                    saver.add(k, req.get(k));
                }
            }
            Map<String, Integer> order = new HashMap<>();
            JsonElement list = req.get("imgUrlList");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    order.put(s(e.getAsJsonObject(), "imgId"), i(e.getAsJsonObject(), "sortNumber", 0));
                }
            }
            List<JsonObject> imgs = new ArrayList<>();
            for (JsonElement e : saver.getAsJsonArray("imgUrlList")) {
                JsonObject img = e.getAsJsonObject();
                if (order.containsKey(s(img, "imgId"))) {
                    img.addProperty("sortNumber", order.get(s(img, "imgId")));
                }
                imgs.add(img);
            }
            imgs.sort((x, y) -> Integer.compare(i(x, "sortNumber", 0), i(y, "sortNumber", 0)));
            saver.add("imgUrlList", array(imgs));
            return null;
        });
        r.on("DELETE", "api-device/users/{userId}/areas/{areaId}/shares/{shareId}/savings", q -> {
            JsonObject saver = saver(b, q.p("areaId"), q.p("shareId"));
            JsonArray keep = new JsonArray();
            for (JsonElement e : saver.getAsJsonArray("imgUrlList")) {
                if (!String.valueOf(q.q("imgId")).equals(s(e.getAsJsonObject(), "imgId"))) {
                    keep.add(e);
                }
            }
            saver.add("imgUrlList", keep);
            return null;
        });

        // ------------------------------------------------------------ building model
        fuseKind(r, b, "places", "place", null);
        fuseKind(r, b, "buildings", "building", "placeId");
        fuseKind(r, b, "floor", "floor", "buildingId");
        r.on("DELETE", "api-user/users/{userId}/places/{placeId}", q -> {
            deleteFuse(b, "place", q.p("placeId"));
            return null;
        });
        r.on("DELETE", "api-user/users/{userId}/buildings", q -> {
            for (String id : q.ids()) {
                deleteFuse(b, "building", id);
            }
            return null;
        });
        r.on("DELETE", "api-user/users/{userId}/floor", q -> {
            for (String id : q.ids()) {
                deleteFuse(b, "floor", id);
            }
            return null;
        });
        r.on("GET", "api-user/users/{userId}/floor/areas", q -> {
            String userId = q.p("userId");
            String floorId = q.q("floorId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : b.list("area", x -> userId.equals(s(x, "userId"))
                    && ("0".equals(floorId) || String.valueOf(floorId).equals(s(x, "floorId"))))) {
                out.add(areaView(b, a, userId));
            }
            return array(out);
        });
    }

    /**
     * List, create, change and read of one level of the building model; {@code parent} is the
     * query value that narrows the list (placeId for buildings, buildingId for floors).
     */
    private static void fuseKind(Router r, Backend b, String path, String kind, String parent) {
        String idField = Backend.idField(kind);
        r.on("GET", "api-user/users/{userId}/" + path, q -> {
            String userId = q.p("userId");
            String parentId = parent == null ? null : q.q(parent);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : b.kind(kind).values()) {
                int role = fuseRole(b, userId, o);
                if (role >= 0 && (parentId == null || parentId.equals(s(o, parent)))) {
                    JsonObject v = o.deepCopy();
                    v.addProperty("roleType", role);
                    out.add(v);
                }
            }
            Backend.sortBySeq(out, idField);
            return page(out, q.qi("page", 1), q.qi("limit", 0));
        });
        r.on("POST", "api-user/users/{userId}/" + path, q -> {
            JsonObject o = q.obj();
            o.remove(idField);
            o.remove("roleType");
            if ("floor".equals(kind) && s(o, "placeId") == null) {
                o.addProperty("placeId", s(b.need("building", s(o, "buildingId")), "placeId"));
            }
            if ("place".equals(kind)) {
                o.addProperty("userId", q.p("userId"));
            }
            o.addProperty("created", now());
            o.addProperty("updated", now());
            o.addProperty("status", 1);
            return b.add(kind, o);
        });
        r.on("POST", "api-user/users/{userId}/" + path + "/{id}", q -> {
            JsonObject o = b.need(kind, q.p("id"));
            merge(o, q.obj(), idField, "userId", "roleType");
            o.addProperty("updated", now());
            return q.p("id");
        });
        r.on("GET", "api-user/users/{userId}/" + path + "/{id}", q -> {
            JsonObject v = b.need(kind, q.p("id")).deepCopy();
            v.addProperty("roleType", fuseRole(b, q.p("userId"), v));
            return v;
        });
    }

    /** The user's role on a place, building or floor: that of the place it belongs to. */
    private static int fuseRole(Backend b, String userId, JsonObject o) {
        String placeId = s(o, "placeId");
        JsonObject place = b.get("place", placeId);
        if (place == null) {
            return -1;
        }
        if (userId.equals(s(place, "userId"))) {
            return 0;
        }
        for (JsonObject sh : b.receivedShares(userId)) {
            if (i(sh, "shareType", 0) == 5 && placeId.equals(s(sh, "areaId"))) {
                return 1;
            }
        }
        return -1;
    }

    /** Removes a level with the levels below it; areas bound to it become unbound. */
    private static void deleteFuse(Backend b, String kind, String id) {
        String field = Backend.idField(kind);
        b.need(kind, id);
        for (String below : new String[]{"building", "floor"}) {
            for (JsonObject o : b.list(below, x -> id.equals(s(x, field)))) {
                b.remove(below, s(o, Backend.idField(below)));
            }
        }
        for (JsonObject a : b.list("area", x -> id.equals(s(x, field)))) {
            a.addProperty("placeId", "0");
            a.addProperty("buildingId", "0");
            a.addProperty("floorId", "0");
        }
        b.remove(kind, id);
    }

    // ---------------------------------------------------------------- helpers

    static String newUser(Backend b, String phone, String email, String passwordHash) {
        if (byAccount(b, phone) != null || byAccount(b, email) != null) {
            throw new IllegalArgumentException("account exists: " + phone + " / " + email);
        }
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("email", email);
        u.addProperty("password", passwordHash);
        u.addProperty("nick", phone != null ? phone : email);
        u.addProperty("userType", 0);
        u.addProperty("status", 1);
        u.addProperty("inAreaId", "0");
        u.addProperty("pushShieldStatus", 0);
        u.addProperty("isMailboxPush", 0);
        u.addProperty("isAliBind", "0");
        // how many group modes one device may take part in; the app checks it before saving a mode
        u.addProperty("bindGroupModeMax", 16);
        u.addProperty("created", now());
        u.addProperty("updated", now());
        return b.add("user", u);
    }

    static String newArea(Backend b, String userId, JsonObject req) {
        b.user(userId);
        JsonObject a = new JsonObject();
        merge(a, req, AREA_COMPUTED);
        a.addProperty("userId", userId);
        for (String k : new String[]{"placeId", "buildingId", "floorId"}) {
            if (s(a, k) == null) {
                a.addProperty(k, "0");
            }
        }
        a.addProperty("status", 1);
        a.addProperty("isYunBind", i(a, "isYunBind", 0));
        a.addProperty("created", now());
        a.addProperty("updated", now());
        return b.add("area", a);
    }

    /** The user whose phone or email this is (email case-insensitively), or null. */
    static JsonObject byAccount(Backend b, String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (JsonObject u : b.kind("user").values()) {
            if (account.equals(s(u, "phone")) || account.equalsIgnoreCase(String.valueOf(s(u, "email")))) {
                return u;
            }
        }
        return null;
    }

    private static String contact(JsonObject user) {
        return s(user, "phone") != null ? s(user, "phone") : s(user, "email");
    }

    /**
     * Checks a code: 600101 when wrong or never sent, 600102 when expired. A consumed code is
     * gone; a checked one is marked verified for the step that follows (new password).
     */
    private static void checkCode(Backend b, String contact, int type, String code, boolean consume) {
        JsonObject c = b.codes.getOrDefault(contact, new HashMap<>()).get(type);
        if (c == null || !s(c, "code").equals(code)) {
            throw new Router.ApiError(600101, "bad verification code");
        }
        if (System.currentTimeMillis() - c.get("issued").getAsLong() > b.codeLifetime) {
            throw new Router.ApiError(600102, "verification code expired");
        }
        if (consume) {
            b.codes.get(contact).remove(type);
        } else {
            c.addProperty("verified", true);
        }
    }

    private static void checkToken(Backend b, String userId, JsonObject hostReq) {
        b.user(userId);
        Map<String, String> mine = b.tokens.get(userId);
        if (mine == null || !mine.containsValue(s(hostReq, "token"))) {
            throw new Router.ApiError(100101, "token invalid");
        }
    }

    static JsonObject areaView(Backend b, JsonObject area, String userId) {
        String areaId = s(area, "areaId");
        JsonObject v = area.deepCopy();
        v.addProperty("roleType", b.role(userId, areaId));
        v.addProperty("deviceCount", b.list("device", d -> areaId.equals(s(d, "areaId"))).size());
        v.addProperty("groupCount", b.list("group", g -> areaId.equals(s(g, "areaId"))).size());
        JsonObject floor = b.get("floor", s(area, "floorId"));
        if (floor != null) {
            v.addProperty("floorName", s(floor, "floorName"));
        }
        return v;
    }

    private static JsonObject friendView(Backend b, JsonObject rel) {
        JsonObject v = rel.deepCopy();
        v.remove("id");
        JsonObject other = b.get("user", s(rel, "relatedUserId"));
        for (String k : new String[]{"nick", "phone", "email", "avatar"}) {
            if (other != null && s(other, k) != null) {
                v.addProperty(k, s(other, k));
            }
        }
        return v;
    }

    /**
     * A share as the app reads it: the effective status, the reader's role, and the shared
     * things themselves in {@code data} (by dataType) or {@code dataList} (by typeList).
     */
    static JsonObject shareView(Backend b, JsonObject share, String userId) {
        JsonObject v = share.deepCopy();
        v.addProperty("status", Backend.shareStatus(share));
        v.addProperty("roleType", userId.equals(s(share, "sourceUserId")) ? 0 : 1);
        JsonElement ids = share.get("shareTypeId");
        if (ids != null && ids.isJsonArray()) {
            v.add("data", things(b, i(share, "dataType", 0), ids.getAsJsonArray()));
        }
        JsonElement types = share.get("typeList");
        if (types != null && types.isJsonArray()) {
            JsonArray dataList = new JsonArray();
            for (JsonElement t : types.getAsJsonArray()) {
                JsonObject bean = new JsonObject();
                int type = i(t.getAsJsonObject(), "type", 0);
                bean.addProperty("type", type);
                JsonElement typeIds = t.getAsJsonObject().get("typeIds");
                bean.add("data", things(b, type, typeIds != null && typeIds.isJsonArray() ? typeIds.getAsJsonArray() : new JsonArray()));
                dataList.add(bean);
            }
            v.add("dataList", dataList);
        }
        return v;
    }

    /** Devices (1), groups (2) or scenes (4) by id, as their lists show them. */
    private static JsonArray things(Backend b, int dataType, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ids) {
            String id = e.getAsString();
            if (dataType == 1 && b.get("device", id) != null) {
                out.add(DeviceRoutes.deviceView(b, b.get("device", id)));
            } else if (dataType == 2 && b.get("group", id) != null) {
                out.add(GroupSceneRoutes.groupView(b, b.get("group", id)));
            } else if (dataType == 4 && b.get("scene", id) != null) {
                out.add(b.get("scene", id).deepCopy());
            }
        }
        return out;
    }

    /** The screen-saver settings of a share, made empty on first use. */
    private static JsonObject saver(Backend b, String areaId, String shareId) {
        b.need("share", shareId);
        JsonObject saver = b.get("saver", shareId);
        if (saver == null) {
            saver = new JsonObject();
            saver.addProperty("id", shareId);
            saver.addProperty("areaId", areaId);
            saver.addProperty("shareId", shareId);
            saver.addProperty("status", 0);
            saver.addProperty("standbyTime", 0);
            saver.addProperty("rotationTime", 0);
            saver.add("imgUrlList", new JsonArray());
            b.add("saver", saver);
        }
        return saver;
    }
}

// Stand-in for the app's REST backend: the route table (verb + path pattern -> handler) that
// Backend's MockWebServer dispatcher consults, and the parsed request the handlers read.
package com.normevex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Routes a request by its method and decoded path segments. A pattern segment in braces binds a
 * path value; when several patterns match, the one with the most literal segments wins, so
 * {@code areas/shift} beats {@code areas/{areaId}}.
 */
class Router {

    /** What a handler returns becomes the envelope's {@code data}; a MockResponse is sent as is. */
    interface Handler {
        Object handle(Req r);
    }

    /** A business error, answered with HTTP 200 and {@code {code, message}} like the real server. */
    static class ApiError extends RuntimeException {
        final int code;
        final JsonElement data;

        ApiError(int code, String message) {
            this(code, message, null);
        }

        ApiError(int code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    private static class Route {
        final String method;
        final String[] segs;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segs = split(pattern);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** Finds the handler for the request and fills its path values; null when nothing matches. */
    Handler find(Req r) {
        Route best = null;
        int bestScore = -1;
        Map<String, String> bestVars = null;
        for (Route route : routes) {
            if (!route.method.equals(r.method) || route.segs.length != r.segs.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            int score = 0;
            boolean ok = true;
            for (int i = 0; i < route.segs.length && ok; i++) {
                String p = route.segs[i];
                if (p.startsWith("{")) {
                    vars.put(p.substring(1, p.length() - 1), r.segs[i]);
                } else if (p.equals(r.segs[i])) {
                    score++;
                } else {
                    ok = false;
                }
            }
            if (ok && score > bestScore) {
                best = route;
                bestScore = score;
                bestVars = vars;
            }
        }
        if (best == null) {
            return null;
        }
        r.vars.putAll(bestVars);
        return best.handler;
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    /** One request as the handlers see it. */
    static class Req {
        final String method;
        final String[] segs;
        final HttpUrl url;
        final byte[] body;
        final String contentType;
        final Map<String, String> vars = new HashMap<>();

        Req(RecordedRequest request) {
            method = request.getMethod();
            url = request.getRequestUrl();
            List<String> list = new ArrayList<>();
            for (String s : url.pathSegments()) {
                if (!s.isEmpty()) {
                    list.add(s);
                }
            }
            segs = list.toArray(new String[0]);
            body = request.getBody().readByteArray();
            contentType = request.getHeader("Content-Type");
        }

        /** A path value. */
        String p(String name) {
            return vars.get(name);
        }

        /** A query value, or null when absent or empty. */
        String q(String name) {
            String v = url.queryParameter(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int qi(String name, int def) {
            String v = q(name);
            return v == null ? def : Integer.parseInt(v);
        }

        JsonElement json() {
            if (body.length == 0) {
                return JsonNull.INSTANCE;
            }
            return JsonParser.parseString(new String(body, java.nio.charset.StandardCharsets.UTF_8));
        }

        JsonObject obj() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A body that is a JSON list of strings, such as the ids of a delete. */
        List<String> ids() {
            List<String> out = new ArrayList<>();
            JsonElement e = json();
            if (e.isJsonArray()) {
                for (JsonElement x : (JsonArray) e) {
                    out.add(x.getAsString());
                }
            }
            return out;
        }
    }
}

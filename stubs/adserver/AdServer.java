package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad server behind ApiService and ADShow.MService (an ad service, not rebuilt
 * here): a small HTTP server on 127.0.0.1 under /api/.
 * GET V3_Medium?MediumCode=..&PositionType=.. answers the JSON array of {AdType, Data} entries the
 * configuration holds for that medium code (PositionType other than -1 keeps that AdType only);
 * GET V2_Medium?MediumCode=.. answers the same slots as one flat array. An unknown medium code
 * gets an empty array, a missing one 400. POST Device, Logs and Total are recorded with their
 * bodies. The configuration is stubs/adserver/ad-config.json (an object keyed by medium code).
 */
public final class AdServer {
    public static final int PORT = 18090;
    private static final String CONFIG_FILE = "stubs/adserver/ad-config.json";

    private static HttpServer server;
    private static String baseUrl;
    private static String config;
    private static final List<String> requests = new ArrayList<>();
    private static final Map<String, List<String>> posts = new HashMap<>();

    private AdServer() {
    }

    /** Starts the server once (port 18090, or a free one if that is taken) and returns its base URL "http://127.0.0.1:port/api/". */
    public static synchronized String start() throws IOException {
        if (server != null) return baseUrl;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
        server.createContext("/api/", AdServer::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        return baseUrl;
    }

    /** Serves this configuration (same form as the file) instead of the file; null goes back to the file. */
    public static synchronized void setConfig(String json) {
        config = json;
    }

    /** Each request so far as "METHOD /api/Path?query", oldest first. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The bodies posted to a path ("Device", "Logs" or "Total"), oldest first. */
    public static synchronized List<String> posts(String path) {
        List<String> list = posts.get(path);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** Forgets what was recorded. */
    public static synchronized void clear() {
        requests.clear();
        posts.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        int status;
        String answer;
        synchronized (AdServer.class) {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            try {
                if ("POST".equals(exchange.getRequestMethod())
                        && (path.equals("Device") || path.equals("Logs") || path.equals("Total"))) {
                    List<String> list = posts.computeIfAbsent(path, k -> new ArrayList<String>());
                    list.add(body);
                    status = 200;
                    answer = new JSONObject().put("code", 0).put("count", list.size()).toString();
                } else if ("GET".equals(exchange.getRequestMethod())
                        && (path.equals("V3_Medium") || path.equals("V2_Medium"))) {
                    Map<String, String> params = params(query);
                    String medium = params.get("MediumCode");
                    if (medium == null || medium.isEmpty()) {
                        status = 400;
                        answer = "MediumCode missing";
                    } else {
                        status = 200;
                        answer = medium(medium, path.equals("V3_Medium") ? params.get("PositionType") : null).toString();
                    }
                } else {
                    status = 404;
                    answer = "no such api: " + exchange.getRequestMethod() + " " + path;
                }
            } catch (Exception e) {
                status = 500;
                answer = String.valueOf(e);
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                status == 200 ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** V3 (positionType given): the {AdType, Data} entries, filtered by AdType unless -1. V2 (null): all slots, flat. */
    private static JSONArray medium(String medium, String positionType) throws Exception {
        String json = config != null ? config
                : new String(Files.readAllBytes(Paths.get(CONFIG_FILE)), StandardCharsets.UTF_8);
        JSONArray entries = new JSONObject(json).optJSONArray(medium);
        JSONArray result = new JSONArray();
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (positionType != null) {
                if (positionType.equals("-1") || positionType.equals(String.valueOf(entry.optInt("AdType")))) {
                    result.put(entry);
                }
                continue;
            }
            JSONObject data = entry.getJSONObject("Data");
            for (java.util.Iterator<String> it = data.keys(); it.hasNext(); ) {
                JSONArray slots = data.getJSONArray(it.next());
                for (int j = 0; j < slots.length(); j++) {
                    result.put(slots.get(j));
                }
            }
        }
        return result;
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

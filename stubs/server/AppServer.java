// Stands in for the app's servers (the hosts under .example that the code names): a small HTTP
// server on a free loopback port that answers the paths the app calls, each answer computed from
// the request and from the state that earlier requests left. The start command and the tests that
// need it call start(); it sets the one setting, the system property es.server.override, that
// points every host the code names at it: a request for https://<host>/<path> goes to
// <override>/<host>/<path>. What the servers hold as data (places, car types, drivers, rating tags)
// is in the .tsv files beside it.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class AppServer {

    public static final String OVERRIDE = "es.server.override";

    /** Answers one path; what it returns is sent as JSON (a String as it is, bytes as they are). */
    public interface Route {
        Object answer(Request request);
    }

    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** What earlier requests left, by name (orders created, the logged-in user ...). */
    public static final Map<String, Object> state = new ConcurrentHashMap<>();
    private static final Gson gson = new Gson();
    private static HttpServer server;

    private AppServer() {
    }

    /** Starts the server once and points every host at it; returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", AppServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            Routes.register();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(OVERRIDE, base);
        return base;
    }

    private static final Map<String, java.util.List<String[]>> files = new ConcurrentHashMap<>();

    /** The rows of a data file of stubs/server (tab-separated, # lines left out), read once. */
    static java.util.List<String[]> rows(String name) {
        return files.computeIfAbsent(name, n -> {
            try {
                java.util.List<String[]> rows = new java.util.ArrayList<>();
                for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/server", n), StandardCharsets.UTF_8)) {
                    if (!line.startsWith("#") && !line.isEmpty()) {
                        rows.add(line.split("\t"));
                    }
                }
                return rows;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The rows of a data file whose first column is the city, else those of city 0. */
    static java.util.List<String[]> cityRows(String name, Object city) {
        java.util.List<String[]> found = new java.util.ArrayList<>();
        for (String pick : new String[]{String.valueOf(city), "0"}) {
            for (String[] row : found.isEmpty() ? rows(name) : java.util.Collections.<String[]>emptyList()) {
                if (row[0].equals(pick)) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    /** Registers a route for a path ("/a/b") on any host, or for "host/a/b" on one host. */
    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawPath();
        int slash = raw.indexOf('/', 1);
        String host = slash > 0 ? raw.substring(1, slash) : "";
        String path = slash > 0 ? raw.substring(slash) : raw;
        byte[] sent = exchange.getRequestBody().readAllBytes();
        Request request = new Request(exchange.getRequestMethod(), host, path,
                exchange.getRequestURI().getRawQuery(), new String(sent, StandardCharsets.UTF_8),
                exchange.getRequestHeaders().getFirst("Content-Type"));
        request.bytes = sent;
        request.headers = exchange.getRequestHeaders();
        state.put("last " + host + path, request);
        Route route = routes.get(host + path);
        if (route == null) {
            route = routes.get(path);
        }
        int status = 200;
        String body;
        byte[] bytes = null;
        if (route == null) {
            status = 404;
            body = "{\"errno\":404,\"errmsg\":\"no such path: " + path + "\"}";
        } else {
            try {
                Object answer = route.answer(request);
                bytes = answer instanceof byte[] ? (byte[]) answer : null;
                body = answer instanceof String ? (String) answer : gson.toJson(answer);
            } catch (RuntimeException e) {
                status = 500;
                body = "{\"errno\":500,\"errmsg\":\"" + e + "\"}";
            }
        }
        exchange.getResponseHeaders().set("Content-Type", bytes != null ? "application/octet-stream" : "application/json; charset=utf-8");
        bytes = bytes != null ? bytes : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A request: its host, path, and its parameters from the query and a form or JSON body. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String body;
        /** The body as sent (a protobuf message ...). */
        public byte[] bytes;
        /** The headers as sent. */
        public com.sun.net.httpserver.Headers headers;
        public final Map<String, String> params = new LinkedHashMap<>();

        Request(String method, String host, String path, String query, String body, String contentType) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            parse(query);
            if (contentType != null && contentType.contains("json")) {
                JsonElement json = JsonParser.parseString(body.isEmpty() ? "{}" : body);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } else if (contentType == null || !contentType.startsWith("multipart/")) {
                // a multipart body (a zip's bytes ...) is no form: its routes read it themselves
                parse(body);
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(key, value);
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public JsonObject json() {
            JsonElement json = JsonParser.parseString(body.isEmpty() ? "{}" : body);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }
}

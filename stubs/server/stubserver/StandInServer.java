// Stand-in for the school's backend, which can't be had here: a small working replacement that serves
// every endpoint the app calls, on every host the code names (stubs/server/hosts maps them to this machine),
// over HTTPS on port 443, from the seed data in stubs/server/seed.json, keeping what the app sends in memory.
// Paths are matched after collapsing "//" and dropping a leading "/api". Started in-process by the tests and
// the start command; runnable alone with `main`.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    /** Where the seed data and served files lie; the build's working directory is the project's root. */
    public static final File HOME = new File(System.getProperty("stub.home", "stubs/server"));
    static final Gson GSON = new Gson();

    private static StandInServer running;

    /** The data served and recorded: the seed file, then what the app sent. */
    public JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    /** Endpoints that a test has made fail, looked at before the routes. */
    private final List<Route> refusals = new ArrayList<>();
    private HttpsServer https;

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by a handler to answer with an error status and a message. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A raw answer: a file's bytes with their content type. */
    public static class Raw {
        final byte[] bytes;
        final String type;

        public Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** One uploaded file of a multipart request. */
    public static class Part {
        public final String name, filename;
        public final byte[] bytes;

        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    public static class Req {
        public final String method, path;
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        /** Text fields of a form, multipart or JSON body. */
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();
        public final byte[] body;
        public JsonObject json;

        Req(String method, String path, String rawQuery, String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
            parseForm(rawQuery, query);
            String type = contentType == null ? "" : contentType;
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (text.trim().startsWith("{")) {
                json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    JsonElement v = e.getValue();
                    fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else {
                parseForm(text, fields);
            }
        }

        /** A value by name: from the path, then the query, then the body. Null when absent. */
        public String param(String name) {
            if (pathParams.containsKey(name)) return pathParams.get(name);
            if (query.containsKey(name)) return query.get(name);
            return fields.get(name);
        }

        /** Like param, but a missing or empty value answers 422. */
        public String need(String name) {
            String v = param(name);
            if (v == null || v.isEmpty()) throw new Fail(422, name + " is required");
            return v;
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length + 2; // after CRLF
                int next = indexOf(body, sep, start);
                if (next < 0 || start >= body.length) break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                String name = attr(headers, "name"), filename = attr(headers, "filename");
                if (filename != null) files.add(new Part(name, filename, content));
                else fields.put(name, new String(content, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static String attr(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(Req req) {
            String[] got = req.path.split("/");
            if (!method.equals(req.method) || got.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) req.pathParams.put(parts[i].substring(1, parts[i].length() - 1), got[i]);
                else if (!parts[i].equals(got[i])) return false;
            }
            return true;
        }
    }

    public StandInServer() {
        reset();
        get("files/{name}", req -> {
            File f = new File(HOME, "files/" + req.param("name"));
            if (!f.isFile()) throw new Fail(404, "no such file");
            String n = f.getName();
            return new Raw(Files.readAllBytes(f.toPath()), n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".png") ? "image/png" : "application/octet-stream");
        });
        get("uploads/{name}", req -> {
            JsonElement b = data.getAsJsonObject("uploads").get(req.param("name"));
            if (b == null) throw new Fail(404, "no such upload");
            return new Raw(java.util.Base64.getDecoder().decode(b.getAsString()), "application/octet-stream");
        });
        AccountRoutes.register(this);
        OnlineTestRoutes.register(this);
        TestTakingRoutes.register(this);
        ReportRoutes.register(this);
        DiaryRoutes.register(this);
        EventRoutes.register(this);
        ResourceRoutes.register(this);
        ForumRoutes.register(this);
    }

    /** Back to the seed data, forgetting what the app sent. */
    public void reset() {
        try {
            data = JsonParser.parseString(Files.readString(new File(HOME, "seed.json").toPath())).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        data.add("uploads", new JsonObject());
        refusals.clear();
    }

    /** Until the next reset, answers this endpoint with the HTTP status, as a failing server would. */
    public synchronized void refuse(String method, String pattern, int status) {
        refusals.add(new Route(method, pattern, req -> {
            throw new Fail(status, "refused");
        }));
    }

    public void get(String pattern, Handler h) { routes.add(new Route("GET", pattern, h)); }

    public void post(String pattern, Handler h) { routes.add(new Route("POST", pattern, h)); }

    public void put(String pattern, Handler h) { routes.add(new Route("PUT", pattern, h)); }

    /** Keeps an uploaded file and gives the URL it is served back from. */
    public String keepUpload(Part part) {
        String name = data.getAsJsonObject("uploads").size() + "-" + part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        data.getAsJsonObject("uploads").addProperty(name, java.util.Base64.getEncoder().encodeToString(part.bytes));
        return "https://school-portal.example/uploads/" + name;
    }

    // ---- small helpers for the route classes

    public JsonArray list(String key) {
        if (!data.has(key)) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    /** The item of a seed list whose field equals the value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The items of a seed list whose field equals the value. */
    public JsonArray filter(String key, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    /** The student with this sid (or id), else 404. */
    public JsonObject student(String sid) {
        JsonObject s = find("students", "sid", sid);
        if (s == null) s = find("students", "id", sid);
        if (s == null) throw new Fail(404, "no student " + sid);
        return s;
    }

    /** The app's usual answer: {"success": true, "data": data}; a JsonElement is kept as it is, nulls included. */
    public static JsonObject ok(Object data) {
        JsonObject o = obj("success", true);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    // ---- serving

    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                StandInServer s = new StandInServer();
                s.listen(System.getProperty("stub.ip", "127.0.0.1"));
                running = s;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        running.reset();
        return running;
    }

    private void listen(String ip) throws Exception {
        String store = System.getProperty("stub.keystore", "target/server.p12");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // A test sandbox with another class loader may have left a server on the port: stop it first.
        Object earlier = System.getProperties().get("stub.server");
        if (earlier instanceof HttpsServer) ((HttpsServer) earlier).stop(0);
        // The JDK server closes idle connections after 30 s, and the app's OkHttp keeps them pooled for
        // 5 minutes without retrying: keep them open longer (read once, when the first server is made).
        System.setProperty("sun.net.httpserver.idleInterval", "600");
        https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        System.getProperties().put("stub.server", https);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.createContext("/", this::serve);
        https.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json";
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            if (path.startsWith("/api/")) path = path.substring(4);
            path = path.replaceAll("^/|/$", "");
            Req req = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            Object result = null;
            boolean found = false;
            synchronized (this) {
                List<Route> all = new ArrayList<>(refusals);
                all.addAll(routes);
                for (Route r : all) {
                    req.pathParams.clear();
                    if (r.matches(req)) {
                        found = true;
                        result = r.handler.handle(req);
                        break;
                    }
                }
            }
            if (!found) throw new Fail(404, "no endpoint " + req.method + " " + path);
            if (result instanceof Raw) {
                out = ((Raw) result).bytes;
                type = ((Raw) result).type;
            } else {
                out = (result instanceof JsonElement ? result.toString() : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = obj("success", false, "message", f.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = obj("success", false, "message", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return b.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on https://" + System.getProperty("stub.ip", "127.0.0.1") + ":443");
        Thread.currentThread().join();
    }
}

// Stand-in for the app's content server: serves the NetService endpoints from the data files in stubs/contentserver/data (and the cloud sync from syncserver.UserDataStore) on 127.0.0.1, over http and, on the same port, https (the app's image loader asks for https).
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import syncserver.UserDataStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Every API answer is the app's ResultData wrapper: {status:{code,msg}, server_time, data}. Lists
 * are paged by cursor (or offset) and limit; an unknown path or id is a 404, a bad paging value a
 * 400, both with the status code in the body too. "{base}" in the data files becomes this server's
 * address, so picture URLs lead back to /files/.
 */
public final class ContentServer {
    /** The setting NetService reads for its base URL. */
    public static final String BASE_URL_PROPERTY = "content.base.url";

    private final HttpServer server;
    private final File dataDir;
    public final String baseUrl;
    private final UserDataStore userData = new UserDataStore();
    /** Sign-in: the account id of each firebase token sent, and the open sessions (the cookie the login sets) by id. */
    public final Map<String, String> accounts = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, String> sessions = new java.util.concurrent.ConcurrentHashMap<>();
    /** The accounts whose user reported itself active (PUT /user/active, with a session). */
    public final java.util.Set<String> activeUsers = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The survey the back end runs (survey_id, url), null while none; the luids that asked for it. */
    public volatile JsonObject survey;
    public final java.util.List<String> surveyAsked = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Each request served, in order: its path with query, and its headers. */
    public final java.util.List<Map.Entry<String, com.sun.net.httpserver.Headers>> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The port the app calls: a connection that opens with a TLS handshake goes on to the https side, any other to the http side. */
    private final java.net.ServerSocket front;
    private final com.sun.net.httpserver.HttpsServer tls;

    private ContentServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        front = new java.net.ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        tls = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try {
            // The server's own key and certificate (for 127.0.0.1), which the app's TLS trusts through the trust-store setting that start() sets.
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (java.io.InputStream in = new java.io.FileInputStream(KEY_STORE)) {
                keys.load(in, KEY_PASS);
            }
            javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, KEY_PASS);
            javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            tls.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(context));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        tls.createContext("/", this::handle);
        tls.start();
        baseUrl = "http://127.0.0.1:" + front.getLocalPort();
        Thread accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    java.net.Socket in = front.accept();
                    Thread relay = new Thread(() -> relay(in));
                    relay.setDaemon(true);
                    relay.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "content-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** The stand-in's own key, next to its code (not with the data, which content.data.dir may point elsewhere). */
    private static final File KEY_STORE = new File("stubs/contentserver/contentserver.p12");
    private static final char[] KEY_PASS = "contentserver".toCharArray();

    /** Hands one connection on as it comes: to the https side when its first byte opens a TLS handshake (22), else to the http side. */
    private void relay(java.net.Socket in) {
        try (in) {
            int first = in.getInputStream().read();
            if (first < 0) return;
            try (java.net.Socket out = new java.net.Socket(InetAddress.getLoopbackAddress(), (first == 22 ? tls : server).getAddress().getPort())) {
                out.getOutputStream().write(first);
                Thread up = new Thread(() -> {
                    try {
                        in.getInputStream().transferTo(out.getOutputStream());
                    } catch (IOException ignored) {
                    } finally {
                        try { out.close(); } catch (IOException ignored) { }
                    }
                });
                up.setDaemon(true);
                up.start();
                out.getInputStream().transferTo(in.getOutputStream());
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Starts on the given port or, for 0, on the port the setting already names (the app reads it
     * only once, so a server started later in the same process must stand where it looks), else a
     * free one; and points the app at it.
     */
    public static ContentServer start(int port) throws IOException {
        File data = new File(System.getProperty("content.data.dir", "stubs/contentserver/data"));
        String set = System.getProperty(BASE_URL_PROPERTY);
        ContentServer s;
        try {
            s = new ContentServer(port == 0 && set != null ? Math.max(0, URI.create(set).getPort()) : port, data);
        } catch (BindException e) {
            s = new ContentServer(port, data);
        }
        System.setProperty(BASE_URL_PROPERTY, s.baseUrl);
        System.setProperty("javax.net.ssl.trustStore", KEY_STORE.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(KEY_PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return s;
    }

    public void stop() {
        try { front.close(); } catch (IOException ignored) { }
        tls.stop(0);
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("content server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8480).baseUrl);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        requests.add(Map.entry(ex.getRequestURI().toString(), ex.getRequestHeaders()));
        try {
            java.util.regex.Matcher sized = java.util.regex.Pattern.compile("/imageView/(\\d+)/(\\d+)(/files/.*)").matcher(path);
            if (sized.matches() && sized.group(3).endsWith(".png")) {
                // A picture at the size asked for (the app's resized image URLs: /imageView/W/H/files/...).
                File f = new File(new File(dataDir, "files"), sized.group(3).substring(7));
                java.awt.image.BufferedImage img = f.isFile() && !path.contains("..") ? javax.imageio.ImageIO.read(f) : null;
                int w = Integer.parseInt(sized.group(1)), h = Integer.parseInt(sized.group(2));
                if (img == null) throw new Fail(404, "no file " + path);
                if (w == 0 || h == 0) throw new Fail(400, "bad size " + w + "x" + h);
                java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                java.awt.Graphics2D g = out.createGraphics();
                g.drawImage(img, 0, 0, w, h, null);
                g.dispose();
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(out, "png", png);
                send(ex, 200, png.toByteArray(), "image/png");
                return;
            }
            if (path.startsWith("/files/")) {
                File f = new File(new File(dataDir, "files"), path.substring(7));
                if (path.contains("..") || !f.isFile()) throw new Fail(404, "no file " + path);
                send(ex, 200, Files.readAllBytes(f.toPath()), path.endsWith(".png") ? "image/png" : "application/octet-stream");
                return;
            }
            if (path.equals("/colorflow/v1/user/survey") && q.containsKey("luid")) surveyAsked.add(q.get("luid"));
            reply(ex, 200, 0, "ok", path.equals("/colorflow/v2/userdata") ? userData(ex, q) : path.startsWith("/colorflow/v2/auth/")
                    || path.equals("/colorflow/v2/user") || path.equals("/colorflow/v2/user/active") ? account(ex, path) : path.equals("/colorflow/v1/user/survey") ? survey : route(path, q));
        } catch (Fail e) {
            reply(ex, e.code, e.code, e.getMessage(), null);
        }
    }

    /** Cloud sync: PUT keeps the records sent (a JSON list), GET answers those changed after start_from_u_time. */
    private JsonElement userData(HttpExchange ex, Map<String, String> q) throws IOException, Fail {
        if (!ex.getRequestMethod().equals("PUT")) return userData.get(number(q, "start_from_u_time", 0L));
        try {
            return userData.put(JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray());
        } catch (RuntimeException e) {
            throw new Fail(400, "bad user data");
        }
    }

    /** Login opens a session (a cookie) for the account of the firebase token sent; logout ends it; DELETE /user removes its account; PUT /user/active marks it active. No session: 401. */
    private JsonElement account(HttpExchange ex, String path) throws IOException, Fail {
        if (path.equals("/colorflow/v2/auth/firebase")) {
            JsonElement token;
            try {
                token = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("firebase_token");
            } catch (RuntimeException e) {
                token = null;
            }
            if (token == null || !token.isJsonPrimitive() || token.getAsString().isEmpty()) throw new Fail(400, "firebase_token missing");
            String id = accounts.computeIfAbsent(token.getAsString(), t -> java.util.UUID.randomUUID().toString()), session = java.util.UUID.randomUUID().toString();
            sessions.put(session, id);
            ex.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/; HttpOnly");
            JsonObject user = new JsonObject();
            user.addProperty("user_id", id);
            user.addProperty("name", remote.UserRemote.nameOf(token.getAsString()));
            return user;
        }
        boolean delete = path.equals("/colorflow/v2/user") && ex.getRequestMethod().equals("DELETE"), active = path.equals("/colorflow/v2/user/active");
        if (!delete && !active && !path.equals("/colorflow/v2/auth/logout")) throw new Fail(404, "no endpoint " + path);
        String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie")), id = null;
        for (String c : cookie.split(";\\s*")) if (c.startsWith("session=")) id = active ? sessions.get(c.substring(8)) : sessions.remove(c.substring(8));
        if (id == null) throw new Fail(401, "not signed in");
        if (active) activeUsers.add(id);
        if (delete) accounts.values().removeIf(id::equals);
        if (delete) sessions.values().removeIf(id::equals);
        return null;
    }

    private JsonElement route(String path, Map<String, String> q) throws IOException, Fail {
        String[] p = path.replaceAll("/+$", "").split("/");
        if (path.equals("/colorflow/v2/category")) return data("categories.json");
        if (p.length == 6 && path.startsWith("/colorflow/v1/paintcategory/") && p[5].equals("paints")) {
            JsonElement pics = data("paints.json").getAsJsonObject().get(p[4]);
            if (pics == null) throw new Fail(404, "no category " + p[4]);
            return page("content", pics.getAsJsonArray(), number(q, "cursor", 0), number(q, "limit", 20));
        }
        // The achievement config: v1 its list of achievements, v2 its groups with their items (the app keeps it for its next start).
        if (path.equals("/colorflow/v1/achievement/")) return data("achievement.json");
        if (path.equals("/colorflow/v2/achievement")) return data("achievement_v2.json");
        if (path.equals("/colorflow/v1/daily") || path.equals("/colorflow/v2/daily")) {
            if (!q.containsKey("query_date")) throw new Fail(400, "query_date missing");
            return data("daily.json");
        }
        if (path.equals("/colorflow/v1/collection/topic")) {
            return page("topics", data("topics.json").getAsJsonObject().getAsJsonArray("topics"), number(q, "offset", 0), number(q, "limit", 20));
        }
        if (p.length == 6 && path.startsWith("/colorflow/v1/collection/subtopic/")) {
            JsonElement sub = data("topics.json").getAsJsonObject().getAsJsonObject("subtopics").get(p[5]);
            if (sub == null) throw new Fail(404, "no subtopic " + p[5]);
            return sub;
        }
        if (path.equals("/colorflow/v1/activity/zen_life")) {
            return page("content", data("stories.json").getAsJsonObject().getAsJsonArray("content"), number(q, "offset", 0), number(q, "limit", 20));
        }
        if (p.length == 6 && path.startsWith("/colorflow/v1/activity/zen_life/")) {
            // The pop-up names a story of the list; a story's detail is its content with its pictures from paints.json.
            JsonObject stories = data("stories.json").getAsJsonObject();
            String id = p[5].equals("pop_up") ? stories.get("pop_up").getAsString() : p[5];
            JsonObject story = null;
            for (JsonElement s : stories.getAsJsonArray("content")) {
                JsonObject c = s.getAsJsonObject().getAsJsonArray("detail").get(0).getAsJsonObject();
                if (c.get("id").getAsString().equals(id)) story = c;
            }
            if (story == null) throw new Fail(404, "no story " + id);
            if (p[5].equals("pop_up")) return story;
            JsonArray pics = new JsonArray();
            for (JsonElement want : story.getAsJsonArray("paint_id_list"))
                for (Map.Entry<String, JsonElement> c : data("paints.json").getAsJsonObject().entrySet())
                    for (JsonElement pic : c.getValue().getAsJsonArray())
                        if (pic.getAsJsonObject().getAsJsonArray("detail").get(0).getAsJsonObject().get("id").equals(want)) pics.add(pic);
            JsonObject detail = new JsonObject();
            detail.add("content", story);
            detail.add("paint_list", pics);
            return detail;
        }
        if (path.equals("/colorflow/v2/ai/recommend-by-paint-id")) {
            // The other pictures of the categories that hold the picture asked for.
            JsonArray similar = new JsonArray();
            for (Map.Entry<String, JsonElement> c : data("paints.json").getAsJsonObject().entrySet()) {
                if (!c.getValue().toString().contains("\"id\":\"" + q.get("paint_id") + "\"")) continue;
                for (JsonElement pic : c.getValue().getAsJsonArray()) if (!pic.toString().contains("\"id\":\"" + q.get("paint_id") + "\"")) similar.add(pic);
            }
            return page("content", similar, 0, similar.size());
        }
        if (path.equals("/colorflow/v1/ai/search-image-by-text")) {
            // The pictures whose title or tags hold the word (case aside), each once.
            String word = String.valueOf(q.get("text")).trim().toLowerCase(java.util.Locale.ROOT);
            Map<String, JsonElement> found = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> c : data("paints.json").getAsJsonObject().entrySet())
                for (JsonElement pic : c.getValue().getAsJsonArray()) {
                    JsonObject d = pic.getAsJsonObject().getAsJsonArray("detail").get(0).getAsJsonObject();
                    String text = d.getAsJsonObject("resource").get("title") + " " + pic.getAsJsonObject().getAsJsonObject("logic").get("tag_list");
                    if (!word.isEmpty() && text.toLowerCase(java.util.Locale.ROOT).contains(word)) found.putIfAbsent(d.get("id").getAsString(), pic);
                }
            JsonArray pics = new JsonArray();
            found.values().forEach(pics::add);
            return page("content", pics, 0, pics.size());
        }
        if (path.equals("/colorflow/v2/ai/recommend-for-quit-coloring")) {
            // content: the other pictures of the categories that hold the picture quit; tag_paints: the other pictures sharing one of its tags.
            String id = "\"id\":\"" + q.get("paint_id") + "\"";
            Map<String, JsonElement> content = new java.util.LinkedHashMap<>(), tagged = new java.util.LinkedHashMap<>();
            java.util.Set<JsonElement> tags = new java.util.HashSet<>();
            JsonObject paints = data("paints.json").getAsJsonObject();
            for (Map.Entry<String, JsonElement> c : paints.entrySet())
                for (JsonElement pic : c.getValue().getAsJsonArray())
                    if (pic.toString().contains(id)) pic.getAsJsonObject().getAsJsonObject("logic").getAsJsonArray("tag_list").forEach(tags::add);
            for (Map.Entry<String, JsonElement> c : paints.entrySet())
                for (JsonElement pic : c.getValue().getAsJsonArray()) {
                    String other = pic.getAsJsonObject().getAsJsonArray("detail").get(0).getAsJsonObject().get("id").getAsString();
                    if (pic.toString().contains(id)) continue;
                    if (c.getValue().toString().contains(id)) content.putIfAbsent(other, pic);
                    for (JsonElement t : pic.getAsJsonObject().getAsJsonObject("logic").getAsJsonArray("tag_list")) if (tags.contains(t)) tagged.putIfAbsent(other, pic);
                }
            JsonObject answer = new JsonObject();
            answer.add("content", new JsonArray());
            answer.add("tag_paints", new JsonArray());
            content.values().forEach(answer.getAsJsonArray("content")::add);
            tagged.values().forEach(answer.getAsJsonArray("tag_paints")::add);
            return answer;
        }
        throw new Fail(404, "no endpoint " + path);
    }

    /** One page: the items from the cursor on (under key), the next cursor, has_more and the total. */
    private static JsonObject page(String key, JsonArray all, int from, int limit) {
        JsonArray content = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + limit); i++) content.add(all.get(i));
        int next = from + content.size();
        JsonObject page = new JsonObject();
        page.add(key, content);
        page.addProperty("cursor", String.valueOf(next));
        page.addProperty("has_more", next < all.size());
        page.addProperty("total", all.size());
        return page;
    }

    private static int number(Map<String, String> q, String key, int fallback) throws Fail {
        long n = number(q, key, (long) fallback);
        if (n > Integer.MAX_VALUE) throw new Fail(400, "bad " + key + " " + n);
        return (int) n;
    }

    private static long number(Map<String, String> q, String key, long fallback) throws Fail {
        String v = q.get(key);
        if (v == null || v.isEmpty()) return fallback;
        try {
            long n = Long.parseLong(v);
            if (n < 0 || (key.equals("limit") && n == 0)) throw new NumberFormatException();
            return n;
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad " + key + " " + v);
        }
    }

    private JsonElement data(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", baseUrl));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void reply(HttpExchange ex, int http, int code, String msg, JsonElement data) throws IOException {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("msg", msg);
        JsonObject body = new JsonObject();
        body.add("status", status);
        body.addProperty("server_time", System.currentTimeMillis() / 1000);
        if (data != null) body.add("data", data);
        send(ex, http, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int http, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}

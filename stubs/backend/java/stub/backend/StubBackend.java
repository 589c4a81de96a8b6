// Stand-in for the app's own backend, which can't be had here: a small working server (JSON over
// HTTP on this machine, with the JDK's HttpServer and Gson) serving every call of the app's API
// and the skin images, from stubs/backend/data.json and stubs/backend/skins/. It counts views,
// computes tag usage, filters skins, and keeps ratings and reports (the app's own models) in memory.
package stub.backend;

import com.app.walper.model.Rating;
import com.app.walper.model.Report;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StubBackend {

    public static class Category {
        public long id;
        public String name;
        public boolean featured;
    }

    public static class Tag {
        public long id;
        public String name;
        public boolean featured;
        public long tag_usage;
    }

    public static class Skin {
        public long id;
        public String name;
        public String image;
        public String source = "";
        public long category;
        public List<Long> tags = new ArrayList<>();
        public long total_view;
        public long total_download;
        public long total_rate;
        public boolean featured;
    }

    static class Data {
        List<Category> categories;
        List<Tag> tags;
        List<Skin> skins;
    }

    private final Gson gson = new Gson();
    private final File dir;
    private final Data data;
    private final HttpServer server;
    /** Ratings by skin id and device serial: one per device and skin. */
    public final Map<String, Rating> ratings = new LinkedHashMap<>();
    public final List<Report> reports = new ArrayList<>();

    /** Port 0 takes a free port. */
    public StubBackend(File dir, int port) throws IOException {
        this.dir = dir;
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public Skin skin(long id) {
        return data.skins.stream().filter(s -> s.id == id).findFirst().orElse(null);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Object body;
        if (path.startsWith("/images/")) {
            File file = new File(new File(dir, "skins"), new File(path).getName());
            if (!file.isFile()) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
            return;
        } else if (path.equals("/api/home")) {
            body = Map.of("status", "success",
                    "wallpapers", data.skins.stream().filter(s -> s.featured).collect(Collectors.toList()),
                    "category", data.categories.stream().filter(c -> c.featured).collect(Collectors.toList()),
                    "tag", tags().stream().filter(t -> t.featured).collect(Collectors.toList()));
        } else if (path.equals("/api/categories")) {
            body = Map.of("status", "success", "category", data.categories);
        } else if (path.equals("/api/tags")) {
            body = Map.of("status", "success", "tag", tags());
        } else if (path.equals("/api/search")) {
            body = Map.of("status", "success", "wallpapers", search(q));
        } else if (path.equals("/api/wallpaper")) {
            body = details(q);
        } else if (path.equals("/api/rating")) {
            body = rate(gson.fromJson(read(ex), Rating.class));
        } else if (path.equals("/api/report")) {
            reports.add(gson.fromJson(read(ex), Report.class));
            body = Map.of("status", "success");
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Each tag's usage is the number of skins that carry it. */
    private List<Tag> tags() {
        for (Tag tag : data.tags) {
            tag.tag_usage = data.skins.stream().filter(s -> s.tags.contains(tag.id)).count();
        }
        return data.tags;
    }

    /** A category of -1 (or none) matches every skin; every tag asked for must be on the skin. */
    private List<Skin> search(Map<String, String> q) {
        long category = Long.parseLong(q.getOrDefault("category", "-1"));
        List<Long> tags = Arrays.stream(q.getOrDefault("tags", "").split(","))
                .filter(s -> !s.isEmpty()).map(Long::valueOf).collect(Collectors.toList());
        String name = q.getOrDefault("q", "").toLowerCase();
        return data.skins.stream()
                .filter(s -> category == -1 || s.category == category)
                .filter(s -> s.tags.containsAll(tags))
                .filter(s -> s.name.toLowerCase().contains(name))
                .collect(Collectors.toList());
    }

    private Object details(Map<String, String> q) {
        Skin skin = skin(Long.parseLong(q.getOrDefault("id", "0")));
        if (skin == null) return Map.of("status", "failed");
        if ("1".equals(q.get("eligible"))) skin.total_view++;
        Map<String, Object> body = new HashMap<>();
        body.put("status", "success");
        body.put("wallpaper", skin);
        body.put("rating", ratings.get(skin.id + "/" + q.get("device_id")));
        body.put("tags", tags().stream().filter(t -> skin.tags.contains(t.id)).collect(Collectors.toList()));
        return body;
    }

    /** A second rating from the same device for the same skin replaces the first. */
    private Object rate(Rating rating) {
        Skin skin = skin(rating.wallpaper_id);
        if (skin == null || rating.rating < 1 || rating.rating > 5) return Map.of("status", "failed");
        if (ratings.put(skin.id + "/" + rating.serial, rating) == null) skin.total_rate++;
        return Map.of("status", "success", "rating", rating);
    }

    private static String read(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Serves on port 8080 (or the first argument), the address the app is set to by default. */
    public static void main(String[] args) throws IOException {
        StubBackend backend = new StubBackend(new File("stubs/backend"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend at " + backend.url());
    }
}

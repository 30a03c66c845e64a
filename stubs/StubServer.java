// Stand-in for the three servers the app talks to, which cannot be reached here: the blog (its
// Blogger JSON feed and its post pages), the time source GreeceClock syncs with, and the update
// server UpdateManager reads. It serves on 127.0.0.1 and computes its answers: the feed from its
// own posts, the current time, and the update file's SHA-256 from the file it serves.
//
//   java stubs/StubServer.java <port> [versionCode] [versionName]
//
// Point the app at it with the system properties eortologio.blog=http://127.0.0.1:<port>/,
// eortologio.time=http://127.0.0.1:<port>/time and eortologio.update=http://127.0.0.1:<port>/update.json
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

public class StubServer {

    record Post(String id, String title, OffsetDateTime published, String path, String html) {}

    // The blog's own posts, newest first as Blogger lists them.
    static final List<Post> POSTS = List.of(
            new Post("tag:blog.example,1999:blog-1.post-103", "Η εορτή των Χριστουγέννων",
                    OffsetDateTime.of(2026, 12, 14, 9, 30, 0, 0, ZoneOffset.ofHours(2)), "/2026/12/christougenna.html",
                    "<p>Λίγα λόγια για την <b>προετοιμασία</b> των ημερών.</p><p>Καλή Σαρακοστή σε όλους.</p>"),
            new Post("tag:blog.example,1999:blog-1.post-102", "Ο άγιος Νικόλαος",
                    OffsetDateTime.of(2026, 12, 6, 8, 0, 0, 0, ZoneOffset.ofHours(2)), "/2026/12/agios-nikolaos.html",
                    "<p>Ο προστάτης των ναυτικών &amp; των παιδιών.</p>"),
            new Post("tag:blog.example,1999:blog-1.post-101", "Η αρχή του Σαρανταημέρου",
                    OffsetDateTime.of(2026, 11, 15, 7, 45, 0, 0, ZoneOffset.ofHours(2)), "/2026/11/sarantaimero.html",
                    "<p>Από σήμερα αρχίζει η νηστεία των Χριστουγέννων.</p>"));

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        int versionCode = args.length > 1 ? Integer.parseInt(args[1]) : 10;
        String versionName = args.length > 2 ? args[2] : "1.8";
        String base = "http://127.0.0.1:" + port;
        // The offered build: a stand-in file named by its version.
        byte[] apk = ("stand-in update file for version " + versionName + " (" + versionCode + ")\n")
                .repeat(2000).getBytes(StandardCharsets.UTF_8);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/feeds/posts/default", ex -> {
            // Only max-results is read here, so the feed always starts at the newest post;
            // Blogger's feed also lets a client page further with start-index.
            int max = Integer.parseInt(query(ex, "max-results", "25"));
            send(ex, 200, "application/json", feed(base, POSTS.subList(0, Math.min(max, POSTS.size()))));
        });
        server.createContext("/time", ex ->
                send(ex, 200, "text/plain", OffsetDateTime.now(ZoneOffset.UTC).toString()));
        String update = "{\"versionCode\":" + versionCode + ",\"versionName\":" + json(versionName)
                + ",\"url\":" + json(base + "/eortologio.apk") + ",\"sha256\":" + json(sha256(apk)) + "}";
        server.createContext("/update.json", ex -> send(ex, 200, "application/json", update));
        server.createContext("/eortologio.apk", ex -> send(ex, 200, "application/vnd.android.package-archive", apk));
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            for (Post p : POSTS) {
                if (p.path().equals(path)) {
                    send(ex, 200, "text/html; charset=utf-8",
                            "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.title() + "</title></head><body><h1>"
                                    + p.title() + "</h1>" + p.html() + "</body></html>");
                    return;
                }
            }
            send(ex, 404, "text/plain", "not found");
        });
        server.start();
        System.out.println("StubServer listening on " + base);
    }

    /** The Blogger JSON feed that BlogFeed.parse reads. */
    static String feed(String base, List<Post> posts) {
        List<String> entries = new ArrayList<>();
        for (Post p : posts) {
            entries.add("{\"id\":{\"$t\":" + json(p.id()) + "},"
                    + "\"published\":{\"$t\":" + json(p.published().toString()) + "},"
                    + "\"updated\":{\"$t\":" + json(p.published().toString()) + "},"
                    + "\"title\":{\"type\":\"text\",\"$t\":" + json(p.title()) + "},"
                    + "\"content\":{\"type\":\"html\",\"$t\":" + json(p.html()) + "},"
                    + "\"link\":[{\"rel\":\"replies\",\"type\":\"text/html\",\"href\":" + json(base + p.path() + "#comments") + "},"
                    + "{\"rel\":\"alternate\",\"type\":\"text/html\",\"href\":" + json(base + p.path()) + "}]}");
        }
        return "{\"version\":\"1.0\",\"encoding\":\"UTF-8\",\"feed\":{\"title\":{\"$t\":\"Ιστολόγιο\"},"
                + "\"openSearch$totalResults\":{\"$t\":\"" + POSTS.size() + "\"},\"entry\":[" + String.join(",", entries) + "]}}";
    }

    static String query(HttpExchange ex, String name, String fallback) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name) && kv.length == 2) return kv[1];
            }
        }
        return fallback;
    }

    static String json(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> out.append("\\\"");
                case '\\' -> out.append("\\\\");
                case '\n' -> out.append("\\n");
                default -> out.append(c);
            }
        }
        return out.append('"').toString();
    }

    static String sha256(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

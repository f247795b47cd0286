package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the campus (e-campus) server and the push-subscription (uniqush) server: one HTTP
 * server on loopback, with the users and their menus read from stubs/data/campus.json. It checks
 * passwords, answers each user's own data, records push subscriptions, attendance and live streams,
 * and serves the menu icons, the profile picture and the menu pages.
 */
public class CampusServer {

    static final File DATA = new File("stubs/data");
    /** The app's string loginGagal: the answer to a wrong user name or password. */
    static final String LOGIN_GAGAL = "Username atau password salah";

    /** subscriber (the server token of a login) to the FCM token it subscribed with. */
    public final Map<String, String> subscriptions = new ConcurrentHashMap<>();
    /** "pertemuanId/userId" of each recorded attendance. */
    public final Set<String> attendance = ConcurrentHashMap.newKeySet();
    /** user id to the names of that user's live streams. */
    public final Map<String, Set<String>> live = new ConcurrentHashMap<>();

    private final JSONArray users;
    private final HttpServer server;

    public CampusServer(int port) throws Exception {
        users = new JSONObject(new String(Files.readAllBytes(new File(DATA, "campus.json").toPath()),
                StandardCharsets.UTF_8)).getJSONArray("users");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().split("/");
        for (int i = 0; i < path.length; i++) {
            path[i] = URLDecoder.decode(path[i], "utf-8");
        }
        String type = "text/plain; charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            if (path.length == 6 && path[1].equals("resources") && path[2].equals("elearning")) {
                body = elearning(path[3], path[4], path[5]).getBytes(StandardCharsets.UTF_8);
            } else if (path[1].equals("subscribe") || path[1].equals("unsubscribe")) {
                body = subscription(path[1], exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            } else if (path[1].equals("icon")) {
                body = Files.readAllBytes(new File(DATA, "icons/" + new File(path[2]).getName()).toPath());
                type = "image/png";
            } else if (path[1].equals("foto")) {
                body = Files.readAllBytes(new File(DATA, "profil.png").toPath());
                type = "image/png";
            } else if (path[1].equals("page")) {
                body = page(Integer.parseInt(path[2])).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                throw new IllegalArgumentException(exchange.getRequestURI().toString());
            }
        } catch (Exception e) {
            status = 404;
            body = ("Tidak ditemukan: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String elearning(String action, String first, String second) throws Exception {
        switch (action) {
            case "masuk":
                return login(first, second);
            case "simpan_absen":
                return attendance.add(first + "/" + second)
                        ? "Absen pertemuan " + first + " berhasil disimpan"
                        : "Anda sudah absen pada pertemuan " + first;
            case "simpan_live":
                live.computeIfAbsent(first, k -> ConcurrentHashMap.newKeySet()).add(second);
                return "Siaran " + second + " dimulai";
            case "stop_live":
                live.getOrDefault(first, ConcurrentHashMap.newKeySet()).remove(second);
                return "Siaran " + second + " selesai";
            default:
                throw new IllegalArgumentException(action);
        }
    }

    private String login(String username, String password) throws Exception {
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("username").equals(username) && user.getString("password").equals(password)) {
                return new JSONObject()
                        .put("id", user.getString("id"))
                        .put("info1", user.getString("nama"))
                        .put("info5", user.getString("email"))
                        .put("info6", url() + "/foto/" + user.getString("id"))
                        .put("info10", user.getJSONArray("menus"))
                        .put("info14", UUID.randomUUID().toString())
                        .toString();
            }
        }
        return LOGIN_GAGAL;
    }

    private String subscription(String action, String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "utf-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "");
        }
        // Only subscriber and regid are read, and any other parameter, such as the service name,
        // is ignored. So a subscriber has one token here across all services, unlike uniqush,
        // which keeps subscriptions per service and subscriber.
        String subscriber = params.get("subscriber");
        if (action.equals("subscribe")) {
            subscriptions.put(subscriber, params.get("regid"));
        } else {
            subscriptions.remove(subscriber);
        }
        return "{\"status\":0,\"subscriber\":\"" + subscriber + "\"}";
    }

    private String page(int kode) throws Exception {
        for (int i = 0; i < users.length(); i++) {
            JSONArray menus = users.getJSONObject(i).getJSONArray("menus");
            for (int j = 0; j < menus.length(); j++) {
                if (menus.getJSONObject(j).getInt("kode") == kode) {
                    String nama = menus.getJSONObject(j).getString("nama");
                    return "<html><body><h1>" + nama + "</h1>"
                            + "<a href=\"/page/" + kode + "?hal=2\">Halaman berikutnya</a>"
                            + "<button onclick=\"Android.absen('" + kode + "')\">Absen pertemuan " + kode + "</button>"
                            + "</body></html>";
                }
            }
        }
        throw new IllegalArgumentException("menu " + kode);
    }
}
